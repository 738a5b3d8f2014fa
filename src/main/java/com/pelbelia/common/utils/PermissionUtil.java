/*
 * Checks the permissions one by one. If all are granted, the callback runs at once; otherwise the
 * whole list is requested through the activity's ResultFragment, which calls back only when every
 * answer is a grant.
 */
package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.interfaces.PermissionCallback;

/**
 * Asks for runtime permissions; the callback runs once all of them are granted.
 */
public class PermissionUtil {

    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityResultUtil.ResultFragment fragment = ActivityResultUtil.ResultFragment.of(activity);
                fragment.mPermissionCallback = callback;
                // Asks again for all of them, including those already granted.
                fragment.requestPermissions(permissions, 1);
                return;
            }
        }
        callback.onAllGranted();
    }
}
