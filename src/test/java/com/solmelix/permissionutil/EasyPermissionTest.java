/*
 * Checks which permissions EasyPermission actually requests and that it stops after a permanent
 * denial. AskingActivity asks for six permissions with request code 11 and asks again from
 * onPermissionDenied, so repeated requests would show up as new requests. Before the activity is
 * built, each platform permission is registered with the shadow package manager under the
 * protection level a device gives it. The test then checks that only the dangerous permission
 * declared in the manifest is requested. It also checks that a denial is reported once and causes
 * no new request.
 */
package com.solmelix.permissionutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionTest {

    /** Asks again on every denial, as WelComeActivity and WapperBmpActivity do. */
    public static class AskingActivity extends AppCompatActivity implements EasyPermission.PermissionCallback {
        /**
         * Each element is the permission list passed to one onPermissionDenied call, in call
         * order.
         */
        final List<List<String>> denials = new ArrayList<>();

        void ask() {
            EasyPermission.with(this).addRequestCode(11).permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                    Manifest.permission.BIND_WALLPAPER, Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA).request();
        }

        @Override
        public void onPermissionGranted(int requestCode, List<String> perms) {
        }

        @Override
        public void onPermissionDenied(int requestCode, List<String> perms) {
            denials.add(perms);
            // Asks again on every denial, so any further request after a permanent refusal would
            // be visible as a new last request.
            ask();
        }
    }

    /** Registers a platform permission as a device defines it; Robolectric knows none of these. */
    private static void platformPermission(String name, int protectionLevel) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.packageName = "android";
        info.protectionLevel = protectionLevel;
        // Package android marks it as a platform permission; after this call, the shadow package
        // manager returns it from getPermissionInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
    }

    @Test
    public void asksOnlyForGrantablePermissionsAndStopsWhenRefusedForGood() {
        platformPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PermissionInfo.PROTECTION_DANGEROUS);
        platformPermission(Manifest.permission.CAMERA, PermissionInfo.PROTECTION_DANGEROUS);
        platformPermission(Manifest.permission.INTERNET, PermissionInfo.PROTECTION_NORMAL);
        platformPermission(Manifest.permission.BIND_WALLPAPER, PermissionInfo.PROTECTION_SIGNATURE);
        // Signature with the appop flag: such a permission is granted through a settings screen,
        // never through a runtime request.
        platformPermission(Manifest.permission.WRITE_SETTINGS, PermissionInfo.PROTECTION_SIGNATURE | PermissionInfo.PROTECTION_FLAG_APPOP);
        platformPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, PermissionInfo.PROTECTION_SIGNATURE | PermissionInfo.PROTECTION_FLAG_APPOP);
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.ask();

        // INTERNET is granted at install on a device; BIND_WALLPAPER, WRITE_SETTINGS and
        // SYSTEM_ALERT_WINDOW can never be granted by a request; CAMERA is not in the manifest.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Only READ_EXTERNAL_STORAGE is both dangerous and declared in the manifest, so it alone
        // is requested.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Denied with "don't ask again" (no rationale to show): reported once, not asked again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // One denial list holding the one permission, so the callback ran exactly once.
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE)), activity.denials);
        // The same request object is still the last one, so the re-ask from onPermissionDenied
        // made no new request.
        assertSame(request, shadow.getLastRequestedPermission());
    }
}
