/*
 * Drives the channel tab screen in Robolectric against a network letter server. The first test
 * reads the channel list itself and checks four things: the fragment shows one tab per channel, in
 * the same order; tabs and pager stay in step; a channel list loads a page of 10 and then the
 * remaining 2; and after that it stops asking. The second test hosts one channel page alone. It
 * checks that only one next-page request runs at a time, and that detaching and reattaching the
 * page reloads it from its first page instead of keeping the 12 letters.
 */
package com.dalvitec.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvitec.npc.www.Await;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.DalviTecAdapter;
import com.dalvitec.npc.www.bean.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DalviTecFragmentTest {

    @Test
    public void oneTabPerChannelAndAChannelPagesUntilAShortPage() throws Exception {
        // The expected channels come straight from the server endpoint. The \A delimiter makes
        // Scanner return the whole stream as one token, which fastjson then parses as a list.
        List<ChannelInfo> channels = JSON.parseArray(new Scanner(new URL("http://letters.example/love_letter/getType.php")
                .openStream(), "UTF-8").useDelimiter("\\A").next(), ChannelInfo.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DalviTecFragment tab = DalviTecFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TabLayout tabs = tab.getView().findViewById(R.id.tablayout);
        // The tabs are waited for rather than counted at once, because they fill in after the
        // fragment is added.
        Await.until(() -> tabs.getTabCount() > 0);
        assertEquals(channels.size(), tabs.getTabCount());
        for (int i = 0; i < channels.size(); i++) {
            assertEquals(channels.get(i).typename, tabs.getTabAt(i).getText().toString());
        }

        // A tab tap turns the page, and a turned page moves the tab.
        ViewPager pager = tab.getView().findViewById(R.id.index_vp);
        // Tab 1 exists only if the server returns at least two channels. Selecting it must move
        // the pager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // With smooth scrolling off, the page change is immediate, so the tab selection can be
        // checked right after.
        pager.setCurrentItem(0, false);
        assertEquals(0, tabs.getSelectedTabPosition());

        // The first channel (表白) holds 12 letters and the server sends 10 a page.
        final ListDataFragment first = (ListDataFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        Await.until(() -> first.getView() != null);
        final RecyclerView list = first.getView().findViewById(R.id.list_view);
        // A count of 10 means the first page has arrived. A child count above 0 means rows are
        // laid out, which the scroll below needs in order to reach the end.
        Await.until(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // A scroll far past the content height reaches the last row and starts the next-page load:
        // 10 + 2 gives 12.
        list.scrollBy(0, 100000);
        Await.until(() -> list.getAdapter().getItemCount() == 12);

        // Two letters are fewer than 5: scrolling to the end again asks for nothing more.
        assertFalse(((DalviTecAdapter) list.getAdapter()).isCanLoadMore());
        // Scrolling back up and down again reaches the end a second time. The sleep and the
        // main-looper idle give any further request time to return and be delivered, so a count
        // still at 12 shows none was made.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aChannelAsksOnceForTheNextPageAndARebuiltPageStartsAgainFromItsFirstLetter() throws Exception {
        // The channel is built by hand, so this test needs no channel list from the server.
        ChannelInfo channel = new ChannelInfo();
        channel.typeName = "biaobai";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListDataFragment page = ListDataFragment.newInstance(channel);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final RecyclerView list = page.getView().findViewById(R.id.list_view);
        Await.until(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // The scroll starts the request for page two. The check right after runs while that answer
        // is still pending, so load-more must already be off.
        list.scrollBy(0, 100000);
        // While that page is on its way, another scroll to the end asks for no other.
        assertFalse(((DalviTecAdapter) list.getAdapter()).isCanLoadMore());
        Await.until(() -> list.getAdapter().getItemCount() == 12);

        // A pager drops the page's view and builds it again.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The list is looked up again because the earlier RecyclerView belonged to the destroyed
        // view.
        final RecyclerView again = page.getView().findViewById(R.id.list_view);
        Await.until(() -> again.getAdapter().getItemCount() > 0 && again.getChildCount() > 0);
        // A count of 10 rather than 12 shows the rebuilt page asked for page one again, and its
        // first row holds that page's first letter.
        assertEquals(10, again.getAdapter().getItemCount());
        assertEquals("第一次见你", ((TextView) again.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
