package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Replacement for SmartRefreshLayout 1.x's RefreshFooter (not served here): the view a
 * SmartRefreshLayout keeps below its content.
 */
public interface RefreshFooter {

    View getView();
}
