/*
 * Checks the poem list screen and the image-text screen it leads to. The helper poems builds the
 * starting intent with the poem texts and the title keyword, and open starts the list and waits
 * until the recycler view has laid out one child per adapter item, so tests can read rows by
 * index. The tests cover the row actions (copy, share, image text), the default line length, the
 * empty state, and the image-text flow from a picked photo to a saved file shown by the preview
 * screen.
 */
package com.dalvitec.npc.www.ui;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.PickedPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PoemListTest {

    /**
     * Each poem is two lines joined by a full-width comma, a space and a newline. The image-text
     * test expects the comma, the space and the closing full stop to be dropped.
     */
    private static final String FIRST = "春来江水绿如蓝， \n夏日荷花映日红。";
    private static final String SECOND = "秋月扬明辉， \n冬岭秀孤松。";

    private static TxtListActivity open(Intent poems) throws Exception {
        final TxtListActivity list = Robolectric.buildActivity(TxtListActivity.class, poems).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waiting for the child count to match the item count makes getChildAt(i) usable for these
        // short lists; with no poems both counts are zero and the wait ends at once.
        Await.until(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        return list;
    }

    private static Intent poems(String... texts) {
        // The mark extra becomes the list's title, which rowsCopyShareAndImageText checks against
        // the navigation title.
        return new Intent(RuntimeEnvironment.getApplication(), TxtListActivity.class)
                .putExtra("intentkey_value", new ArrayList<>(Arrays.asList(texts)))
                .putExtra("intentkey_mark", "春夏秋冬");
    }

    @Test
    public void rowsCopyShareAndImageText() throws Exception {
        // intentkey_value_j is handed on unchanged to the image-text screen (7 here);
        // lineLengthIsFiveWhenNotSent covers the case where it is absent.
        TxtListActivity list = open(poems(FIRST, SECOND).putExtra("intentkey_value_j", 7));
        assertEquals("春夏秋冬", ((TextView) list.findViewById(R.id.tv_navtitle)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        assertEquals(FIRST, ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals(SECOND, ((TextView) second.findViewById(R.id.text)).getText().toString());
        // Only the last row shows the footer: with two rows, row 0 hides it and row 1 shows it.
        assertEquals(View.GONE, first.findViewById(R.id.footer).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.footer).getVisibility());

        second.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the tapped row's own text on the clipboard, the second poem here, not the
        // first.
        assertEquals(SECOND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        second.findViewById(R.id.share).performClick();
        // getNextStartedActivity removes the intent it returns, so the next click's check sees
        // only the intent that click started.
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(MuenActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SECOND, share.getStringExtra("intentkey_value_s"));

        first.findViewById(R.id.img_txt).performClick();
        Intent imageText = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageTxtActivity.class.getName(), imageText.getComponent().getClassName());
        assertEquals(FIRST, imageText.getStringExtra("intentkey_value_s"));
        assertEquals(7, imageText.getIntExtra("intentkey_value_j", 0));
    }

    /** The letter forms send no line length: the image text gets 5 characters a line. */
    @Test
    public void lineLengthIsFiveWhenNotSent() throws Exception {
        TxtListActivity list = open(poems(SECOND));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.img_txt).performClick();
        assertEquals(5, shadowOf(list).getNextStartedActivity().getIntExtra("intentkey_value_j", 0));
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        TxtListActivity list = open(poems());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void imageTextLaysThePoemInLinesOnAPickedPhotoAndSavesItForThePreview() throws Exception {
        // The photo store is prepared before the screen starts, and a photo is picked once the
        // screen is up. The wait is needed because the photo view may get its drawable only later.
        PickedPhotos.store();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageTxtActivity.class)
                .putExtra("intentkey_value_s", FIRST).putExtra("intentkey_value_j", 7);
        final ImageTxtActivity screen = Robolectric.buildActivity(ImageTxtActivity.class, start).setup().get();
        // The punctuation and the space are stripped, leaving two lines of seven characters, which
        // matches the line length of 7 that was passed in.
        assertEquals("春来江水绿如蓝\n夏日荷花映日红",
                ((EditText) screen.findViewById(R.id.layout_panel)).getText().toString());
        PickedPhotos.pick(screen);
        Await.until(() -> screen.photoView.getDrawable() != null);

        screen.findViewById(R.id.save).performClick();
        final ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        // Save starts the preview for a result, possibly only after further work, so the test
        // polls until the started intent appears.
        Await.until(() -> (preview[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(PreVeiwActivity.class.getName(), preview[0].intent.getComponent().getClassName());
        // On this intent intentkey_value holds a file path rather than a list, and the file must
        // not be empty.
        assertTrue(new File(preview[0].intent.getStringExtra("intentkey_value")).length() > 0);
        // Building the preview from the same intent checks that it can load the saved file into
        // its image view.
        PreVeiwActivity shown = Robolectric.buildActivity(PreVeiwActivity.class, preview[0].intent).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.img_previewImg)).getDrawable());
    }
}
