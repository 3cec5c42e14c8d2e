/*
 * Shows a tabbed pager of couplet categories: 热门 and lengths from 六字 to 十一字. initView sets the
 * title and calls loadTabs, which rebuilds the seven-entry tabs list and passes it to setupPager.
 * setupPager creates the fragment pager adapter over that list, selects the first page and has
 * TabLayoutUtils link the TabLayout to the ViewPager. Butter Knife fills the view fields before
 * initView runs.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.adapter.couplet.HotFragmetnViewPageAdapter;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Provide 热点页面
 */

public class CoupletHotActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleView;
    HotFragmetnViewPageAdapter pagerAdapter;
    @BindView(R.id.tab_layout_home)
    TabLayout tabLayout_home;
    @BindView(R.id.viewpager_home)
    ViewPager viewpager_home;
    List<ChannelInfo> tabs = new ArrayList<>();

    private void setupPager(List<ChannelInfo> list) {
        pagerAdapter = new HotFragmetnViewPageAdapter(this, getSupportFragmentManager(), list);
        // Setting the offscreen limit to the tab count, 7 here, keeps every page alive, so
        // switching tabs does not rebuild fragments.
        viewpager_home.setOffscreenPageLimit(list.size());
        viewpager_home.setAdapter(pagerAdapter);
        viewpager_home.setCurrentItem(0);
        // TabMode 会影响 tab 合理化显示  固定大小和滑动大小 自行选择
        // MODE_FIXED 是固定大小 这里采用 等分宽度显示
        tabLayout_home.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils tabLayoutUtils = new TabLayoutUtils(this, viewpager_home, tabLayout_home);
        tabLayoutUtils.init(list);
    }

    private void loadTabs() {
        // Clearing first means a repeated call rebuilds exactly seven tabs instead of appending
        // duplicates.
        tabs.clear();
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.titleName = "热门";
        tabs.add(channelInfo);
        ChannelInfo channelInfo1 = new ChannelInfo();
        channelInfo1.titleName = "六字";
        tabs.add(channelInfo1);
        ChannelInfo channelInfo2 = new ChannelInfo();
        channelInfo2.titleName = "七字";
        tabs.add(channelInfo2);
        ChannelInfo channelInfo3 = new ChannelInfo();
        channelInfo3.titleName = "八字";
        tabs.add(channelInfo3);
        ChannelInfo channelInfo4 = new ChannelInfo();
        channelInfo4.titleName = "九字";
        tabs.add(channelInfo4);
        ChannelInfo channelInfo5 = new ChannelInfo();
        channelInfo5.titleName = "十字";
        tabs.add(channelInfo5);
        ChannelInfo channelInfo7 = new ChannelInfo();
        channelInfo7.titleName = "十一字";
        tabs.add(channelInfo7);
        // The same list object is handed to the pager, so the tab order here is the page order.
        setupPager(tabs);
    }

    @Override
    public void onPostInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotcouplet;
    }

    @Override
    public void initView() {
        titleView.setText("对联");
        loadTabs();

    }


    @OnClick({R.id.back_iv})
    public void onClick(View view) {
        int id = view.getId();
        // Only back_iv is bound to this handler, and it closes the page.
        if (id == R.id.back_iv) {
            finish();
        }
    }
}
