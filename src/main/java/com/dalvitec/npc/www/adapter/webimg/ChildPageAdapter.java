/*
 * Pages a caller-supplied list of ready-made views through a ViewPager. instantiateItem adds the
 * view at a position and returns that view as the page key, isViewFromObject matches by identity,
 * and destroyItem removes the same view again.
 */
package com.dalvitec.npc.www.adapter.webimg;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solmelix.baseadapter.BasePagerAdapter;

import java.util.ArrayList;

public class ChildPageAdapter extends BasePagerAdapter {

    private ArrayList<View> views;

    public ChildPageAdapter(ArrayList<View> views){
        this.views = views;
    }

    /**
     * Swaps the list without notifying the pager, so the change shows only after the owner
     * triggers a refresh.
     */
    public void setViews(ArrayList<View> views){
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // If adding fails, for example because the view still has a parent, the trace is printed
        // and the view is still returned as the page key.
        try{
            ((ViewPager) container).addView(views.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
        return views.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The empty body ignores any state the pager hands back.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
