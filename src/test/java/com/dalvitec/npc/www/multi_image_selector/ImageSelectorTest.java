/*
 * Tests the multi-image picker against a fake media table. MediaProvider is registered under the
 * MediaStore authority, so the picker's query of external images sees the four rows storePictures
 * inserts. openPicker starts the picker as a caller would, through ImageSelector's builder with
 * request 11, then builds the activity from that Intent. The tests check the count limit,
 * deselection, the tap order of the result, and that back returns a cancel.
 */
package com.dalvitec.npc.www.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /** The device's picture table: Robolectric has no media provider, so rows live here. */
    public static class MediaProvider extends ContentProvider {
        /**
         * query ignores selection and sort order, so rows come back in insertion order and grid
         * position i is stored picture i.
         */
        private final List<Long> ids = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 100: the first insert gets 100 and the fourth gets 103. The returned
            // Uri is the table Uri with that id appended.
            long id = 100 + ids.size();
            ids.add(id);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A query of any other table gets null rather than an empty cursor.
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            // Only the _ID column is filled, so the projection must include it; every other
            // requested column stays null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Long id : ids) {
                Object[] row = new Object[projection.length];
                row[cursor.getColumnIndex(MediaStore.Images.Media._ID)] = id;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<Uri> stored = new ArrayList<>();

    @Before
    public void storePictures() {
        // Registering under MediaStore.AUTHORITY sends resolver calls on MediaStore Uris to this
        // provider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 4; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            stored.add(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }
        // The read-storage permission is granted for the picker, which loads the pictures from
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the picker as the template screens do and returns it laid out. */
    private ActivityController<ImageSelectorActivity> openPicker(int count) {
        Activity template = Robolectric.buildActivity(Activity.class).setup().get();
        // With the camera tile off, grid positions map directly to the stored pictures. The 11 is
        // the request code checked below.
        ImageSelector.create().showCamera(false).count(count).multi().start(template, 11);
        ShadowActivity.IntentForResult started = shadowOf(template).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        ActivityController<ImageSelectorActivity> picker =
                Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup();
        // Idling the main looper lets the picker finish loading and the grid lay out its children
        // before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static void tap(GridView grid, int position) {
        // The position is passed as both the position and the id of the clicked item.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void returnsExactlyCountChosenPicturesInTapOrder() {
        ImageSelectorActivity picker = openPicker(2).get();
        GridView grid = picker.findViewById(R.id.selector_grid);
        Button done = picker.findViewById(R.id.selector_done);
        assertEquals(4, grid.getAdapter().getCount());

        // With one picture of the two required, done stays disabled and clicking it does not
        // finish the picker.
        tap(grid, 3);
        assertFalse(done.isEnabled());
        done.performClick();
        assertFalse(picker.isFinishing());

        // Positions 3 and 1 fill the limit of 2, so the tap on 0 is refused with the limit toast.
        tap(grid, 1);
        tap(grid, 0);
        assertEquals(picker.getString(R.string.selector_limit, 2), ShadowToast.getTextOfLatestToast());
        // Tapping 3 again deselects it and leaves 1. Tapping 0 then fills the second slot, so the
        // result is [1, 0] in tap order, not grid order.
        tap(grid, 3);
        tap(grid, 0);
        assertTrue(done.isEnabled());
        done.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        ArrayList<Image> chosen = data.getParcelableArrayListExtra("select_result");
        assertEquals(2, chosen.size());
        assertEquals(stored.get(1), chosen.get(0).uri);
        assertEquals(stored.get(0), chosen.get(1).uri);
        // path is checked against the same Uri as uri.
        assertEquals(stored.get(1), chosen.get(0).path);
    }

    @Test
    public void backCancels() {
        ImageSelectorActivity picker = openPicker(1).get();
        // Even with a picture chosen, back gives RESULT_CANCELED.
        tap((GridView) picker.findViewById(R.id.selector_grid), 0);
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
