/*
 * Checks the about screen. It shows the version label, the feedback row opens the feedback screen,
 * and the privacy and rule rows open the library web screen with the page path under "value_path".
 * The more-apps list is filled from the server, and tapping an entry's image starts the download
 * screen with that entry's URL and name.
 */
package com.dalvitec.npc.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.npclib.www.FeedBackActivity;
import com.alvazo.npclib.www.LibWebActivity;
import com.dalvitec.npc.www.Await;
import com.dalvitec.npc.www.R;
import com.solmelix.baseactivity.DownWebAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void rowsOpenFeedbackTheRulesAndAnAppToDownload() throws Exception {
        VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.row_feedback).performClick();
        // Each row click is checked straight away with getNextStartedActivity, which removes the
        // intent, so the next check sees only the next row's intent.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.row_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(LibWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://www.appserver.example/web/privacy_policy.html", privacy.getStringExtra("value_path"));
        about.findViewById(R.id.row_rule).performClick();
        Intent rule = shadowOf(about).getNextStartedActivity();
        assertEquals(LibWebActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("http://www.appserver.example/web/peomrule.html", rule.getStringExtra("value_path"));

        // More apps: the server's list, none of them installed here, so a tap offers the download.
        final ListView apps = about.findViewById(R.id.mlist);
        // The app list is filled after the screen is set up, so the test waits for the first row
        // to be laid out.
        Await.until(() -> apps.getChildCount() > 0);
        // Adapter items are maps, and the download intent must carry this item's app_url and
        // app_name values.
        Map<?, ?> app = (Map<?, ?>) apps.getAdapter().getItem(0);
        // The click goes to the image view inside the row, not to the row itself.
        apps.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(DownWebAcitivity.class.getName(), download.getComponent().getClassName());
        assertEquals(app.get("app_url"), download.getStringExtra("intenturlkey"));
        assertEquals(app.get("app_name"), download.getStringExtra("appname"));
    }
}
