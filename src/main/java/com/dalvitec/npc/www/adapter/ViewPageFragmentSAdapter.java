/*
 * Builds one ListDataFragment per ChannelInfo in the constructor, serves those fragments by
 * position and takes each page title from its channel's typename.
 */
package com.dalvitec.npc.www.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.fragment.ListDataFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentSAdapter extends FragmentStatePagerAdapter {

    public List<ChannelInfo> typeList;
    private List<Fragment> fragments=new ArrayList<Fragment>();

    public ViewPageFragmentSAdapter(Context context,FragmentManager fm, List<ChannelInfo> typeList) {
        super(fm);
        this.typeList=typeList;
        fragments.clear();
        // The fragments are built once here, while the count and titles read typeList live, so the
        // two stay aligned only while typeList keeps the contents it had at construction.
        for(int i=0;i<typeList.size();i++){
            fragments.add(ListDataFragment.newInstance(typeList.get(i)));
        }
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Fragment getItem(int pos) {
      return fragments.get(pos);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return typeList.get(position).typename;
    }
}
