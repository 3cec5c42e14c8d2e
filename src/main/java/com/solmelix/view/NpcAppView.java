/*
 * Lists apps fetched from a server for the current package in a ListView. The XML constructor
 * inflates the layout, prepares an NpcAppAdapter and fetches at once. Each J_data entry becomes a
 * map with app_name, app_packname, app_logo, app_url and app_comment, and the list goes to the
 * handler, which loads it into the adapter and attaches the adapter to the list view.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.baseadapter.NpcAppAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NpcAppView extends RelativeLayout {
	private Context mContext;
	private ListView mListView;
	private NpcAppAdapter mAdapter;
	/**
	 * Tied to the Looper of the constructing thread; each message replaces the adapter's data and
	 * sets the adapter on the list view again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<Map<String,String>> list = (List<Map<String,String>>) msg.obj;
			mAdapter.setdata(list);
			mListView.setAdapter(mAdapter);
			super.handleMessage(msg);
		}
	};
	/**
	 * This constructor neither inflates the layout nor fetches, so mListView and mAdapter stay
	 * null.
	 */
	public NpcAppView(Context context) {
		super(context);
		mContext=context;
	}

	public NpcAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		View view = LayoutInflater.from(context).inflate(R.layout.app_push_ui,this,true);
		mListView = view.findViewById(R.id.mlist);
		mAdapter=new NpcAppAdapter();
		// The cast requires an Activity context; otherwise construction throws ClassCastException.
		mAdapter.setactivity((Activity) mContext);
		getdata();
	}
	private void getdata() {
		FinalHttp http = new FinalHttp();
        // The query carries the host app's own package name, so the server returns the list for
        // that app.
        http.get("http://www.appserver.example/OldCode/select_apps_url.php?app_packname="+mContext.getPackageName(), new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int strCode, String strMsg) {
			}
			@Override
			public void onSuccess(Object o) {
				try {
					JSONObject jsonObject = new JSONObject(o.toString());
					// No J_return flag is checked here; a missing J_data throws JSONException,
					// which is caught below, and no list is shown.
					JSONArray jsonArray = jsonObject.getJSONArray("J_data");
					List<Map<String,String>> list=new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject appJson = (JSONObject) jsonArray.get(i);
						String str_app_name = appJson.getString("app_name");
						String str_app_packname = appJson.getString("app_packname");
						String str_app_logo = appJson.getString("app_logo");
						String str_app_url = appJson.getString("app_url");
						String str_app_comment = appJson.getString("app_comment");
						Map<String,String> map=new HashMap<>();
						map.put("app_name",str_app_name);
						map.put("app_packname",str_app_packname);
						map.put("app_logo",str_app_logo);
						map.put("app_url",str_app_url);
						map.put("app_comment",str_app_comment);
						list.add(map);
						Log.i("aa",str_app_name+"======="+str_app_packname+"===="+str_app_logo+"==="+str_app_url);
						// Posted once per entry with the same growing list, so one response may
						// refresh the adapter several times.
						Message msg = new Message();
						msg.obj = list;
						handler.sendMessage(msg);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
