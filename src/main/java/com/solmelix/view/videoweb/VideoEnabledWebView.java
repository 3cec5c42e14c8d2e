package com.solmelix.view.videoweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of WebVideoActivity; its VideoEnabledWebChromeClient shows HTML5 video full screen. */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
