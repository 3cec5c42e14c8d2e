package com.solmelix.view;

import android.support.v7.widget.RecyclerView;

/** Calls onLoadMore when the list is scrolled down to its end. */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

	public RecyclerOnScrollListener() {
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (dy > 0 && !recyclerView.canScrollVertically(1)) {
			onLoadMore();
		}
	}

	public abstract void onLoadMore();
}
