package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Plain stand-in for the GDT ad SDK's GDTADManager (not served here): initialising does nothing,
 * since no ad is ever fetched in this build.
 */
public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
