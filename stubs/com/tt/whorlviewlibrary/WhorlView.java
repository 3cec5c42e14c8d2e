package com.tt.whorlviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for WhorlView (not served here), written from the app's calls: a plain spinning view
 * of concentric arcs, the outer ones turning faster, that turns between start() and stop().
 * It reads its attributes (circle colours joined by '_', speed, parallax, stroke width, sweep angle)
 * through the library's R$styleable. Those attr ids (0x7f0301a4 and on) cannot be pinned with
 * aapt v1, which insists on attr being the first type, so attributes written in a layout do not reach
 * it and it draws with its defaults.
 */
public class WhorlView extends View {

    private static final int PARALLAX_FAST = 0;
    private static final int PARALLAX_MEDIUM = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {0xFFF44336, 0xFF4CAF50, 0xFF5677FC};
    private int speed = 270;
    private float parallax = 1.5f;
    private float strokeWidth;
    private float sweepAngle = 90f;
    private long startTime;
    private boolean circling;

    public WhorlView(Context context) {
        this(context, null);
    }

    public WhorlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhorlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 5 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.whorlview_style, defStyleAttr, 0);
        String colorText = a.getString(R$styleable.whorlview_style_whorlview_circle_colors);
        if (colorText != null) {
            String[] parts = colorText.split("_");
            colors = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                colors[i] = Color.parseColor(parts[i]);
            }
        }
        speed = a.getInt(R$styleable.whorlview_style_whorlview_circle_speed, speed);
        int parallaxType = a.getInt(R$styleable.whorlview_style_whorlview_parallax, PARALLAX_MEDIUM);
        parallax = parallaxType == PARALLAX_FAST ? 2f : parallaxType == PARALLAX_MEDIUM ? 1.5f : 1.2f;
        strokeWidth = a.getFloat(R$styleable.whorlview_style_whorlview_strokeWidth, strokeWidth);
        sweepAngle = a.getFloat(R$styleable.whorlview_style_whorlview_sweepAngle, sweepAngle);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        circling = true;
        invalidate();
    }

    public void stop() {
        circling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float elapsed = circling ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float rate = speed;
        for (int i = 0; i < colors.length; i++) {
            float radius = size / 2f - strokeWidth / 2f - i * strokeWidth * 2;
            if (radius <= 0) {
                break;
            }
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, (elapsed * rate) % 360f, sweepAngle, false, paint);
            rate /= parallax;
        }
        if (circling) {
            postInvalidateOnAnimation();
        }
    }
}
