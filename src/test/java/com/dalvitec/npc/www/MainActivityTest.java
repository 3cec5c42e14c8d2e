/*
 * Starts the whole MainActivity under Robolectric against the test server. The first test waits
 * until each of the four pager tabs shows its loaded content, switches tabs through the bottom bar
 * and checks that a second back press closes the app. The second test waits for the update dialog,
 * taps its download button and checks that DownService was started with a download URL. Await
 * drives the main looper in both tests until server answers arrive.
 */
package com.dalvitec.npc.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitec.npc.www.fragment.DalviTecFragment;
import com.dalvitec.npc.www.fragment.ImageFragment;
import com.dalvitec.npc.www.fragment.MuenFragment;
import com.dalvitec.npc.www.fragment.SetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first attached fragment of the given type and throws if none is attached, so the
     * pager must already have created that tab.
     */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void fourTabsLoadTheirContentAndBackTwiceCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.container);
        // The pager holds four pages.
        assertEquals(4, pager.getAdapter().getCount());

        // The settings tab needs no network, so it is checked at once.
        assertNotNull(tab(main, SetFragment.class).getView().findViewById(R.id.poem_btn));
        final ImageView cover = tab(main, MuenFragment.class).getView().findViewById(R.id.left_cover);
        // The cover image is set only after an image has loaded from the server.
        Await.until(() -> cover.getDrawable() != null);
        final RecyclerView categories = tab(main, ImageFragment.class).getView().findViewById(R.id.recyclerView);
        // The image tab waits until its list has exactly 20 categories from the server.
        Await.until(() -> categories.getAdapter().getItemCount() == 20);
        final TabLayout channels = tab(main, DalviTecFragment.class).getView().findViewById(R.id.tablayout);
        // The channel tab waits until it has four tabs built from the server's answer.
        Await.until(() -> channels.getTabCount() == 4);

        // Tapping the bottom-bar icon moves the pager to page 3 and recolours the tab labels.
        main.findViewById(R.id.img_love_tab).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimary), ((TextView) main.findViewById(R.id.tv_love_tab)).getCurrentTextColor());
        // The label of a tab that is not selected gets the unselected colour.
        assertEquals(ContextCompat.getColor(main, R.color.tab_unselect), ((TextView) main.findViewById(R.id.tv_set_tab)).getCurrentTextColor());

        // The first back press only shows a toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back press soon afterwards finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateAndDownloadsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update check runs when the activity starts; the test waits for its dialog to show.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_message);
        // The dialog shows a non-empty message from the server.
        assertFalse(message.getText().toString().isEmpty());

        // The download button is found by its view tag 1.
        dialog.getWindow().getDecorView().findViewWithTag(1).performClick();

        assertFalse(dialog.isShowing());
        // Tapping it closes the dialog and starts DownService, which is read back from the
        // activity's queue of started services.
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(com.solmelix.uitl.DownService.class.getName(), download.getComponent().getClassName());
        // The service receives the download URL in its value extra.
        assertTrue(download.getStringExtra("value").startsWith("http://"));
    }
}
