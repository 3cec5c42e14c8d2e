/*
 * Builds an open helper for one SQLite file under the app's databases directory and creates the
 * table that a DbContent describes in that file. It then offers insert, update, delete and query
 * calls on that table through the shared database and cursor fields. Most write methods open a
 * writable database, run one statement and close it again. Reads are done in two steps: rawQuery
 * returns an open cursor, and mQuerySql drains it into ContentValues rows. mQuerySql then closes
 * the helper, so that instance cannot run any more calls.
 */
package com.solmelix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqlHelper  {
	public static final String Key_id = "_id";

	// 数据库操作
	private SQLiteDatabase database;
	/**
	 * This stays null when the constructor gets a null DbContent, and after closedb runs. Every
	 * data method dereferences it.
	 */
	private ZNdbHelper openHelper;
	private Cursor cursor;
	/**
	 * Only the newest instance is kept here, because getinitstanc replaces it on every call.
	 */
	private static SqlHelper databasehelper;

	/** 构造函数 */
	private SqlHelper(Context context, DbContent dbcontent) {
		try {
			if (openHelper == null) {
				if (dbcontent != null) {
					Log.i(getClass().getName(), "sqlpath==" + "/data/data/"
							+ context.getPackageName() + "/databases/"
							+ dbcontent.mDbName);
					// The path is "/data/data/" + package + "/databases/" + mDbName, and the
					// schema version is fixed at 1.
					openHelper = new ZNdbHelper(context, "/data/data/"
							+ context.getPackageName() + "/databases/"
							+ dbcontent.mDbName, null, 1);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(getClass().getName(), "DbContent==null==========");
		}
		try {
			if (dbcontent != null) {
				// CreatTable closes the writable database it is handed once it has run the
				// statement.
				CreatTable(openHelper.getWritableDatabase(), dbcontent);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(getClass().getName(), "DbContent==null==========");
		}
	}

	/** 创建表 */
    private void CreatTable(SQLiteDatabase database,DbContent mDbcontent) {
    	// With no keys, no create statement is run and the table is left as it is.
    	if(mDbcontent.tableKeys==null){
    		Log.i(getClass().getName(), "DbContent==null==========");
    		return;
    	}
    	try {
    		List<TableKey> tableKey= mDbcontent.tableKeys;
        	// Every table starts with an autoincrement _id; each TableKey then adds a text column
        	// whose default is keyValue as a quoted text literal, so a keyValue of abc gives "default (
        	// 'abc' )" and a null keyValue "default ( null )".
        	String sqlKey="[_id]  integer PRIMARY KEY autoincrement ";
        	Iterator<TableKey> iterator=tableKey.iterator();
        	while (iterator.hasNext()) {
    			TableKey mKey= iterator.next();
    			// sqlKey is never empty and tableKeys is non-null at this point, so a comma goes
    			// before every column. With the keys a and b this gives "[_id] ... autoincrement
    			// ,[a] text ...,[b] text ...".
    			if(!TextUtils.isEmpty(sqlKey)){
    				sqlKey+=mDbcontent.tableKeys==null?"":",";
    			}
    			sqlKey +=("["+mKey.key+"]") + "  "
    					+ "text" + " default ( "+(mKey.keyValue==null?null:DatabaseUtils.sqlEscapeString(mKey.keyValue))+" )";
    		}
    		// Because of IF NOT EXISTS, a table that already exists keeps its old columns even
    		// when the keys have changed.
    		String sql = "create table IF NOT EXISTS " + mDbcontent.mTabelName
    				+ " ( " +sqlKey + " ) ";
    		Log.i(getClass().getName(), "sql==" + sql);
    		database.execSQL(sql);
            database.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i(getClass().getName(), "DbContent==null==========");
		}
    }

	/**
	 * 关闭数据库
	 */
	private void closedb() {
		// The helper and the cursor are set to null after closing, but the database field still
		// holds its closed handle.
		if (database != null) {
			database.close();
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * 每次创建新的 SqlHelper 实例
	 */
	public static SqlHelper getinitstanc(Context context,DbContent dbcontent) {
		// Each call builds a new helper and runs the create-table statement again. That statement
		// does nothing when the table already exists.
		databasehelper = new SqlHelper(context,dbcontent);		
		return databasehelper;
	}

	/**
	 * 添加单个数据
	 * 
	 * @param values
	 * @param TABLE_NAME
	 * @return 插入数据的ID
	 */
	public synchronized long baseInsert(ContentValues values, String TABLE_NAME) {
		database = openHelper.getWritableDatabase();
		long result = database.insert(TABLE_NAME, null, values);
		database.close();// 每次关闭数据库
		return result;
	}
	
	/**
	 * 添加单个数据
	 * 
	 * @param values
	 * @param TABLE_NAME
	 * @return 插入数据的ID
	 */
	public synchronized long baseInsertdb(ContentValues values, String TABLE_NAME) {
		// The database is neither closed nor stored in the database field, so closedb does not
		// reach it.
		return openHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	public synchronized void batchDelete(String TABLE_NAME,String value) {
		database = openHelper.getWritableDatabase();
		// Only the row whose _id equals value is removed, and the number of deleted rows is
		// discarded.
		database.delete(TABLE_NAME, Key_id + "=?", new String[] { value });
		database.close();// 每次关闭数据库
	}
	
	public synchronized void batchDelete(String TABLE_NAME,String key,String value) {
		database = openHelper.getWritableDatabase();
		int result=database.delete(TABLE_NAME, key + "=?", new String[] { value });
		System.out.println(result);
		// closedb sets openHelper to null, so any later call on this instance fails.
		closedb();
	}
	
	/**
	 * 批量插入数据
	 * 
	 * @param values
	 * @param TABLE_NAME
	 * @return 插入数据的ID
	 */
	public synchronized long batchInsert(ContentValues values, String TABLE_NAME)
			 {
		database = openHelper.getWritableDatabase();
		long result = database.insert(TABLE_NAME, null, values);
		database.close();// 每次关闭数据库
		return result;
	}
	/**
	 * A null DbContent returns -1, the same value insert returns on failure.
	 */
	public synchronized long batchInsert(DbContent DbContent) {
		ContentValues values = new ContentValues();
		if(DbContent==null){
			return -1;
		}
		List<TableKey> mTablekey=DbContent.tableKeys;
		for (TableKey tablekey : mTablekey) {
			// Each key becomes a column name with its keyValue as the value, and a null keyValue
			// is stored as NULL.
			values.put(tablekey.key, tablekey.keyValue);
		}
		database = openHelper.getWritableDatabase();
		long result = database.insert(DbContent.mTabelName, null, values);
		database.close();// 每次关闭数据库
		return result;
	}
	
	public synchronized int batchUpdate(ContentValues values, String TABLE_NAME,String Keyvalue) {
		database = openHelper.getWritableDatabase();
		// The row is matched on _id, and the count of updated rows is returned.
		Integer result = database.update(TABLE_NAME, values,SqlHelper.Key_id + "=?", new String[] { String.valueOf(Keyvalue) });
		database.close();// 每次关闭数据库
		return result;
	}
	public synchronized int baseUpdate(ContentValues values, String TABLE_NAME,String Key,String Keyvalue) {
		database = openHelper.getWritableDatabase();
		// Any column can be used for matching here, and the database is left open afterwards.
		Integer result = database.update(TABLE_NAME, values,Key+ "=?", new String[] { Keyvalue });
		Log.i(getClass().getName(), "result==" + "null==========" + result);
		return result;
	}

	public void clearFeedTable(String TABLE_NAME) {
		// Every row is deleted but the table stays. TABLE_NAME is joined into the SQL as it is.
		String sql = "DELETE FROM " + TABLE_NAME + ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}

	/**
	 * 查询得到表格
	 * 
	 */
	public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		try {
			// The database is not closed, so the returned cursor stays usable. That cursor is also
			// stored in the cursor field, where closedb closes it.
			database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			throw e;
		}
		return cursor;
	}

	public void deleteTable(String TABLE_NAME) {
		String sql = "DELETE FROM " + TABLE_NAME + ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}
	
	/**
	 * Consumes queryCursor from its current position to the end, closes it and then the whole helper.
	 * A key absent from the cursor has column index -1, so getString fails for it.
	 */
	public synchronized List<ContentValues> mQuerySql(Cursor queryCursor,DbContent mDbContent) {
		List<ContentValues> mList = new ArrayList<ContentValues>();
		List<TableKey> mTableKey = new ArrayList<TableKey>();
		// If the cursor has no _id column this index is -1.
		int _id=queryCursor.getColumnIndex(Key_id);
		for (TableKey mKeys : mDbContent.tableKeys) {
			TableKey mtableKey = new TableKey();
			int columnIndex = queryCursor.getColumnIndex(mKeys.key);
			mtableKey.key = mKeys.key;
			mtableKey.columnIndex = columnIndex;
			mTableKey.add(mtableKey);
		}
		// The loop starts from the cursor's current position, so any rows already passed are
		// skipped.
		while (queryCursor.moveToNext()) {
			ContentValues cv = new ContentValues();
			cv.put(Key_id, queryCursor.getInt(_id));
			for (TableKey mtabls : mTableKey) {
				String mKeyvalue=queryCursor.getString(mtabls.columnIndex);
				cv.put(mtabls.key, mKeyvalue);
			}
			mList.add(cv);
		}
		queryCursor.close();
		this.closedb();
		return mList;
	}
	
}
