/*
 * Opening the download page with an APK URL, a message and a button label should show an
 * UpdataDialog carrying those two texts. Pressing the dialog's button should dismiss it and start
 * DownService with the URL under the value extra.
 */
package com.solmelix.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.DownService;
import com.solmelix.view.UpdataDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownWebAcitivityTest {

    @Test
    public void appPageOffersItsDownloadDialogWhichStartsTheDownload() {
        // As NpcAppAdapter opens it for an app that is not installed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownWebAcitivity.class)
                .putExtra(DownWebAcitivity.INTENTURLKEY, "http://apps.example/files/poem-tool.apk")
                .putExtra("appname", "下载诗词工具？")
                .putExtra("apptext", "立即下载");
        // setup takes the activity through create, start and resume, and the dialog is expected to
        // be showing once that returns.
        Robolectric.buildActivity(DownWebAcitivity.class, intent).setup();

        // ShadowDialog keeps the most recently shown dialog, which is the one the activity opened.
        UpdataDialog dialog = (UpdataDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下载诗词工具？", ((TextView) dialog.findViewById(R.id.updata_msg)).getText().toString());
        Button down = dialog.findViewById(R.id.updata_down);
        assertEquals("立即下载", down.getText().toString());

        down.performClick();
        assertFalse(dialog.isShowing());
        // Robolectric does not run the service; the started intent is only recorded on the
        // application's shadow, where the test reads it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://apps.example/files/poem-tool.apk", started.getStringExtra("value"));
    }
}
