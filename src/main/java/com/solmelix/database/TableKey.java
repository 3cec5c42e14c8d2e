package com.solmelix.database;

/**
 * One column description: key names the column, keyValue is its default or inserted value, columnIndex
 * caches its cursor column index.
 */
public class TableKey{
	public String key;
	public String keyValue;
	public int columnIndex;
	public String mTablename;
}
