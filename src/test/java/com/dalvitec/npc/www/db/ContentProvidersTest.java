package com.dalvitec.npc.www.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    @Before
    public void deviceDataDir() {
        // DatabaseManager opens /data/data/com.dalvitec.doutu.www/databases/emoje_db, a folder the device has.
        File dir = new File("/data/data/com.dalvitec.doutu.www/databases");
        dir.mkdirs();
        new File(dir, "emoje_db").delete();
    }

    @Test
    public void reopeningTheSharedHandleLeavesNoSecondOneOpen() {
        SQLiteDatabase before = DatabaseManager.openReadable(RuntimeEnvironment.getApplication());
        SQLiteDatabase after = DatabaseManager.openReadable(RuntimeEnvironment.getApplication());
        // The handle it had is kept or closed, not left open beside a new one.
        assertTrue(after.isOpen() && (after == before || !before.isOpen()));
    }

    @Test
    public void eachProviderInsertsAndQueriesItsTable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The type provider first: as on a device, where every provider starts with the app, its onCreate opens
        // the shared handle that the subject provider's query reads.
        Uri types = Uri.parse("content://com.dalvitec.doutu.www.subjecttype/types");
        ContentValues type = new ContentValues();
        type.put("Name", "开心");
        type.put("image_url", "bizhi/em01/cover.jpg");
        assertEquals(types, resolver.insert(types, type));
        Cursor typeRows = resolver.query(types, null, null, null, null);
        assertEquals(1, typeRows.getCount());
        typeRows.moveToFirst();
        assertEquals("开心", typeRows.getString(typeRows.getColumnIndex("Name")));

        Uri subjects = Uri.parse("content://com.dalvitec.doutu.www.subject/subjects");
        for (String name : new String[]{"猜字", "猜图"}) {
            ContentValues subject = new ContentValues();
            subject.put("Name", name);
            subject.put("real_Answer", name + "答案");
            assertEquals(subjects, resolver.insert(subjects, subject));
        }
        Cursor subjectRows = resolver.query(subjects, new String[]{"real_Answer"}, "Name=?", new String[]{"猜图"}, null);
        assertEquals(1, subjectRows.getCount());
        subjectRows.moveToFirst();
        assertEquals("猜图答案", subjectRows.getString(0));

        // A row the table cannot take is refused, not passed off as stored.
        ContentValues wrong = new ContentValues();
        wrong.put("no_such_column", "x");
        try {
            resolver.insert(subjects, wrong);
            fail();
        } catch (SQLException expected) {
            assertEquals("Failed to insert row into" + subjects, expected.getMessage());
        }
    }
}
