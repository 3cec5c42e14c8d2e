package com.dalvitec.npc.www.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.dalvitec.npc.www.bean.ChannelInfo;

import java.util.List;

/**
 * Fills a TabLayout with one tab per channel and joins it to the pager both ways: a tab tap turns
 * the page and a swipe moves the tab indicator.
 */
public class TabLayoutUtils {

    private final ViewPager viewPager;
    private final TabLayout tabLayout;

    public TabLayoutUtils(Context context, ViewPager viewPager, TabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    /**
     * A tab's title is the channel's titleName, or its typename where titleName is empty (the
     * local lists fill titleName, the server's list typename).
     */
    public void init(List<ChannelInfo> channels) {
        tabLayout.removeAllTabs();
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < channels.size(); i++) {
            ChannelInfo info = channels.get(i);
            String title = TextUtils.isEmpty(info.titleName) ? info.typename : info.titleName;
            tabLayout.addTab(tabLayout.newTab().setText(title), i == current);
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
