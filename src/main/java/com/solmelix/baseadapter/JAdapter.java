package com.solmelix.baseadapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/** ListView adapter over a list of any items; subclasses write getView. A null list shows nothing. */
public abstract class JAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<?> data;

	public void setactivity(Activity activity) {
		this.activity = activity;
	}

	public void setdata(List<?> data) {
		this.data = data;
	}

	public List<?> getdata() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
