/*
 * Reports soft keyboard visibility to a registered listener on every measure pass that has a
 * listener set and a nonzero offered height. It compares the display height, less the top of the
 * window's visible frame, with the height the parent offers, and a gap above 100 pixels counts as
 * shown. The context must be an Activity, because onMeasure casts it to one.
 */
package com.tencent.open.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * SoftKeyboardLayout notifies a KeyboardListener whether the soft keyboard is
 * shown or hidden, judged from the visible display frame while measuring.
 */
public class SoftKeyboardLayout extends RelativeLayout
{

    private KeyboardListener listener;
    private Rect visibleRect = null;

    public static interface KeyboardListener
    {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public SoftKeyboardLayout(Context context)
    {
        super(context);
        listener = null;
        visibleRect = new Rect();
    }

    public void setKeyboardListener(KeyboardListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        Activity activity = (Activity) this.getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

        int visibleTop = visibleRect.top;
        WindowManager wm = activity.getWindowManager();
        int statusBarHeight = visibleTop;
        // Example: a 1920-pixel display, visible top 72 and offered height 1000 give 848, so
        // shown; offered height 1848 gives 0, so hidden.
        int heightDiff = wm.getDefaultDisplay().getHeight() - statusBarHeight - newHeight;

        // A difference of more than 100 pixels is taken as the keyboard being shown
        if (listener != null && newHeight != 0)
        {
            if (heightDiff > 100)
            {
                listener.onKeyboardShown(Math.abs(visibleRect.height()) - getPaddingBottom() - getPaddingTop());
            }
            else
            {
                listener.onKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
