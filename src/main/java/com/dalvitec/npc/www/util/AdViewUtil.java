package com.dalvitec.npc.www.util;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Ad entry points of the screens. This build carries no ad network, so no ad is ever shown:
 * both calls leave the activity and the container as they are.
 */
public class AdViewUtil {

    /** App id handed to the ad SDK when the application starts (a placeholder). */
    public static final String QQ_GDTADVIEW_APPID_1 = "0000000000";

    private static AdViewUtil instance;

    public static AdViewUtil init() {
        if (instance == null) {
            instance = new AdViewUtil();
        }
        return instance;
    }

    /** Would show an interstitial over the activity; shows nothing. */
    public void displayAdview(Activity activity) {
    }

    /** Would fill the refresh header with an ad; leaves it empty. */
    public void showBaiduAdview(Activity activity, ViewGroup container) {
    }
}
