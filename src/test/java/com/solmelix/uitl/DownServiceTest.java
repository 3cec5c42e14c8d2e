/*
 * Checks that DownService enqueues downloads and hands a finished APK to an installer. The
 * download helper starts the service with a value extra. It then finds the enqueued request in the
 * shadow DownloadManager by the id the service saved in CacheInfoStore under downloadId, which is
 * how both tests reach the request. The second test marks that download successful and registers
 * an installer for the FileProvider content URI. It then broadcasts download completion with the
 * same id and expects an install activity to be started.
 */
package com.solmelix.uitl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alvazo.npclib.www.util.CacheInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {

    private DownloadManager.Request download(Object value) {
        // The value may be a plain URL string or a map, and both go in as a Serializable extra, as
        // the HashMap below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownService.class).putExtra("value", (java.io.Serializable) value);
        // create and then startCommand run onCreate and onStartCommand with start id 1, which is
        // when the request is enqueued.
        Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // The service stores the id DownloadManager returned, and reading it back ties the test to
        // that exact request.
        return manager.getRequest(CacheInfoStore.getInstance(RuntimeEnvironment.getApplication()).getLong("downloadId"));
    }

    @Test
    public void downloadsTheUrlMainActivitySendsAndTheMapNpcAdViewSends() {
        DownloadManager.Request request = download("http://apps.example/files/poem-tool.apk");
        assertEquals(Uri.parse("http://apps.example/files/poem-tool.apk"), shadowOf(request).getUri());
        // For a plain URL, the title is the file name without its .apk extension: poem-tool.apk
        // gives poem-tool.
        assertEquals("poem-tool", shadowOf(request).getTitle());
        assertEquals("poem-tool.apk", shadowOf(request).getDestination().getLastPathSegment());

        HashMap<String, String> ad = new HashMap<>();
        ad.put("apkname", "壁纸");
        ad.put("path", "http://apps.example/wallpaper.apk");
        request = download(ad);
        assertEquals(Uri.parse("http://apps.example/wallpaper.apk"), shadowOf(request).getUri());
        // For a map, the title comes from apkname and the URL from path.
        assertEquals("壁纸", shadowOf(request).getTitle());
    }

    @Test
    public void apkLandsInTheAppsOwnFolderAndIsHandedToTheInstallerFromThere() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager.Request request = download("http://apps.example/files/poem-tool.apk");
        // Under the app's external Downloads dir, in NpcPanda/apk, named by the URL's last path
        // segment.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "NpcPanda/apk/poem-tool.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

        // The download completes; an installer is there and the app may ask it to install.
        // (FileProvider keeps the folders it found for an earlier test's app.)
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The content URI the app's FileProvider is expected to build for the apk, with the
        // package-archive MIME type. The installer's resolve info is registered for exactly this
        // intent.
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("content://com.dalvitec.doutu.www.fileprovider/apk/poem-tool.apk"), "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "installer";
        installer.activityInfo.name = "installer.Install";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(install, installer);
        // Android 8 and later require this permission before an app may start a package install.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, CacheInfoStore.getInstance(app).getLong("downloadId")));
        // Runs the queued broadcast on the main looper, so the service's receiver handles it
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the data URI is compared, so any flags added to grant read access do not affect the
        // check.
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
