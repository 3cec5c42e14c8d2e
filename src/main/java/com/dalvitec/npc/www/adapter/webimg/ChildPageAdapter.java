package com.dalvitec.npc.www.adapter.webimg;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solmelix.baseadapter.BasePagerAdapter;

import java.util.ArrayList;

/**
 * A pager over a fixed list of views. Each page object is the view itself.
 */
public class ChildPageAdapter extends BasePagerAdapter {

    private ArrayList<View> views;

    public ChildPageAdapter(ArrayList<View> views){
        this.views = views;
    }

    /**
     * Swaps the list without notifying the pager, so the caller must trigger a refresh.
     */
    public void setViews(ArrayList<View> views){
        this.views = views;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));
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
    public Object instantiateItem(View arg0, int arg1) {
        // If adding the view fails, the error is logged and the view is still returned as the page
        // object.
        try{
            ((ViewPager) arg0).addView(views.get(arg1));
        }catch (Exception e){
            e.printStackTrace();
        }
        return views.get(arg1);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the view itself as the page key.
        return arg0 == arg1;
    }

    /**
     * Left empty so that no saved state is restored.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }
}
