package com.solmelix.baseactivity;

import com.solmelix.uitl.Juitl;

/** Base of the web screens that may slide to finish (finshiActivity) and draw under the status bar. */
public class BaseSwipeBackActivity extends BaseActivity {

	/** No title, content under a transparent status bar; call before setContentView. */
	public void setnotififull() {
		Juitl.setnotififull(this);
	}
}
