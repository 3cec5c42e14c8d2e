/*
 * Checks the signature screen. Generating from a typed name fills a row with one entry per
 * character, each with an image, while a six-character name fills nothing. The moments share then
 * sends a captured image of that row as a file-provider URI, and the decoded bitmap must be as
 * wide as the row. forgetSharedFolders runs before and after each test to clear FileProvider's
 * static cache.
 */
package com.dalvitec.npc.www.ui.couplet;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitec.npc.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutographAcitivityTest {

    /** FileProvider keeps the folders of the first test that shares, in one JVM: forget them. */
    @Before
    @After
    public void forgetSharedFolders() throws Exception {
        // FileProvider's private static field sCache is reached by reflection; clearing it makes
        // the next share build its folder roots again for this test's files.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void typedNameArrivesAsOneSignatureImagePerCharacter() throws Exception {
        AutographAcitivity screen = Robolectric.buildActivity(AutographAcitivity.class).setup().get();
        assertEquals("艺术签名", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        EditText name = screen.findViewById(R.id.et_input_view);
        LinearLayout row = screen.findViewById(R.id.bitmapLayout);

        // A six-character name is refused: generating leaves the row empty.
        name.setText("欧阳春风雨露");
        screen.findViewById(R.id.btn_generate).performClick();
        assertEquals(0, row.getChildCount());

        // The surrounding spaces do not count, so " 李小龙 " yields three entries, one per character.
        name.setText(" 李小龙 ");
        shadowOf(Looper.getMainLooper()).idle(); // lets the buttons take a click again
        screen.findViewById(R.id.btn_generate).performClick();
        // The wait needs both three entries and a drawable in each, since the images may be filled
        // in after the entries are added.
        Await.until(() -> {
            if (row.getChildCount() != 3) return false;
            for (int i = 0; i < 3; i++)
                if (((ImageView) row.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) return false;
            return true;
        });

        // The moments share hands WeChat's moments screen the captured row.
        screen.findViewById(R.id.wechat_friend_share).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following get can still take
        // it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent moments = shadowOf(screen).getNextStartedActivity();
        // The share targets an external timeline screen by explicit class name.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        Uri shared = moments.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is read back through the content resolver; matching the row's width
        // shows that the whole row was captured at its own size.
        Bitmap sent = BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(shared));
        assertEquals(row.getWidth(), sent.getWidth());
    }
}
