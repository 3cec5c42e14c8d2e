/*
 * Prepares third-party libraries when the app process starts. onCreate first builds a Fresco image
 * pipeline with capped bitmap memory and disk caches, then starts the GDT ad SDK. Last, it reads a
 * channel tag from the welcome activity's manifest meta-data and passes it to Umeng analytics,
 * which then tracks pages automatically.
 */
package com.dalvitec.npc.www;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.dalvitec.npc.www.util.AdViewUtil;
import com.dalvitec.npc.www.util.Constants;
import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {
    /**
     * Storage-only subset; appPermissions repeats both of these entries in reverse order and adds
     * the rest.
     */
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static String[] appPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.BIND_WALLPAPER,
            Manifest.permission.SET_WALLPAPER,
            Manifest.permission.SET_WALLPAPER_HINTS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.VIBRATE,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.EXPAND_STATUS_BAR,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.REQUEST_INSTALL_PACKAGES
    };


    private ImagePipelineConfig buildImagePipelineConfig() {
        // Memory cache and eviction queue are both capped in bytes by MAX_MEMORY_CACHE_SIZE, while
        // entry counts and per-entry size are Integer.MAX_VALUE, so only total bytes limit the
        // cache; RGB_565 bitmaps below use 2 bytes per pixel instead of 4.
        Constants constants = new Constants();
        //配置内存大小
        final int MAX_HEAP_SIZE = constants.MAX_MEMORY_CACHE_SIZE;
        //获取 MemoryCacheParams 对象
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                MAX_HEAP_SIZE,
                Integer.MAX_VALUE,
                MAX_HEAP_SIZE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        //配置内存
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(this)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Hands back the same params instance on every call, so the limits stay
                        // fixed for the process.
                        return memoryCacheParams;
                    }
                });
        //配置磁盘
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(this.getExternalCacheDir())
                .setBaseDirectoryName("NpcPanda")
                .setMaxCacheSize(209715200L)
                .setMaxCacheSizeOnLowDiskSpace(104857600L) // 低磁盘空间缓存的最大大小
                .setMaxCacheSizeOnVeryLowDiskSpace(83886080L) // 非常低磁盘空间缓存的最大大小
                .build();
        // Disk limits above are in bytes: 209715200 is 200 MiB normally, 104857600 is 100 MiB on
        // low disk space and 83886080 is 80 MiB on very low disk space.
        configBuilder.setMainDiskCacheConfig(diskCacheConfig);
        return configBuilder.build();
    }

    private void initFresco() {
        Fresco.initialize(this, buildImagePipelineConfig());
    }


    void initGdtAd(Context context) {
        GDTADManager.getInstance().initWith(context, AdViewUtil.QQ_GDTADVIEW_APPID_1);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install is also called at the start of onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();

        //Fresco
        initFresco();

        //广告 SDK 初始化
        initGdtAd(this);

        //获取友盟渠道来源
        String channelid = "Other";
        // channelid stays "Other" only if an exception is thrown before the assignment below, for
        // example when the activity is not found or its metaData is null.
        try {
            ComponentName componentName = new ComponentName(getPackageName(), "com.dalvitec.npc.www.ui.WelComeActivity");
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            // getString returns null when the key is absent; the isEmpty check then skips the
            // split, and null is what gets passed to UMConfigure.
            channelid = activityInfo.metaData.getString("data_chinal");
            if (!TextUtils.isEmpty(channelid) && channelid.contains("_")) {
                // Keeps the text before the first underscore: "abc_01" becomes "abc", and "a_b_c"
                // becomes "a".
                String[] parts = channelid.split("_");//取下划线前的部分
                channelid = parts[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //集成友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", channelid, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Set after UMConfigure.init so Umeng collects page views itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
