/*
 * Pages a list of prebuilt views in a ViewPager. When a page is shown, the view at its position is
 * added to the pager, and when the page is destroyed that same view is removed. Each view serves
 * as its own page key, so isViewFromObject compares by identity.
 */
package com.dalvitec.npc.www.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solmelix.baseadapter.BasePagerAdapter;

import java.util.ArrayList;

public class TempPageAdapter extends BasePagerAdapter {

    private ArrayList<View> views;

    public TempPageAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * This swaps the backing list only; the page count and pages follow it once the pager is
     * notified.
     */
    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        try {
            ((ViewPager) container).addView(views.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    /**
     * The body is left empty, so no saved pager state is restored.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
