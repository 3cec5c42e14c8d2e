package com.dalvitec.npc.www.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be pinched to zoom and dragged, once init() or enable() has been
 * called. The picture starts as the layout's scale type shows it; a new picture starts afresh.
 */
public class ScalePhotoView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;

    private boolean enabled;
    /** The scale type that was shown before the first gesture; a new picture returns to it. */
    private ScaleType restore;
    /** Matrix of the picture as the layout's scale type placed it; zoom is relative to it. */
    private final Matrix base = new Matrix();
    private final Matrix current = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    public ScalePhotoView(Context context) {
        this(context, null);
    }

    public ScalePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on pinch-zoom and drag. */
    public void init() {
        enable();
    }

    /** Turns on pinch-zoom and drag. */
    public void enable() {
        if (enabled) {
            return;
        }
        enabled = true;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = zoom();
                float factor = Math.max(MIN_ZOOM / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                current.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        dragDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                current.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            takeOverMatrix();
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // ImageView's constructor may set a picture before this class's fields are set.
        if (restore != null) {
            setScaleType(restore);
            restore = null;
        }
        super.setImageDrawable(drawable);
    }

    /** Switches to a matrix that shows the picture exactly as the layout's scale type did. */
    private void takeOverMatrix() {
        Drawable d = getDrawable();
        base.reset();
        if (getScaleType() == ScaleType.FIT_XY) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                            getHeight() - getPaddingTop() - getPaddingBottom()), Matrix.ScaleToFit.FILL);
        } else {
            base.set(getImageMatrix());
        }
        current.reset();
        restore = getScaleType();
        setScaleType(ScaleType.MATRIX);
        apply();
    }

    private float zoom() {
        float[] values = new float[9];
        current.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(current);
        setImageMatrix(m);
    }
}
