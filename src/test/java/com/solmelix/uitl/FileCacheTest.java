/*
 * Checks that FileCache keeps text per URL: nothing exists before saving, a second save overwrites
 * the first, entries are keyed on the whole URL including its query, and an entry is gone after
 * delete.
 */
package com.solmelix.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    private static final String URL = "http://www.couplets.example/couplters/gethengpiData.php?type=1&page=2";

    @Test
    public void textIsStoredUnderItsUrlUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(FileCache.fileexist(context, URL));
        // A missing entry reads as null, not as an empty string.
        assertNull(FileCache.readFile(context, URL));

        FileCache.saveFile(context, "{\"J_data\":[\"旧\"]}", URL);
        FileCache.saveFile(context, "{\"J_data\":[\"新春\"]}", URL);
        assertTrue(FileCache.fileexist(context, URL));
        assertEquals("{\"J_data\":[\"新春\"]}", FileCache.readFile(context, URL));
        // Changing only the page query parameter names a different entry.
        assertFalse(FileCache.fileexist(context, URL.replace("page=2", "page=3")));

        FileCache.deleteFile(context, URL);
        assertFalse(FileCache.fileexist(context, URL));
    }
}
