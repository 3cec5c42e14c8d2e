/*
 * Builds a fixed list of four image channels, each a tab title plus a base link, and feeds it to a
 * ViewPager and a TabLayout. initData fills channels before setupViewPager, which reads the list's
 * size for the offscreen limit and passes the list to both the adapter and TabLayoutUtils. The
 * back view, wired through HttpImageHomeActivity_ViewBinding, closes the screen.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.webimg.ChildFragmentViewPageAdapter;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class HttpImageHomeActivity extends BaseActivity {


    @BindView(R.id.titleView)
    TextView     titleView;


    @BindView(R.id.tabLayout_home)
    TabLayout    tabLayout_home;
    @BindView(R.id.viewpager_home)
    ViewPager    viewpager_home;


    /**
     * The same list object reaches the adapter and TabLayoutUtils, so pages and tabs are built
     * from one source.
     */
    List<ChannelInfo> channels = new ArrayList<>();
    ChildFragmentViewPageAdapter adapter;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        ChannelInfo first = new ChannelInfo();
        first.titleName = "国内模特";
        first.link_url = "https://www.meinvtu123.net/a/list_1_";
        channels.add(first);

        ChannelInfo second = new ChannelInfo();
        second.titleName = "日韩模特";
        second.link_url = "https://www.meinvtu123.net/a/rh/list_3_";
        channels.add(second);

        ChannelInfo three = new ChannelInfo();
        three.titleName = "欧美模特";
        three.link_url = "https://www.meinvtu123.net/a/om/list_4_";
        channels.add(three);

        ChannelInfo four = new ChannelInfo();
        four.titleName = "最新更新";
        four.link_url = "https://www.meinvtu123.net/a/55/list_55_";
        channels.add(four);

        setupViewPager(channels);




    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_bizhi_home;
    }

    private void setupViewPager(List<ChannelInfo> mlist) {
        adapter = new ChildFragmentViewPageAdapter(this,getSupportFragmentManager(),mlist);
        // With four channels the limit is 4, more than the three other pages, so no page is
        // destroyed and rebuilt while swiping.
        viewpager_home.setOffscreenPageLimit(mlist.size());
        viewpager_home.setAdapter(adapter);
        viewpager_home.setCurrentItem(0);
        // MODE_FIXED shares the bar's width among the tabs instead of letting them scroll, which
        // suits a short fixed list.
        tabLayout_home.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils tabLayoutUtils = new TabLayoutUtils(this,viewpager_home,tabLayout_home);
        // Runs after setAdapter, so TabLayoutUtils receives a pager that already has its pages.
        tabLayoutUtils.init(mlist);

    }


    /**
     * Only the back id is bound, so any other view id passed in falls through the switch and
     * nothing happens.
     */
    @OnClick({
            R.id.back,

    })
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

        }
    }

}
