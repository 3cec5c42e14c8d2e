package com.solmelix.uitl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The app's download service, found by this class name in the "already downloading" checks. The
 * work is done by npclib's DownService, which takes a map "value" (apkname, path); this one also
 * takes a plain String URL, as MainActivity sends, and names the APK after the URL's file.
 */
public class DownService extends com.alvazo.npclib.www.util.DownService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getSerializableExtra("value") instanceof String) {
			String url = intent.getStringExtra("value");
			HashMap<String, String> params = new HashMap<>();
			params.put("apkname", apkName(url));
			params.put("path", url);
			intent.putExtra("value", params);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/** "http://host/files/tool.apk?v=2" gives "tool"; a URL with no file name gives the app's name. */
	private String apkName(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
			name = name.substring(0, name.length() - 4);
		}
		return TextUtils.isEmpty(name) ? getApplicationInfo().loadLabel(getPackageManager()).toString() : name;
	}
}
