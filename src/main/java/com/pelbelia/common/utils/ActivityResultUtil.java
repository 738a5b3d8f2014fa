/*
 * Routes results through one view-less ResultFragment per activity: startActivityForResult stores
 * the callback on it and starts the screen from it, and its onActivityResult passes the data on
 * for RESULT_OK only. PermissionUtil uses the same fragment for permission answers.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.PermissionCallback;

/**
 * Starts a screen for its result; the callback gets the data when the screen finishes with RESULT_OK.
 */
public class ActivityResultUtil {

    public static void startActivityForResult(FragmentActivity activity, Intent intent, ActivityResultCallback callback) {
        // The fragment is shared, so a second call before the first returns replaces the earlier
        // callback.
        ResultFragment fragment = ResultFragment.of(activity);
        fragment.mResultCallback = callback;
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * A fragment without a view that receives, for its activity, the result of a started screen or
     * of a permission request.
     */
    public static class ResultFragment extends Fragment {

        ActivityResultCallback mResultCallback;
        PermissionCallback mPermissionCallback;

        /**
         * Finds the fragment by its tag or adds it; commitNow attaches it right away, so the
         * caller can start a screen or request permissions from it at once.
         */
        static ResultFragment of(FragmentActivity activity) {
            FragmentManager manager = activity.getSupportFragmentManager();
            ResultFragment fragment = (ResultFragment) manager.findFragmentByTag("result");
            if (fragment == null) {
                fragment = new ResultFragment();
                manager.beginTransaction().add(fragment, "result").commitNow();
            }
            return fragment;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request code is not checked, and a cancelled or failed result reaches no
            // callback.
            if (resultCode == Activity.RESULT_OK && mResultCallback != null) {
                mResultCallback.onSuccess(data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // One denied permission ends here without calling back.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (mPermissionCallback != null) {
                mPermissionCallback.onAllGranted();
            }
        }
    }
}
