package com.solmelix.database;

import java.util.List;

/**
 * Describes one database table for SqlHelper: the database file name, the table name and its columns.
 */
public class DbContent {
	public String mDbName;
	public String mTabelName;
	public List<TableKey> tableKeys;
}
