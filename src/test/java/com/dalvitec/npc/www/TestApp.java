package com.dalvitec.npc.www;

import android.content.Context;

import java.io.File;

/**
 * The app as Robolectric starts it in every test (Robolectric picks Test + the manifest's application class).
 * A device gives each app a native-library folder (Robolectric leaves ApplicationInfo.nativeLibraryDir unset,
 * and App.onCreate's Fresco reads it through SoLoader) and the folder /data/data/<package>/databases, which the
 * app's database helpers name. The host's part, nothing more.
 */
public class TestApp extends App {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        File lib = new File(getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        new File("/data/data/" + getPackageName() + "/databases").mkdirs();
    }
}
