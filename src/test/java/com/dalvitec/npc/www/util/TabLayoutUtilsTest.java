package com.dalvitec.npc.www.util;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvitec.npc.www.bean.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutUtilsTest {

    @Test
    public void givesOneTitledTabPerChannelJoinedToThePager() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(activity);
        final ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(tabLayout);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);

        // Local lists fill titleName (CoupletHotActivity); the server's list only typename (DalviTecFragment).
        final List<ChannelInfo> channels = new ArrayList<>();
        for (String title : new String[]{"\u70ed\u95e8", "\u516d\u5b57"}) {
            ChannelInfo info = new ChannelInfo();
            info.titleName = title;
            channels.add(info);
        }
        ChannelInfo fromServer = new ChannelInfo();
        fromServer.typename = "\u60c5\u4e66";
        channels.add(fromServer);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        new TabLayoutUtils(activity, pager, tabLayout).init(channels);

        assertEquals(3, tabLayout.getTabCount());
        assertEquals("\u70ed\u95e8", tabLayout.getTabAt(0).getText().toString());
        assertEquals("\u516d\u5b57", tabLayout.getTabAt(1).getText().toString());
        assertEquals("\u60c5\u4e66", tabLayout.getTabAt(2).getText().toString());
        assertEquals(0, tabLayout.getSelectedTabPosition());

        tabLayout.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabLayout.getSelectedTabPosition());
    }
}
