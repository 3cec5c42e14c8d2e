/*
 * Turns touch events from the touch view into scrolling of this layout's content, then a Scroller
 * animation after release; computeScroll drives that animation frame by frame and calls the
 * listener once when it ends off screen.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * A layout whose content follows a rightward swipe on the touch view. Let go past half the width,
 * it slides out and OnSildingFinishListener fires (the activity then finishes); otherwise it slides
 * back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private final Scroller scroller;
	private final int touchSlop;
	private OnSildingFinishListener onSildingFinishListener;
	private int downX;
	private int downY;
	private int lastX;
	private boolean isSilding;
	private boolean isFinish;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		this.onSildingFinishListener = listener;
	}

	/** The view whose swipes move the layout; the layout itself when it is the layout. */
	public void setTouchView(View touchView) {
		touchView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getRawX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = (int) event.getRawY();
				isSilding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A swipe starts only after the finger moves right by more than the touch slop
				// while staying within it vertically, so taps and vertical scrolls pass through.
				if (!isSilding && x - downX > touchSlop && Math.abs((int) event.getRawY() - downY) < touchSlop) {
					isSilding = true;
				}
				if (isSilding && x - downX >= 0) {
					// A rightward finger move gives a negative scroll, which shifts the content
					// right; while the finger is left of its down point nothing moves.
					scrollBy(lastX - x, 0);
				}
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isSilding) {
					isSilding = false;
					// Released at scrollX -300 on a 500 px layout, -300 <= -250, so it slides to
					// -500 and finishes; at -200 it slides back to 0.
					isFinish = getScrollX() <= -getWidth() / 2;
					int target = isFinish ? -getWidth() : 0;
					scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
					postInvalidate();
					return true;
				}
				break;
			default:
				break;
		}
		// Returning true keeps the gesture once a swipe starts, and always when the layout is its
		// own touch view, so it gets the later events.
		return isSilding || v == this;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished() && isFinish && onSildingFinishListener != null) {
				// Cleared first so later frames do not call the listener again.
				isFinish = false;
				onSildingFinishListener.onSildingFinish();
			}
		}
	}
}
