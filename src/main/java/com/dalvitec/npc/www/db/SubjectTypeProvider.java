/*
 * Gives ContentProvider access to the type-subject table, running every operation on the static
 * DatabaseManager.database handle. onCreate calls openReadable, and since Android runs a
 * provider's onCreate before its other calls, the handle is set before delete, insert, query or
 * update use it.
 */
package com.dalvitec.npc.www.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public class SubjectTypeProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return DatabaseManager.database.delete("db_table_name_typesubject", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = DatabaseManager.database.insert("db_table_name_typesubject", "", values);

		// Only a positive row id counts as success, and the same Uri comes back; anything else
		// throws SQLException.
		if (rowId > 0L) {
			Log.i("aa", rowId + "======================");
			return uri;
		}
		throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public boolean onCreate() {
		DatabaseManager.openReadable(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Projection, selection, arguments and sort order are all ignored: every row and column of
		// the table comes back.
		return DatabaseManager.database.rawQuery("select * from db_table_name_typesubject",null);

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return DatabaseManager.database.update("db_table_name_typesubject", values, selection, selectionArgs);
	}
}
