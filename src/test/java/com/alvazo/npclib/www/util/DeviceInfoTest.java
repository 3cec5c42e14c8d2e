/*
 * Checks that DeviceInfo's request header is a JSON object naming the device's model and brand and
 * the app's version code and package.
 */
package com.alvazo.npclib.www.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void theRequestHeaderNamesTheDeviceAndTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // buildHeader returns a JSON string, and parsing it fails the test if it is not well
        // formed.
        JSONObject header = new JSONObject(DeviceInfo.getInstance().buildHeader(app));

        assertEquals(Build.MODEL, header.getString("model"));
        assertEquals(Build.BRAND, header.getString("brand"));
        // The expected version code is the one the test build declares.
        assertEquals("1", header.getString("versionCode"));
        assertEquals(app.getPackageName(), header.getString("packageName"));
    }
}
