package com.solmelix.view.impl;

/** A tap on a ConvenientBanner page; position indexes the banner's data. */
public interface OnItemClickListener {
	void onItemClick(int position);
}
