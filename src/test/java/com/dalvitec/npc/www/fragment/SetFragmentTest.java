/*
 * Tests SetFragment's poem and couplet panels as shown inside MainActivity. Each keyword panel
 * checks its input, asks the server, and opens TxtListActivity with the keyword, a line length and
 * the returned rows; ask types a keyword, clicks a panel's button and returns that Intent. Further
 * tests cover the refusal toasts, an answer that arrives after the screen closed, the local
 * acrostic composer, and the store fallback of the companion app icon.
 */
package com.dalvitec.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitec.npc.www.Await;
import com.dalvitec.npc.www.MainActivity;
import com.dalvitec.npc.www.MainActivityTest;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.TxtListActivity;
import com.dalvitec.npc.www.view.LabelsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetFragmentTest {
    /**
     * The controller is kept beside the activity so a test can take it through pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private View form;

    @Before
    public void openTheFirstTab() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // form is the root view of the SetFragment that MainActivityTest.tab returns for main;
        // every test types into and clicks views under it.
        form = MainActivityTest.tab(main, SetFragment.class).getView();
    }

    private Intent ask(int input, int button, String keyword) throws Exception {
        ((EditText) form.findViewById(input)).setText(keyword);
        form.findViewById(button).performClick();
        // peek leaves the Intent queued, so the get on the next line returns that same one and
        // clears it for the next call.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachPanelOpensAPoemListOfItsOwnKeywordAndLengthOnly() throws Exception {
        // The guabu panel asks for 七言 (tapped twice: it stays chosen) just before the shicimingju panel asks for 五言.
        ((LabelsView) form.findViewById(R.id.poem_length_labels)).getChildAt(1).performClick();
        ((LabelsView) form.findViewById(R.id.poem_length_labels)).getChildAt(1).performClick();
        // Each row holds the input id, the button id, the keyword, and the length its list must
        // carry under intentkey_value_j. The lengths 5, 7 and 5 show that one panel's length
        // choice does not carry into another.
        Object[][] panels = {{R.id.couplet_text_input, R.id.generate_btn, "春风十里", 5},
                {R.id.keyword_edit, R.id.poem_btn, "明月清风", 7}, {R.id.guabu_input, R.id.shici_send, "风花雪月", 5}};
        // These are rows from earlier panels. Each panel's rows must start with its keyword's
        // first character and be new, so a panel cannot show an earlier panel's answer.
        List<String> earlier = new ArrayList<>();
        for (Object[] panel : panels) {
            String keyword = (String) panel[2];
            Intent list = ask((int) panel[0], (int) panel[1], keyword);
            assertEquals(TxtListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(keyword, list.getStringExtra("intentkey_mark"));
            assertEquals(panel[3], list.getIntExtra("intentkey_value_j", 0));
            ArrayList<String> rows = list.getStringArrayListExtra("intentkey_value");
            assertFalse(rows.isEmpty());
            for (String row : rows) {
                assertTrue(row, row.startsWith(keyword.substring(0, 1)) && !earlier.contains(row));
            }
            earlier.addAll(rows);
        }
    }

    @Test
    public void anAnswerThatArrivesAfterTheUserLeftOpensNothing() throws Exception {
        ((EditText) form.findViewById(R.id.guabu_input)).setText("风花雪月");
        form.findViewById(R.id.shici_send).performClick();
        // Back on the loading dialog closes it and the screen before the answer is in.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // The activity is taken through full teardown before the answer is handled. The sleep lets
        // the network reply arrive, and idle delivers it on the main thread.
        screen.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrShortOrNonChineseOrPunctuatedKeywordIsRefused() {
        // Each pair is an input and the toast it must raise. They run in order, and each toast
        // replaces the last.
        String[][] cases = {{"", "请输入关键字"}, {"春风", "关键字至少3个字"}, {"春风，雨", "只能输入汉字，不能有符号"}, {"春风abc", "只能输入汉字，不能有符号"}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.keyword_edit)).setText(c[0]);
            form.findViewById(R.id.poem_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the four keywords may lead to a request, so no activity has been started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theAiPoemOpensALineWithEachKeywordCharacter() {
        ((EditText) form.findViewById(R.id.default_text)).setText("春眠");
        // The result is checked right after the click, so the two lines for the two characters
        // must be composed synchronously, with no server answer awaited.
        form.findViewById(R.id.compose_btn).performClick();
        TextView result = form.findViewById(R.id.result_text);
        assertEquals(View.VISIBLE, result.getVisibility());
        String[] lines = result.getText().toString().trim().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("春") && lines[1].startsWith("眠"));
    }

    @Test
    public void theCompanionAppIconOpensItsStorePageWhenTheAppIsAbsent() {
        // The companion app is not installed under Robolectric, so the click falls back to a view
        // Intent for its store page.
        form.findViewById(R.id.app_launch_icon).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.solmelix.imageku", market.getDataString());
    }
}
