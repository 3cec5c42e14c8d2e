package com.solmelix.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses make and bind the rows, by index into mList. A null
 * list shows nothing. canLoadMore tells the list's scroll listener whether another page may follow.
 */
public abstract class BaseRclvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected LayoutInflater mInflater;
	protected List<T> mList;
	private boolean canLoadMore;

	public BaseRclvAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindContentItemView(RecyclerView.ViewHolder holder, int position);

	public abstract int getContentItemType(int position);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateContentItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindContentItemView(holder, position);
	}

	@Override
	public int getItemViewType(int position) {
		return getContentItemType(position);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	public void setList(List<T> list) {
		this.mList = list;
	}

	public List<T> getmList() {
		return mList;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}
}
