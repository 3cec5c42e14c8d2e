package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Replacement for SmartRefreshLayout 1.x's ClassicsFooter (not served here): a plain line of text
 * kept below the content; the app never turns pull-up loading on, so it is never pulled into view.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setText("上拉加载更多");
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
