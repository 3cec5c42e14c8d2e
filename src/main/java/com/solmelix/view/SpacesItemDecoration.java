package com.solmelix.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given horizontal and vertical gap (in pixels) between the cells of a list or grid. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	private final int horizontal;
	private final int vertical;

	public SpacesItemDecoration(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(horizontal / 2, vertical / 2, horizontal - horizontal / 2, vertical - vertical / 2);
	}
}
