/*
 * Builds one WebImgImageFragment per ChannelInfo at construction and serves them to a ViewPager by
 * position, using each channel's typename as the tab title. getCount reads items while getItem
 * reads fragments, so the two lists must keep the same length.
 */
package com.dalvitec.npc.www.adapter.webimg;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.ui.webimage.fragment.WebImgImageFragment;

import java.util.ArrayList;
import java.util.List;

public class ChildFragmentViewPageAdapter extends FragmentStatePagerAdapter {

    public List<ChannelInfo> items;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public ChildFragmentViewPageAdapter(Context context,
                                   FragmentManager fm, List<ChannelInfo> items) {
        super(fm);
        this.items = items;
        fragments.clear();
        // A null list throws here, and an empty one gives no pages.
        for (int i = 0; i < items.size(); i++) {
            ChannelInfo info = items.get(i);
                fragments.add(WebImgImageFragment.newInstance(info));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        ChannelInfo info = items.get(position);
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).typename;
    }
}
