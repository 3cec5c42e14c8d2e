package com.dalvitec.npc.www.view;

import android.view.View;

/**
 * Redraws a ClockView at each new second while the view is attached to a window. It stops when the
 * view is detached and starts again if it is attached again, so it never holds a closed screen.
 */
public class ClockController implements Runnable, View.OnAttachStateChangeListener {

    private final ClockView clockView;

    public ClockController(ClockView clockView) {
        this.clockView = clockView;
    }

    public void start() {
        clockView.removeOnAttachStateChangeListener(this);
        clockView.addOnAttachStateChangeListener(this);
        clockView.removeCallbacks(this);
        // Before attachment the view keeps posted work until it is attached.
        clockView.post(this);
    }

    @Override
    public void run() {
        clockView.invalidate();
        if (clockView.getWindowToken() != null) {
            clockView.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeCallbacks(this);
        v.post(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeCallbacks(this);
    }
}
