package com.dalvitec.npc.www.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// Uses the static handle set by DatabaseManager.openReadable; if that has not run, or the
		// handle was closed, this call fails.
		return DatabaseManager.database.delete("db_table_name_subject", selection, selectionArgs);

	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri paramUri, ContentValues paramContentValues) {
		// Each call goes through the shared DatabaseManager, whose helper hands back its one open
		// handle.
		database=DatabaseManager.getInstance(getContext()).openHelper.getWritableDatabase();
		long l = database.insert("db_table_name_subject", "", paramContentValues);

		// SQLite returns -1 on failure, so only a positive row id counts as success; the caller
		// gets its own Uri back rather than a row Uri.
		if (l > 0L) {
			Log.i("aa", l + "\ufffd\u0279\ufffd");
			return paramUri;
		}
		throw new SQLException("Failed to insert row into" + paramUri);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri paramUri, String[] paramArrayOfString1, String selection,
			String[] selectionArgs, String paramString2) {
		database=DatabaseManager.getInstance(getContext()).openHelper.getReadableDatabase();
		Log.i("aa", ""+paramArrayOfString1);
        Log.i("aa", ""+selection);
        Log.i("aa", ""+selectionArgs);
        // The query goes through the static handle, not the database opened just above, so the
        // result depends on whichever handle openReadable last set.
        return DatabaseManager.database.query("db_table_name_subject", paramArrayOfString1, selection, selectionArgs, null, null, paramString2);


	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database=DatabaseManager.getInstance(getContext()).openHelper.getWritableDatabase();
		return database.update("db_table_name_subject", values, selection, selectionArgs);

	}
}
