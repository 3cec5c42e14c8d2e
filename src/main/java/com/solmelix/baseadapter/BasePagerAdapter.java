/*
 * Base for ViewPager adapters whose page objects are the page Views themselves; callers supply the
 * context and list through setactivit and setdata.
 */
package com.solmelix.baseadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter{
	public Context  context;
	public List<?> data;
	
	public void  setactivit(Context context){
		this.context=context;
	}
	
	public void  setdata(List<?> data){
		this.data=data;
	}
	
	@Override
	public  boolean  isViewFromObject(View view, Object object){
		
		return view==object;
	}
	@Override
	public int getCount() {
		// Needs setdata first, since data starts null.
		return data.size();
	}

}
