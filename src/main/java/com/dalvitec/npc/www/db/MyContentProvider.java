/*
 * Exposes the subject table to other components through the ContentProvider calls, and no method
 * looks at the Uri to route the call. Insert, query and update fetch a handle from the shared
 * DatabaseManager helper and keep it in the database field. Delete and the query itself run on the
 * static DatabaseManager.database handle, which must already have been set by openReadable.
 */
package com.dalvitec.npc.www.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {

	/**
	 * Last handle fetched from the helper; insert, query and update each reassign it.
	 */
	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		return DatabaseManager.database.delete("db_table_name_subject", selection, selectionArgs);

	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Each call goes through the shared DatabaseManager, whose helper hands back its one open
		// handle.
		database=DatabaseManager.getInstance(getContext()).openHelper.getWritableDatabase();
		long rowId = database.insert("db_table_name_subject", "", values);

		// SQLite's insert returns -1 on failure, so only a positive row id counts as success; the
		// caller gets back the Uri it passed, not one naming the new row.
		if (rowId > 0L) {
			Log.i("aa", rowId + "\ufffd\u0279\ufffd");
			return uri;
		}
		throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public boolean onCreate() {
		// Returns true without opening anything; the database is reached on the first insert,
		// query or update.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		database=DatabaseManager.getInstance(getContext()).openHelper.getReadableDatabase();
		Log.i("aa", ""+projection);
        Log.i("aa", ""+selection);
        Log.i("aa", ""+selectionArgs);
        // No GROUP BY or HAVING is applied, and a null sortOrder leaves the row order to SQLite.
        return DatabaseManager.database.query("db_table_name_subject", projection, selection, selectionArgs, null, null, sortOrder);


	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database=DatabaseManager.getInstance(getContext()).openHelper.getWritableDatabase();
		// Returns the number of rows changed; a null selection updates every row of the table.
		return database.update("db_table_name_subject", values, selection, selectionArgs);

	}
}
