package com.alvazo.npclib.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void refusesFeedbackUnderFiveCharacters() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.iv_ed)).setText("abcd");
        Button submit = (Button) screen.findViewById(R.id.iv_submit);

        submit.performClick();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the button is only disabled while a post is pending.
        assertTrue(submit.isEnabled());
        assertFalse(screen.isFinishing());
    }
}
