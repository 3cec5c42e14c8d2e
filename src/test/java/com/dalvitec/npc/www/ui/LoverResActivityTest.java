/*
 * Drives the three-tab poem screen under Robolectric. The first two tabs each hold a keyword form,
 * and submitting one either refuses a short keyword with a toast and starts nothing, or starts the
 * poem list with the keyword and the generated poems. The third tab shows a column of pictures.
 * The helper submit types into a given field, clicks a given button and checks which of those two
 * outcomes happened, so the test must set the field lover before calling it.
 */
package com.dalvitec.npc.www.ui;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvitec.npc.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoverResActivityTest {

    /**
     * Set by the test before any call to submit, which finds every view through this screen.
     */
    private LoverResActivity lover;

    /** Types the keyword, submits, and returns the poem list the form opened (null when none). */
    private Intent submit(int edit, int button, String keyword, boolean answered) throws Exception {
        ((EditText) lover.findViewById(edit)).setText(keyword);
        lover.findViewById(button).performClick();
        // One-slot array so the lambda passed to Await.until can store the intent it found; a
        // plain local variable could not be assigned inside the lambda.
        final Intent[] started = new Intent[1];
        if (answered) {
            Await.until(() -> (started[0] = shadowOf(lover).getNextStartedActivity()) != null);
            assertEquals(TxtListActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals(keyword, started[0].getStringExtra("intentkey_mark"));
        } else {
            // This check does not wait, so a refused keyword must leave nothing started by the
            // time the click returns.
            assertNull(shadowOf(lover).getNextStartedActivity());
        }
        return started[0];
    }

    @Test
    public void eachPoemFormOpensThePoemListAndRefusesShortKeywords() throws Exception {
        lover = Robolectric.buildActivity(LoverResActivity.class).setup().get();
        ViewPager pager = lover.findViewById(R.id.lover_pager);
        assertEquals(0, pager.getCurrentItem());

        // On the first form two characters are refused and three are accepted.
        submit(R.id.id_edit, R.id.id_submitbtn, "春夏", false);
        assertEquals(lover.getString(R.string.content_min_letter_toast), ShadowToast.getTextOfLatestToast());
        ArrayList<String> poems = submit(R.id.id_edit, R.id.id_submitbtn, "春夏秋", true).getStringArrayListExtra("intentkey_value");
        assertEquals(1, poems.size());
        // The single poem begins with the keyword's first character and has a line beginning with
        // its second, here 春 and then 夏.
        assertTrue(poems.get(0), poems.get(0).startsWith("春") && poems.get(0).contains("\n夏"));

        lover.findViewById(R.id.lover_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The second form refuses two characters with its own toast text, and four characters
        // yield two poems.
        submit(R.id.edit_value, R.id.center_value, "春夏", false);
        assertEquals(lover.getString(R.string.poem_least_content), ShadowToast.getTextOfLatestToast());
        poems = submit(R.id.edit_value, R.id.center_value, "春夏秋冬", true).getStringArrayListExtra("intentkey_value");
        assertEquals(2, poems.size());
        assertTrue(poems.get(0), poems.get(0).startsWith("春"));

        lover.findViewById(R.id.lover_tab3).performClick();
        assertEquals(2, pager.getCurrentItem());
        // 图集: a column of pictures.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView()).getChildAt(0);
        assertTrue(pictures.getChildCount() > 1 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
    }
}
