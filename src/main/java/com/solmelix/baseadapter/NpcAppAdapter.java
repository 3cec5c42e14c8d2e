/*
 * Shows one app logo per row and launches that app when its logo is tapped. Each row is a map of
 * strings read by key: app_logo for the image, app_packname to find the installed app, and
 * app_url, app_name and app_comment for the download screen. activity and data come from JAdapter.
 * A tap either starts the app's launcher activity or, when the package is not installed, opens
 * DownWebAcitivity with the download details.
 */
package com.solmelix.baseadapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.baseactivity.DownWebAcitivity;
import com.solmelix.bean.CacheView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class NpcAppAdapter extends JAdapter implements View.OnClickListener {
	private CacheView  cacheview;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		// A new row is inflated on every call, and the layout must contain the imageView id.
		LinearLayout  view=(LinearLayout) activity.getLayoutInflater().inflate(R.layout.app_item_ui,null);
		cacheview=new CacheView();
		cacheview.Image1=view.findViewById(R.id.imageView);
        view.setTag(cacheview);
        Map<String,String>  map=(Map<String, String>) data.get(position);
		 FinalBitmap.create(activity).display(cacheview.Image1, map.get("app_logo"));
		 // The row's map rides on the image as its tag, so onClick recovers it without needing the
		 // position.
		 cacheview.Image1.setTag(data.get(position));
		 cacheview.Image1.setOnClickListener(this);
		 return  view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.imageView){
			Map<String,String>  map=(Map<String, String>) v.getTag();
			doStartApplicationWithPackageName(map);
		}
	}
	private  void  doStartApplicationWithPackageName(Map<String, String> map) {  
		PackageInfo packageinfo = null;  
		try {  
			// Throws NameNotFoundException when the package is not installed, which leaves
			// packageinfo null.
			packageinfo = activity.getPackageManager().getPackageInfo(map.get("app_packname"), 0);  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
		}  
		if (packageinfo == null) {
			Intent intent=new Intent();
			intent.setClass(activity, DownWebAcitivity.class);
			// Uses the same key string as WebViewActivity.INTENTURLKEY.
			intent.putExtra("intenturlkey", map.get("app_url"));
			intent.putExtra("appname", map.get("app_name"));
			intent.putExtra("apptext", map.get("app_comment"));
			activity.startActivity(intent);

			return;
		} 
		// Looks for activities of that package that answer MAIN with the LAUNCHER category.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageinfo.packageName);   
		// 通过getPackageManager()的queryIntentActivities方法遍历匹配
		List<ResolveInfo> resolveinfoList = activity.getPackageManager().queryIntentActivities(resolveIntent, 0);
		// The first match is used; if the package has no launcher activity, the tap does nothing.
		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
		if (resolveinfo != null) {
			// packagename = 参数packname
			String packagename = resolveinfo.activityInfo.packageName;
			// 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
			String className = resolveinfo.activityInfo.name;
			// LAUNCHER Intent
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// 设置ComponentName参数1:packagename参数2:MainActivity路径
			ComponentName cn = new ComponentName(packagename, className);

			intent.setComponent(cn);
			activity.startActivity(intent);

		}


	} 
}
