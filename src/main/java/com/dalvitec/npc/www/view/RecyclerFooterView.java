package com.dalvitec.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalvitec.npc.www.R;

/**
 * Footer or empty view of the couplet lists: one centred line that says there is no more data
 * unless the caller sets another text (such as a network error).
 */
public class RecyclerFooterView extends TextView {

    public RecyclerFooterView(Context context) {
        this(context, null);
    }

    public RecyclerFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF888888);
        if (getText().length() == 0) {
            setText(R.string.footer_no_more_data);
        }
    }
}
