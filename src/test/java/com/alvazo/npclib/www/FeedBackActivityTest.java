/*
 * Runs FeedBackActivity under Robolectric. Input that is too short is refused on the screen
 * itself, while a longer message is posted to the test server and then found in the log the server
 * writes.
 */
package com.alvazo.npclib.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.dalvitec.npc.www.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void refusesFeedbackUnderFiveCharacters() {
        // setup() takes the activity through create, start and resume, so its views exist.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.iv_ed)).setText("abcd");
        Button submit = screen.findViewById(R.id.iv_submit);

        submit.performClick();

        // The toast is the only sign of refusal.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the button is only disabled while a post is pending.
        assertTrue(submit.isEnabled());
        // A refused submit leaves the screen open, whereas a successful post closes it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void postsFeedbackThatTheServerKeeps() throws Exception {
        // The server appends each post to feedback.log in its output folder, which holds the trust store too.
        File log = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "feedback.log");
        // The timestamp makes the message unique, so a line left in the log by an earlier run
        // cannot make the test pass.
        String message = "壁纸很好看，希望多更新 " + System.currentTimeMillis();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.iv_ed)).setText(message);

        screen.findViewById(R.id.iv_submit).performClick();
        // The reply comes back on the main looper, which Await keeps running until the activity
        // finishes.
        Await.until(screen::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The whole log is read as UTF-8 because the message holds non-ASCII text.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(message));
    }
}
