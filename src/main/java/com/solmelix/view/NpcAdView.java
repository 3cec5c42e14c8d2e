/*
 * Shows a paged image banner of apps fetched from a server, and on tap either opens the app or
 * starts a download service. loadShowView requests the list for a given name and parses each
 * J_data entry into a string map with apkname, path, startActivity, apkPackage and img keys. It
 * posts the list through the handler, which makes the banner visible and calls initpage to bind
 * NpcAdviewItem pages and the click listener. A response whose J_return is false hides the banner
 * instead. The hosting context must be an Activity.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.DownService;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.impl.OnItemClickListener;
import com.solmelix.view.util.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告条
 *         List<HashMap<String, String>> list   必须提供的数据
 * Map map=new HashMap<>();
 * map.put("apkname","名字");
 * map.put("path","下载路径");
 * map.put("startActivity","启动的Activity类名");
 * map.put("img","图片路径");
 * map.put("apkPackage","包名");
 */
public class NpcAdView extends LinearLayout {
    /**
     * Used to start activities and services from the click handler, and cast to Activity for the
     * banner.
     */
    private Context mContext;
    private ConvenientBanner mViewPager;
    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that constructs the view. Each message carries the parsed ad list in obj and drives a banner
     * rebind.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Makes the banner visible again in case an earlier response with J_return false set
            // it to GONE.
            mViewPager.setVisibility(View.VISIBLE);
            List<HashMap<String, String>> list = (List<HashMap<String, String>>) msg.obj;
            initpage(list);
            super.handleMessage(msg);
        }
    };

    public NpcAdView(Context context) {
        super(context);
        mContext = context;
        // Inflates with attachToRoot true, so the returned view is this NpcAdView itself and the
        // banner is looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.npc_adview_ui, this, true);
        mViewPager = view.findViewById(R.id.convenientBanner);
        // The cast assumes the context is an Activity; any other Context throws ClassCastException
        // during construction.
        mViewPager.setActivity((Activity) mContext);
    }

    public NpcAdView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.npc_adview_ui, this, true);
        mViewPager = view.findViewById(R.id.convenientBanner);
        mViewPager.setActivity((Activity) mContext);
    }

    private void getdata() {
        FinalHttp http = new FinalHttp();
        // The query value is percent-encoded quotes around the name, so the server receives
        // name="mmapk".
        http.get("https://www.appserver.example/getUrl/getmm_adview.php?name=%22mmapk%22", new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (!jsonObject.getBoolean("J_return")) {
                        mViewPager.setVisibility(GONE);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("J_data");
                        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject adJson = (JSONObject) jsonArray.get(i);
                            String name = adJson.getString("name"); //name
                            String str_apkname = adJson.getString("apkname");//apkname
                            String str_path = adJson.getString("path");//path
                            String str_startActivity = adJson.getString("startActivity");//startActivity
                            String str_apkPackage = adJson.getString("apkPackage");//apkPackage
                            String str_img = adJson.getString("img");//img
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("apkname", str_apkname);
                            hashMap.put("path", str_path);
                            hashMap.put("startActivity", str_startActivity);
                            hashMap.put("apkPackage", str_apkPackage);
                            hashMap.put("img", str_img);
                            list.add(hashMap);

                            Message msg = new Message();
                            msg.obj = list;
                            handler.sendMessage(msg);


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int strCode, String strMsg) {

            }
        });
    }

    /**
     * Binds the list with a factory that makes one NpcAdviewItem per page, sets the two dot
     * drawables as a right-aligned indicator, then refreshes. The click listener reads the data
     * back from the banner, so a position always indexes the list currently shown.
     */
    private void initpage(final List<HashMap<String, String>> list) {
        mViewPager
                .setPages(new CBViewHolderCreator<NpcAdviewItem>() {
                    @Override
                    public NpcAdviewItem createHolder() {
                        return new NpcAdviewItem();
                    }
                }, list)
                        //设置指示器
                .setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_select})
                        //设置指示器位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        //刷新
        mViewPager.notifyDataSetChanged();
        mViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 点击图片事件
                List<HashMap<String, String>> data = mViewPager.getdata();
                try {
                    // Tries to open the installed app; if the package or activity cannot be
                    // started, the exception leads to the download path below.
                    J_jump_app(mContext, data.get(position).get("apkPackage"), data.get(position).get("startActivity"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Only one DownService is started at a time: if it is already running, the tap
                    // is just logged and no new download is requested.
                    if (!XUtil.isServiceRunning(mContext, "com.solmelix.uitl.DownService")) {
                        Intent intent = new Intent();
                        // The whole map for the tapped item goes in the value extra; HashMap is
                        // Serializable, so it is stored that way.
                        intent.putExtra("value", data.get(position));
                        intent.setClass(mContext, DownService.class);
                        mContext.startService(intent);
                    } else {
                        Log.i("aa", "=======================已经在下载中....");
                    }
                }
            }
        });
    }

    /**
     * 根据包名和类名启动app
     *
     * @param context       当前上下文
     * @param app_packname  包名
     * @param app_launchapp 启动的Activity类名
     */
    private void J_jump_app(Context context, String app_packname,
                            String app_launchapp) {
        // Explicit intent by package and class name; startActivity throws
        // ActivityNotFoundException when no such activity exists, and the caller relies on that to
        // fall back to downloading.
        Intent mIntent = new Intent();
        mIntent.setClassName(app_packname, app_launchapp);
        context.startActivity(mIntent);
    }

    /**
     * The public entry point. packname is appended as-is as the name parameter, so com.example.app
     * gives ...?name=com.example.app. A failed request is only logged and leaves the banner as it
     * is.
     */
    public void loadShowView(String packname) {
        FinalHttp http = new FinalHttp();
        Log.i("aa", "https://www.appserver.example/getUrl/getmm_adview.php?name=" + packname);
        http.get("https://www.appserver.example/getUrl/getmm_adview.php?name=" + packname, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i("aa", t.toString());
            }

            @Override
            public void onSuccess(Object o) {
                Log.i("aa", o.toString());
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // getBoolean throws JSONException if J_return is missing or not a boolean;
                    // that reaches the catch below and leaves the banner unchanged.
                    if (!jsonObject.getBoolean("J_return")) {
                        mViewPager.setVisibility(GONE);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("J_data");
                        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject adJson = (JSONObject) jsonArray.get(i);
                            String name = adJson.getString("name"); //name
                            String str_apkname = adJson.getString("apkname");//apkname
                            String str_path = adJson.getString("path");//path
                            String str_startActivity = adJson.getString("startActivity");//startActivity
                            String str_apkPackage = adJson.getString("apkPackage");//apkPackage
                            String str_img = adJson.getString("img");//img
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("apkname", str_apkname);
                            hashMap.put("path", str_path);
                            hashMap.put("startActivity", str_startActivity);
                            hashMap.put("apkPackage", str_apkPackage);
                            hashMap.put("img", str_img);
                            list.add(hashMap);

                            // A message is posted after each entry with the same list object, so
                            // the handler may run once per entry, each time rebinding the banner
                            // with the list as it stands at that moment.
                            Message msg = new Message();
                            msg.obj = list;
                            handler.sendMessage(msg);


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
