/*
 * Keeps one lazily built database helper and a static SQLite handle that the content providers
 * read and write through. Building a manager creates the subject, type-subject and Messages tables
 * when they are missing, and openReadable then sets the static handle from that manager's helper.
 * Code that uses the static database field directly depends on openReadable having run first,
 * which SubjectTypeProvider.onCreate does.
 */
package com.dalvitec.npc.www.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private static DatabaseManager instance;
	/**
	 * Built once per manager in the constructor with schema version 6; callers reach it through
	 * getInstance(context).openHelper.
	 */
	public DatabaseOpenHelper openHelper;
	/**
	 * Static, so it outlives the manager that produced it; it stays null until openReadable
	 * assigns it.
	 */
	public static SQLiteDatabase database;

	private DatabaseManager(Context context) {

		if (openHelper == null)
			openHelper = new DatabaseOpenHelper(context, "/data/data/com.dalvitec.doutu.www/databases/emoje_db",
					null, 6);
		// Runs on every manager construction, including the one openReadable forces by clearing
		// instance, so the tables exist before a handle is handed out.
		createTables(openHelper.getWritableDatabase());
	}
	/**
	 * The first branch closes an open read-only handle and reopens through a fresh
	 * DatabaseManager; the second reuses the current one, whose helper hands back its open handle.
	 */
	public static SQLiteDatabase openReadable(Context context){
			if(database!=null&&database.isOpen()&&database.isReadOnly()){
				database.close();
				instance=null;
				database=getInstance(context).openHelper.getReadableDatabase();
			}else{
				database=getInstance(context).openHelper.getReadableDatabase();
			}
		return database;
	}
	public static DatabaseManager getInstance(final Context context) {

		// One instance, and so one helper and one open handle, serves every call until
		// openReadable drops it.
		if (instance == null)
			instance = new DatabaseManager(context);
		return instance;
	}

	/**
	 * Each statement uses IF NOT EXISTS, so rebuilding the manager leaves existing tables and rows
	 * alone; every column except the autoincrement _id is text.
	 */
	private void createTables(SQLiteDatabase db) {

		String createSubject="create table IF NOT EXISTS "+ "db_table_name_subject " +

				"("+ "[" +"_id"+ "]" +"   integer PRIMARY KEY autoincrement,"+

				"["+"id"+"]"+"  text,"+
				"["+"type"+"]"+"  text,"+
				"["+"image_id"+"]"+"  text,"+
				"["+"image"+"]"+"  text,"+
				"["+"Name"+"]"+"  text,"+
				"["+"option"+"]"+"  text,"+
				"["+"tags"+"]"+"  text,"+
				"["+"real_Answer"+"]"+"  text,"+
				"["+"c_Name"+"]"+"  text,"+
				"["+"version"+"]"+"  text,"+
				"["+"typesubjectid"+"]"+"  text,"+
				"["+"mark"+"]"+"  text "+")";


		String createTypeSubject="create table IF NOT EXISTS "+ "db_table_name_typesubject " +

				"(" +"["+ "_id" + "]" +"   integer PRIMARY KEY autoincrement,"+

				"["+"id"+"]"+"  text,"+
				"["+"type"+"]"+"  text,"+
				"["+"Name"+"]"+"  text,"+
				"["+"image_url"+"]"+"  text,"+
				"["+"stard_id"+"]"+"  text,"+
				"["+"end_id"+"]"+"  text "+")";

		String createMessages="create table IF NOT EXISTS "+ "Messages " +

				"(" +"["+ "_id" + "]" +"   integer PRIMARY KEY autoincrement,"+

				"["+"id"+"]"+"  text,"+
				"["+"type"+"]"+"  text,"+
				"["+"title"+"]"+"  text,"+
				"["+"message"+"]"+"  text,"+

				"["+"time"+"]"+"  text,"+
				"["+"url"+"]"+"  text,"+
				"["+"imagepath"+"]"+"  text "+")";



		db.execSQL(createSubject);
		db.execSQL(createTypeSubject);
		db.execSQL(createMessages);
		db.close();

	}

}
