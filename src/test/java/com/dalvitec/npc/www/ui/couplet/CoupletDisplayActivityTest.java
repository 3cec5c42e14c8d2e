/*
 * Checks the couplet display screen, opened with a TextTypeBean under "INTENTKEY". Save writes a
 * bitmap of the frame with exactly the frame's size, reports it to the media scanner, and leaves
 * the banner button visible. Share starts a chooser wrapping a send intent whose stream URI, under
 * the app's file-provider authority, decodes to a bitmap as wide as the frame.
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
import android.view.View;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.TextTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class CoupletDisplayActivityTest {

    @Test
    public void saveAndShareHandOnTheCapturedCouplet() throws Exception {
        // Only the upper and lower lines are set; all other fields keep their defaults.
        TextTypeBean couplet = new TextTypeBean();
        couplet.uptxt = "春风迎百福";
        couplet.downtxt = "瑞雪兆丰年";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CoupletDisplayActivity.class).putExtra("INTENTKEY", couplet);
        CoupletDisplayActivity display = Robolectric.buildActivity(CoupletDisplayActivity.class, open).setup().get();
        View frame = display.findViewById(R.id.bitmap_layout);

        display.findViewById(R.id.bt_save).performClick();
        // ShadowMediaScannerConnection records the paths passed to the scanner, which lets the
        // test wait for the save to finish and then find the file.
        Await.until(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        Bitmap saved = BitmapFactory.decodeFile(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        assertEquals(View.VISIBLE, display.findViewById(R.id.bt_hp).getVisibility());

        display.findViewById(R.id.share_save).performClick();
        Await.until(() -> shadowOf(display).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(display).getNextStartedActivity();
        // The chooser wraps the actual send intent under EXTRA_INTENT, and the image URI sits in
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must match exactly; a different provider would fail here before the image
        // is read.
        assertEquals("com.dalvitec.doutu.www.fileprovider", shared.getAuthority());
        Bitmap sent = BitmapFactory.decodeStream(display.getContentResolver().openInputStream(shared));
        assertEquals(frame.getWidth(), sent.getWidth());
    }
}
