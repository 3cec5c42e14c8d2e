/*
 * Builds one TextView per data item and lays the labels out in lines, moving a label to the next
 * line when it would pass the right edge. The selection is kept in two places: the selected field
 * and each child's selected state, and select() updates both together. The child's selected state
 * switches both the background and the text colour through state lists. Each label's tag holds its
 * position, so a tap finds the label's index without searching.
 */
package com.dalvitec.npc.www.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tappable labels, wrapped onto further lines when they do not fit. Exactly one label is
 * selected once labels are set: the first by default, and a tap moves the selection, so the
 * selection is never empty.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /** Gives the text shown for one data item. */
    public interface LabelFormatter<T> {
        /**
         * The formatter also gets the TextView, so it may restyle the label beyond giving its
         * text.
         */
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * The selected label shows this colour with white text, and the others show a light grey with
     * dark text.
     */
    private static final int SELECTED_COLOR = 0xFFE91E63;
    private static final int NORMAL_COLOR = 0xFFEEEEEE;
    private static final int NORMAL_TEXT_COLOR = 0xFF333333;

    private final int gap;
    /**
     * -1 means no label is selected, which holds only while there are no labels.
     */
    private int selected = -1;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(8);
    }

    /** Replaces the labels by one per item, texts from the formatter, and selects the first. */
    public <T> void setLabels(List<T> labels, LabelFormatter<T> formatter) {
        removeAllViews();
        // For an empty list, select(0) returns at its bounds check, so selected stays -1 and
        // getSelectLabels returns an empty list.
        selected = -1;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = newLabel();
            // The tag holds the label's position, which onClick casts back to an Integer.
            label.setTag(i);
            label.setText(formatter.getLabelText(label, i, labels.get(i)));
            addView(label);
        }
        select(0);
    }

    /** Selects the first of the given positions that names a label; the others are ignored. */
    public void setSelects(int... positions) {
        for (int position : positions) {
            // Positions out of range are skipped: with 5 labels, setSelects(7, 2) selects label 2.
            if (position >= 0 && position < getChildCount()) {
                select(position);
                return;
            }
        }
    }

    /** The index of the selected label, as a one-element list (empty only while there are no labels). */
    public List<Integer> getSelectLabels() {
        List<Integer> result = new ArrayList<>();
        if (selected >= 0) {
            result.add(selected);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
    }

    private void select(int position) {
        if (position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Clearing the others here is what keeps the selection to one label.
            getChildAt(i).setSelected(i == position);
        }
        selected = position;
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(dp(12), dp(6), dp(12), dp(6));
        // A state list uses the first entry that matches, so the selected entry must come before
        // the empty state set, which matches every state.
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFFFFFFF, NORMAL_TEXT_COLOR}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, rounded(SELECTED_COLOR));
        background.addState(new int[]{}, rounded(NORMAL_COLOR));
        label.setBackground(background);
        label.setOnClickListener(this);
        return label;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(14));
        return shape;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.625, dp(6) is 15.75 + 0.5, which gives 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width that is left unspecified never forces a wrap.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label wraps only when the line already holds one, so a label wider than the row
            // still sits alone on its own line. With maxWidth 300, a gap of 8 and widths 120, 120
            // and 80, the third label gives 248 + 8 + 80 = 336 > 300 and starts a second line.
            if (lineWidth > 0 && lineWidth + gap + w > maxWidth) {
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        // The last line is added here because the loop adds a line's height only when a wrap
        // starts the next one.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // x already includes the gap after the previous label, so x + w is where this label
            // would end; a label wraps only when its line is not empty.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
