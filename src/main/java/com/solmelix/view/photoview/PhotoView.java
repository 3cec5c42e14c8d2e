/*
 * Adds pinch zoom and one-finger panning to an ImageView once enable() is called; until then every
 * touch goes to ImageView as usual. The first scale step of a pinch copies the placement the
 * current scale type gave the image into matrix, records its scale as baseScale and the scale type
 * to return to, and switches the view to MATRIX. After that, scale and scroll steps all edit that
 * one matrix. A double tap or a new drawable puts the recorded scale type back, and the view lays
 * the image out again from it.
 */
package com.solmelix.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enable() is called, zooms with two fingers and pans with one. The image
 * starts in the scale type set on the view; a double tap or a new image goes back to it. Single
 * taps still reach the OnClickListener.
 */
public class PhotoView extends ImageView {
	/**
	 * Upper zoom limit, as a multiple of baseScale rather than an absolute scale.
	 */
	private static final float MAX_SCALE = 5f;

	private boolean enabled;
	private ScaleType baseScaleType;
	private float baseScale;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enable() {
		enabled = true;
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getDrawable() == null) {
					return false;
				}
				startMatrixMode();
				float scale = currentScale();
				// Clamps the step so the resulting scale stays between baseScale and MAX_SCALE
				// times baseScale; with baseScale 0.5, current scale 1.0 and a detector factor of
				// 3, the bounds are 0.5 and 2.5, so the factor becomes 2.5 and the scale becomes
				// 2.5.
				float factor = Math.max(baseScale / scale, Math.min(MAX_SCALE * baseScale / scale, detector.getScaleFactor()));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true claims the gesture, so the detector goes on to report scrolls and
				// taps for it.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning only starts after a pinch has switched to MATRIX; before that the scale
				// type places the image.
				if (getScaleType() != ScaleType.MATRIX) {
					return false;
				}
				// The distances are the previous position minus the current one, so they are
				// negated to make the image follow the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Confirmed taps arrive only once the double-tap timeout has passed, so a double
				// tap never also counts as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				restoreScaleType();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return super.onTouchEvent(event);
		}
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Before the first pinch baseScaleType is null, so a new image simply keeps the view's
		// scale type.
		restoreScaleType();
	}

	/** Takes over the picture's current placement as the matrix to zoom and pan. */
	private void startMatrixMode() {
		// Runs only on the first step of a pinch after a reset; while already in MATRIX, baseScale
		// keeps the value it had when zooming began.
		if (getScaleType() != ScaleType.MATRIX) {
			baseScaleType = getScaleType();
			matrix.set(getImageMatrix());
			baseScale = currentScale();
			setScaleType(ScaleType.MATRIX);
		}
	}

	private void restoreScaleType() {
		if (baseScaleType != null && getScaleType() == ScaleType.MATRIX) {
			setScaleType(baseScaleType);
		}
	}

	/**
	 * The x scale stands for both axes because every postScale here uses the same factor on both.
	 */
	private float currentScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}
}
