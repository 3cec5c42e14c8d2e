/*
 * Draws the clock afresh from the current time on every onDraw call: a dim filled disc, a white
 * rim, twelve ticks and three hands, all sized from one radius r. A single Paint is shared by
 * every shape, so each step sets the style, colour and stroke width it needs before drawing.
 */
package com.dalvitec.npc.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * An analogue clock face showing the time at which it was last drawn; ClockController redraws it
 * every second.
 */
public class ClockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no size from the parent the clock asks for 80dp square; resolveSize keeps an exact
        // size and caps the request at an AT_MOST limit.
        int fallback = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of half the shorter side, leaving room for the rim's stroke; a
        // zero-sized view draws nothing.
        float r = Math.min(cx, cy) * 0.9f;
        if (r <= 0) {
            return;
        }
        // A dim disc behind the white face keeps it readable on light and dark backgrounds alike.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x40000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 20);
        canvas.drawCircle(cx, cy, r, paint);
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * i / 6;
            // Every third tick (12, 3, 6 and 9 o'clock, where i % 3 == 0) starts further in, at
            // 0.8r instead of 0.88r, so those four are longer.
            float inner = i % 3 == 0 ? r * 0.8f : r * 0.88f;
            canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
                    cx + (float) Math.sin(a) * r * 0.95f, cy - (float) Math.cos(a) * r * 0.95f, paint);
        }
        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        // The hands move smoothly rather than in jumps: at 3:30:00, minutes is 30 and hours is
        // 3.5, so the hour hand sits at 3.5/12 of a turn; Calendar.HOUR runs 0 to 11.
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, hours / 12f, r * 0.5f, r / 12, Color.WHITE);
        drawHand(canvas, cx, cy, minutes / 60f, r * 0.75f, r / 16, Color.WHITE);
        drawHand(canvas, cx, cy, seconds / 60f, r * 0.85f, r / 30, Color.RED);
        // The hub takes the paint colour left by the last drawHand call, which is the second
        // hand's red.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r / 15, paint);
    }

    /** Draws a hand turned by the given share of a full turn, clockwise from twelve o'clock. */
    private void drawHand(Canvas canvas, float cx, float cy, float turn, float length, float width, int color) {
        double a = 2 * Math.PI * turn;
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // sin gives x and minus cos gives y because screen y grows downward, so turn 0 points to
        // twelve and turn 0.25 points to three.
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, paint);
    }
}
