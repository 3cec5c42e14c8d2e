package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Replacement for SmartRefreshLayout 1.x's BezierRadarHeader (not served here): a plain coloured
 * strip with no radar drawing, so the horizontal drag of that drawing has nothing to change.
 */
public class BezierRadarHeader extends FrameLayout implements RefreshHeader {

    public BezierRadarHeader(Context context) {
        super(context);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFF3F51B5);
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
