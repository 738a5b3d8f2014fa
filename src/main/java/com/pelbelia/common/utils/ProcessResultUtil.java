package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.interfaces.CommonCallback;

/**
 * Asks for runtime permissions through the activity and hands back whether all were granted.
 */
public class ProcessResultUtil {

    private final FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Already granted: true at once. Otherwise the answer comes when the user has chosen.
     */
    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.callback(true);
            return;
        }
        ProcessFragment fragment = new ProcessFragment();
        fragment.mCallback = callback;
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * Invisible fragment that receives the answer to the request.
     */
    public static class ProcessFragment extends Fragment {

        private CommonCallback<Boolean> mCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mCallback != null) {
                mCallback.callback(granted);
            }
        }
    }
}
