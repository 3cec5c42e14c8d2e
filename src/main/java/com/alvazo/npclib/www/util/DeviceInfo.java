/*
 * Collects device and app identity and turns it into JSON for HttpHelper, which sends it as the
 * "header" request header. getInstance lazily creates one shared instance. buildHeader fills a
 * DeviceHeader from Build.MODEL, Build.BRAND, the package version code and the package name, then
 * serializes it with Gson.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

public class DeviceInfo {
    public static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public class DeviceHeader {
        String model;
        String brand;
        String versionCode;
        String packageName;
    }

    /**
     * 获取手机品牌信息
     *
     * @return
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号信息
     *
     * @return
     */
    public String getModel() {

        return Build.MODEL;
    }


    /**
     * 获取应用的VersionCode
     *
     * @param context
     * @return
     */
    public String getVersionCode(Context context) {
        // Stays empty if the package manager cannot find this app's own package, so the header
        // then carries an empty versionCode.
        String versionCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            // The int versionCode becomes text through string concatenation, e.g. 42 becomes "42".
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String buildHeader(Context context) {
        String openId = CacheInfoStore.getInstance(context).getString("User_OpenId");

        boolean checked = TextUtils.isEmpty(openId);

        DeviceHeader header = new DeviceHeader();
        header.model = getModel();
        header.brand = getBrand();
        String appVersionCode = getVersionCode(context);
        // 包名
        String packageName = context.getPackageName();
        header.versionCode = appVersionCode;
        header.packageName = packageName;
        String result = new Gson().toJson(header);
        LogUtil.logDebug("jzj", "heard=" + result);
        return result;
    }

}
