/*
 * Runs SqlHelper against a real SQLite database in Robolectric's app storage. A table is described
 * by DbContent and TableKey entries. One row is inserted, and every row is then read back as
 * ContentValues. Each test deletes the testdb file first, so the table is created with that test's
 * keys and holds only the row inserted here.
 */
package com.solmelix.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {

    @Before
    public void freshDatabase() {
        // Deletes the database file under the app's data dir, so the table is built again with
        // this test's columns and its first row gets id 1.
        new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/databases/testdb").delete();
    }

    @Test
    public void createsInsertsAndQueriesAsMainActivityDoes() {
        TableKey tableKey = new TableKey();
        tableKey.key = "testkey";
        tableKey.mTablename = "testtable";
        List<ContentValues> rows = insertOneRowAndReadAll(tableKey);

        assertEquals(1, rows.size());
        assertEquals("12345566", rows.get(0).getAsString("testkey"));
        // Key_id is the id column SqlHelper adds on its own; the first row in a fresh table gets
        // 1.
        assertEquals(Integer.valueOf(1), rows.get(0).getAsInteger(SqlHelper.Key_id));
    }

    @Test
    public void aTextDefaultFillsTheColumnARowLeavesOut() {
        TableKey name = new TableKey();
        name.key = "testkey";
        TableKey state = new TableKey();
        state.key = "state";
        // keyValue is used as the column's default, so a row that leaves state out reads back as
        // new.
        state.keyValue = "new";
        List<ContentValues> rows = insertOneRowAndReadAll(name, state);

        assertEquals(1, rows.size());
        assertEquals("new", rows.get(0).getAsString("state"));
    }

    /** As MainActivity does: testtable of testdb with these keys, one row with testkey 12345566, then every row. */
    private static List<ContentValues> insertOneRowAndReadAll(TableKey... keys) {
        DbContent content = new DbContent();
        content.mDbName = "testdb";
        content.mTabelName = "testtable";
        content.tableKeys = new ArrayList<>(Arrays.asList(keys));
        ContentValues values = new ContentValues();
        values.put("testkey", "12345566");

        // getinitstanc is called with the same content for each step, and the insert names
        // testtable explicitly.
        SqlHelper.getinitstanc(RuntimeEnvironment.getApplication(), content).baseInsert(values, "testtable");
        Cursor cursor = SqlHelper.getinitstanc(RuntimeEnvironment.getApplication(), content).rawQuery("select * from testtable", null);
        // mQuerySql reads the cursor into a list of ContentValues, one per row, keyed by column
        // name.
        return SqlHelper.getinitstanc(RuntimeEnvironment.getApplication(), content).mQuerySql(cursor, content);
    }
}
