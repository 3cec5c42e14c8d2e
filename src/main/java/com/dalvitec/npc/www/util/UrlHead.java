package com.dalvitec.npc.www.util;

import android.content.Context;

import com.alvazo.npclib.www.util.DeviceInfo;

/**
 * Value of the "head" header sent with the update check: the device and app header built by
 * DeviceInfo.
 */
public class UrlHead {

    private static UrlHead instance;

    public static UrlHead init() {
        if (instance == null) {
            instance = new UrlHead();
        }
        return instance;
    }

    public String gethead(Context context) {
        return DeviceInfo.getInstance().buildHeader(context);
    }
}
