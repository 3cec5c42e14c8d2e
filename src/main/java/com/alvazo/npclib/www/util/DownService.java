/*
 * Downloads an APK with the system DownloadManager and opens the installer when it finishes.
 * onStartCommand reads a HashMap extra "value" holding "apkname" and "path", and startDownload
 * queues the request into the app's external Downloads/NpcPanda/apk folder and saves the id in
 * CacheInfoStore. A ContentObserver on the downloads provider calls refreshProgress on each
 * change, which reads DownloadQuery and posts bytes, total and status to DownHandler.
 * CompleteReceiver checks the saved id and a successful status before installApk launches the
 * installer. onCreate must run first, since it creates the handler, query helper, observer and
 * receiver the rest use.
 */
package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class DownService extends Service {
    /**
     * Id of the current download: 0 until onStartCommand restores it from CacheInfoStore or
     * startDownload queues a new one. CompleteReceiver ignores broadcasts for any other id.
     */
    private long downloadId = 0;
    private DownloadManager downloadManager;
    private CompleteReceiver completeReceiver;
    private DownloadQuery queryHelper;
    private DownHandler handler;
    private DownObserver observer;
    /**
     * File name including the ".apk" suffix, e.g. "game.apk" for apkname "game"; both the
     * pre-download delete and the install path are built from it.
     */
    private String apkName;

    @SuppressLint("NewApi")
    private void startDownload(String apkname, String uri) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/NpcPanda/apk").getPath());
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        try {
            // Removes a file left by an earlier download of the same name, so the path later given
            // to installApk refers to this download's output. Any error here is only printed, and
            // the download still goes ahead.
            String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/NpcPanda/apk").getPath()
                    + File.separator + apkName;
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(uri));
        // The APKs go to the app's own external files folder, not the shared Download folder other apps write to.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "NpcPanda/apk/" + apkname + ".apk");
        request.setTitle(apkname);
        request.setDescription(apkname + "正在下载...");

        //下载中及完成后都在通知栏中显示
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //不显示在下载界面
        request.setVisibleInDownloadsUi(false);
        //漫游时是否允许下载 ,true表示允许，false表示不允许
        request.setAllowedOverRoaming(true);

        request.setMimeType("application/vnd.android.package-archive");
        // enqueue returns the id that progress queries and CompleteReceiver match on; persisting
        // it lets a restarted service find the same download.
        downloadId = downloadManager.enqueue(request);
        //保存id
        CacheInfoStore.getInstance(DownService.this).putLong("downloadId", downloadId);

        refreshProgress();
    }


    /**
     * Handles what-0 messages from refreshProgress: arg1 is bytes so far, arg2 the total size and
     * obj the boxed status.
     */
    public class DownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                int status = (Integer) msg.obj;
                LogUtil.log("jzj", "status===" + status);
                if (isDownloadActive(status)) {
                    // The size is -1 until it is known, as for each download just queued: only one paused before then shows the error
                    if (msg.arg2 < 0 && status == DownloadManager.STATUS_PAUSED) {
                        ToastUtil2.showToast(DownService.this, "下载异常");
                    }
                } else {
                    // A finished download needs nothing here, because installation is started by
                    // CompleteReceiver; success is only logged.
                    if (status == DownloadManager.STATUS_FAILED) {


                    } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        LogUtil.log("jzj", "DownloadManager.STATUS_SUCCESSFUL");
                    }
                }
            }

        }
    }

    /**
     * whether the download task is running
     */
    public static boolean isDownloadActive(final int DownloadStatus) {
        // Treats paused, pending and running as still in progress and every other value as
        // finished. The 0 that DownloadQuery.queryProgress returns when no row matches falls into
        // default, so a missing download counts as not active.
        boolean result = false;
        switch (DownloadStatus) {
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                result = true;
                break;
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_SUCCESSFUL:
            default:
                result = false;
                break;
        }
        return result;
    }


    /**
     * Registered in onCreate for both the download-complete and notification-clicked broadcasts.
     */
    public class CompleteReceiver extends BroadcastReceiver {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("jzj", "====CompleteReceiver");
            //判断是否下载完成的广播
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId && queryHelper.queryStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                String fileUri = getExternalFilesDir
                        (Environment.DIRECTORY_DOWNLOADS + "/NpcPanda/apk").getPath() + File.separator + apkName;
                installApk(context, fileUri);
                LogUtil.log("jzj", "install");
            }

        }

    }

    /**
     * Opens this app's unknown-sources setting; NEW_TASK is needed because it is started from a
     * receiver or service context, not an Activity.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing for an empty path. From Android N on, a file URI cannot be handed to another
     * app, so the file is wrapped in a FileProvider content URI under packageName +
     * ".fileprovider" with read permission granted. If no provider covers the file, getUriForFile
     * throws and the catch shows the failure toast.
     */
    public void installApk(final Context mContext, final String fileUri) {

        LogUtil.log("jzj", "fileUri===" + fileUri);
        if (!TextUtils.isEmpty(fileUri)) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                File file = new File(fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    LogUtil.log("jzj", "mContext.getPackageName()===" + mContext.getPackageName());
                    Uri contentUri = FileProvider.getUriForFile(mContext,
                            mContext.getPackageName() + ".fileprovider", file);
                    LogUtil.log("jzj", "contentUri===" + contentUri.getPath());
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    // From Android O on, without permission to request installs, the settings
                    // screen opens and the method returns; the install is not retried after the
                    // user grants it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                            openUnknownSourcesSettings(mContext);//没有权限
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                LogUtil.log("jzj", "mContext.getPackageManager().queryIntentActivities(intent, 0).size()===" + mContext.getPackageManager().queryIntentActivities(intent, 0).size());

                // Starts only when some activity can handle the intent, so a device without an
                // installer gets no ActivityNotFoundException.
                if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    mContext.startActivity(intent);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil2.showToast(mContext, "安装失败");
            }
        }
    }

    /**
     * Reads [bytes, total, status] for downloadId and passes them to DownHandler as arg1, arg2 and
     * obj; handler and queryHelper must already be set by onCreate.
     */
    public void refreshProgress() {
        int[] bytesAndStatus = queryHelper.queryProgress(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * onChange runs on the service's DownHandler, which onCreate built on the main thread, so
     * progress refreshes happen there.
     */
    public class DownObserver extends ContentObserver {
        public DownObserver() {
            super(getHandler(DownService.this));
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshProgress();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        // The handler must exist before the observer, whose constructor reads it through
        // getHandler; swapping these lines would pass a null handler.
        handler = new DownHandler();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        queryHelper = new DownloadQuery(downloadManager);
        observer = new DownObserver();
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
        completeReceiver = new CompleteReceiver();
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_NOTIFICATION_CLICKED));

    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public HashMap<String, String> params;

    public static DownHandler getHandler(DownService mDownService) {
        return mDownService.handler;
    }

    public static long getDownloadId(DownService mDownService) {
        return mDownService.downloadId;
    }

    public static DownloadQuery getQueryHelper(DownService mDownService) {
        return mDownService.queryHelper;
    }

    public static String getApkName(DownService mDownService) {
        return mDownService.apkName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("jzj", "=onStartCommand==");
        // A restart with a null intent, or an intent without the "value" map, only falls through
        // to the default return.
        params = intent == null ? null : (HashMap<String, String>) intent.getSerializableExtra("value");
        if (params == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The saved id is restored and reported first, so the first progress message describes the
        // previous download before startDownload replaces the id.
        downloadId = CacheInfoStore.getInstance(DownService.this).getLong("downloadId");
        refreshProgress();

        // Set before startDownload, whose cleanup step builds its delete path from this field.
        apkName = params.get("apkname") + ".apk";

        startDownload(params.get("apkname"), params.get("path"));
        return super.onStartCommand(intent, flags, startId);
    }
}
