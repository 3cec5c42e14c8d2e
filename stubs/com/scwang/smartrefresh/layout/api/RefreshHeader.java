package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Replacement for SmartRefreshLayout 1.x's RefreshHeader (not served here): the view a
 * SmartRefreshLayout shows above its content while it is pulled down.
 */
public interface RefreshHeader {

    View getView();
}
