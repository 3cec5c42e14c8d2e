package com.solmelix.view.header;

import android.app.Activity;
import android.view.View;

/** One page of a ConvenientBanner: makes its view once, then shows the data of a position. */
public interface Holder<T> {
	View createView(Activity context);

	void UpdateUI(Activity context, int position, T data);
}
