package com.tencent.tauth;

import android.content.Context;

/**
 * Plain stand-in for the Tencent QQ SDK's Tencent (not served here): the app only creates and
 * keeps an instance (its QQ share buttons use the system chooser), so this one does nothing.
 */
public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
