package com.solmelix.uitl;

import android.content.Context;

/**
 * The ads flag "AddView_TAG" (true: ads may show). Only the server's answer, asked for by
 * WelComeActivity, turns it on.
 */
public class AdViewControl {

	/** Settles the flag for this run: stores it as it stands, false when it was never set. */
	public static boolean setAdviewflag(Context context) {
		Sharedpreference preference = Sharedpreference.getinitstance(context);
		boolean flag = preference.getBooleanf("AddView_TAG");
		preference.setboolean("AddView_TAG", flag);
		return flag;
	}
}
