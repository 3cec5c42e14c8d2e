package com.dalvitec.npc.www.util;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Banner slot of the screens and list rows. This build carries no ad network, so no banner is
 * ever loaded and the container stays as the layout left it, however often a row is bound.
 */
public class CustomAdview {

    public void AddAdview(LinearLayout container, Activity activity, String placementId) {
    }
}
