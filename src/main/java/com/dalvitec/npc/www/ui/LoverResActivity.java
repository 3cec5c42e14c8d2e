/*
 * Holds three fragment pages in a ViewPager under a back button and three tabs. onCreate builds
 * the pages in a fixed order, and onClick maps each tab to a page index, so the order of pages and
 * the tab cases must match.
 */
package com.dalvitec.npc.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.MyFragmentPagerAdapter;
import com.dalvitec.npc.www.fragment.Letter2Fragment;
import com.dalvitec.npc.www.fragment.Letter3Fragment;
import com.dalvitec.npc.www.fragment.MosaicValueFragment;

import java.util.ArrayList;

/**
 * The menu tab's lover entry: the two acrostic forms and the static picture page, one a page; the
 * tabs above the pager turn to their page.
 */
public class LoverResActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lover_res);
        ((TextView) findViewById(R.id.tv_navtitle)).setText(R.string.lover_muen);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.lover_tab1).setOnClickListener(this);
        findViewById(R.id.lover_tab2).setOnClickListener(this);
        findViewById(R.id.lover_tab3).setOnClickListener(this);
        // The order is the pager index: tab1 goes to 0, tab2 to 1, tab3 to 2.
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new Letter2Fragment());
        pages.add(new Letter3Fragment());
        pages.add(new MosaicValueFragment());
        pager = findViewById(R.id.lover_pager);
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), pages));
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.lover_tab1:
                pager.setCurrentItem(0);
                break;
            case R.id.lover_tab2:
                pager.setCurrentItem(1);
                break;
            case R.id.lover_tab3:
                pager.setCurrentItem(2);
                break;
        }
    }
}
