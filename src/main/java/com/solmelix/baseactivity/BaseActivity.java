/*
 * Gives subclasses helpers that add views into containers of the activity's current layout and
 * wire a SildingFinishLayout so a swipe finishes a chosen activity. Each helper looks its
 * container up by id, so it must run after setContentView with a layout that holds that id;
 * otherwise the lookup is null, the exception is caught and printed, and nothing changes.
 */
package com.solmelix.baseactivity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.view.SildingFinishLayout;

public class BaseActivity extends AppCompatActivity  {  
	 

	
	
	//初始化头部
	  public  void installHeaderView(View view){
		  try{
			  LinearLayout laout=findViewById(R.id.head_ui);
			  laout.addView(view);
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
	  
	  //初始化内容区
	   public  void installContentView(View view){
          try{
        	   LinearLayout laout=findViewById(R.id.content_ui);
		        laout.addView(view);
          }catch(Exception e){
        	  e.printStackTrace();
          }
	  }
	
	
	
	/**
	 * 让一个Activity滑动退出（需要在Activity的布局放置一个SildingFinishLayout）
	 * 
	 * @param activity 滑动结束时关闭的Activity
	 * @param v 响应滑动的View，为null时使用SildingFinishLayout本身
	 */
	public void finshiActivity(final Activity  activity,View v) {
		try {
			SildingFinishLayout mSlideFinisher = findViewById(R.id.sildingFinishLayout);
		 
			mSlideFinisher.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

				@Override
				public void onSildingFinish() {
					activity.finish();
				}
			});
			// With no touch view given, swipes are detected on the whole sliding layout.
			if(v==null){
			mSlideFinisher.setTouchView( mSlideFinisher);
			}else{
				 mSlideFinisher.setTouchView(v);
			}
			
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
     
  

}
