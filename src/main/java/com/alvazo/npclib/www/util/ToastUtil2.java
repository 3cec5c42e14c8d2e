package com.alvazo.npclib.www.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    private static Toast toast = null;


    public static void showToast(Context context, Object data) {
        if (toast == null && context != null) {
            if (data instanceof String) {
                toast = Toast.makeText(context, data.toString(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(context, Integer.parseInt(data.toString()), Toast.LENGTH_LONG);
            }
        } else {
            if (data instanceof String) {
                toast.setText(data.toString());
            } else {
                toast.setText(Integer.parseInt(data.toString()));
            }
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
