package com.solmelix.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
        assertNull(FileCache.readFile(context, URL));

        FileCache.saveFile(context, "{\"J_data\":[\"旧\"]}", URL);
        FileCache.saveFile(context, "{\"J_data\":[\"新春\"]}", URL);
        assertTrue(FileCache.fileexist(context, URL));
        assertEquals("{\"J_data\":[\"新春\"]}", FileCache.readFile(context, URL));
        assertFalse(FileCache.fileexist(context, URL.replace("page=2", "page=3")));

        FileCache.deleteFile(context, URL);
        assertFalse(FileCache.fileexist(context, URL));
    }

    @Test
    public void snapshotIsWrittenOverThePreviousOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);

        String first = new FileCache().saveMyBitmap(context, "test", red);
        String second = new FileCache().saveMyBitmap(context, "test", blue);

        assertEquals(first, second);
        assertTrue(second.endsWith("/img_cache/test.png"));
        Bitmap read = BitmapFactory.decodeFile(second);
        assertEquals(6, read.getWidth());
        assertEquals(Color.BLUE, read.getPixel(1, 1));
    }
}
