/*
 * Shows messages through one static Toast that is created on first use and reused afterwards, so a
 * new message replaces the current text instead of queuing another toast.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    private static Toast toast = null;


    public static void showToast(Context context, Object data) {
        showToast(context, data, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, Object data, int duration) {
        // The first call must pass a context; after that the toast is reused even with a null
        // context.
        if (toast == null && context == null) {
            return;
        }
        if (toast == null && context != null) {
            if (data instanceof String) {
                toast = Toast.makeText(context, data.toString(), duration);
            } else {
                // Non-String data is read as a string resource id, e.g. an Integer id; text that
                // does not parse as an int throws NumberFormatException.
                toast = Toast.makeText(context, Integer.parseInt(data.toString()), duration);
            }
        } else {
            if (data instanceof String) {
                toast.setText(data.toString());
            } else {
                toast.setText(Integer.parseInt(data.toString()));
            }
            toast.setDuration(duration);
        }
        toast.show();
    }
}
