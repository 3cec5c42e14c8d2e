/*
 * Static helpers for runtime permissions. They find which requested permissions are not granted,
 * check whether the device is on API 23 or later, and take an Activity, a support Fragment or a
 * platform Fragment as the host. From that host they resolve the Activity or answer whether a
 * rationale should be shown.
 */
package com.solmelix.permissionutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private Utils() {}

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断列表是否为空
     */
    public static boolean isEmpty(List params) {
        return params == null || params.isEmpty();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Activity getActivity(Object source) {
        // The support Fragment is tested before the platform Fragment. Either kind of Fragment
        // returns null from getActivity when it is not attached.
        if (source instanceof Activity) {
            return ((Activity) source);
        } else if (source instanceof Fragment) {
            return ((Fragment) source).getActivity();
        } else if (source instanceof android.app.Fragment) {
            return ((android.app.Fragment) source).getActivity();
        } else {
            // Any other type, and null, gives null.
            return null;
        }
    }
    

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRequestPermissionRationale(Object object, String permission) {
        // Activities go through ActivityCompat, while Fragments use their own method.
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) object), permission);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else {
            // Any object that is not an Activity or Fragment, including null, returns false.
            return false;
        }
    }
}
