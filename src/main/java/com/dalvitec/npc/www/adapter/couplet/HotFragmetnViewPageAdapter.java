/*
 * Builds one fragment per ChannelInfo up front and hands them to a ViewPager by position, using
 * each channel's titleName as the tab title. Page 0 gets a CoupletHotFragment and every later page
 * a CoupletNumberFragment, so three channels give one hot page and two numbered ones.
 */
package com.dalvitec.npc.www.adapter.couplet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.ui.couplet.fragment.CoupletHotFragment;
import com.dalvitec.npc.www.ui.couplet.fragment.CoupletNumberFragment;

import java.util.ArrayList;
import java.util.List;

public class HotFragmetnViewPageAdapter extends FragmentStatePagerAdapter {
    public List<ChannelInfo> items;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public HotFragmetnViewPageAdapter(Context context,
                                           FragmentManager fm, List<ChannelInfo> items) {
        super(fm);
        this.items = items;
        fragments.clear();
        // A null items list throws here, and an empty one gives a pager with no pages.
        for (int i = 0; i < items.size(); i++) {
            ChannelInfo info = items.get(i);
            // the first page is the hot list, the others are numbered pages
            if (i == 0){
                fragments.add(CoupletHotFragment.newInstance(info));
            }else {
                fragments.add(CoupletNumberFragment.newInstance(info));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        ChannelInfo info = items.get(position);
        // Relies on fragments matching items index for index, which holds only while items is left
        // unchanged after construction.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).titleName;
    }
}
