package com.solmelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SqlHelper's open helper. SqlHelper creates its tables itself (create table IF NOT EXISTS), so there is
 * nothing to do on create or upgrade.
 */
public class ZNdbHelper extends SQLiteOpenHelper {

	public ZNdbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
