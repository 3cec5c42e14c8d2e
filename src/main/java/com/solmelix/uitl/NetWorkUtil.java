package com.solmelix.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	private static final NetWorkUtil instance = new NetWorkUtil();

	public static NetWorkUtil getinitstance() {
		return instance;
	}

	/** True when a network is connected. */
	public boolean isnetnow(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Same answer as isnetnow: true when a network can be used. */
	public boolean isNetworkUsable(Context context) {
		return isnetnow(context);
	}
}
