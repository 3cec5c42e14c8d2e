package com.solmelix.uitl;

import android.content.Context;

import com.alvazo.npclib.www.util.CacheInfoStore;

/**
 * The app's key-value flags, kept in CacheInfoStore's preferences file. A missing key reads as
 * false or 0.
 */
public class Sharedpreference {
	private final CacheInfoStore store;

	private Sharedpreference(Context context) {
		store = CacheInfoStore.getInstance(context);
	}

	public static Sharedpreference getinitstance(Context context) {
		return new Sharedpreference(context);
	}

	public boolean getBooleanf(String key) {
		return store.getBoolean(key);
	}

	public void setboolean(String key, boolean value) {
		store.putBoolean(key, value);
	}

	public int getint(String key) {
		return store.getInt(key);
	}

	public void setint(String key, int value) {
		store.putInt(key, value);
	}
}
