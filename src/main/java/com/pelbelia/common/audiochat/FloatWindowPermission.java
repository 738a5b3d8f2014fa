/*
 * Checks whether the app may draw overlay windows and, if not, asks the user through
 * FloatPermissionActivity, running the granted callback once permission is confirmed.
 * requestPermission picks a path from a ROM check and the SDK level. When permission is present it
 * runs the callback at once. On Miui.rom() devices below M it delegates to Miui.req and runs no
 * callback. On other devices below N_MR1 it runs the callback without asking. After the activity
 * returns, the permission is checked again, and a refusal only shows a toast.
 */
package com.pelbelia.common.audiochat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.utils.ActivityResultUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.lang.reflect.Method;

public class FloatWindowPermission {

    private Context mContext;
    private Runnable mOnGrantedCallback;

    public FloatWindowPermission(Context context, Runnable onGrantedCallback) {
        mContext = context;
        mOnGrantedCallback = onGrantedCallback;
    }

    /**
     * 请求权限
     */
    public void requestPermission() {
        if (hasPermission()) {
            if (mOnGrantedCallback != null) {
                mOnGrantedCallback.run();
            }
        } else {
            // Miui.rom() devices from M up, and all other devices from N_MR1 up, go through
            // FloatPermissionActivity.
            if (Miui.rom()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    req();
                } else {
                    // Only the request is started here, so the granted callback is not run on this
                    // path.
                    Miui.req(CommonAppContext.getInstance());
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    req();
                } else {
                    // Below N_MR1 on other devices the callback runs with no request made.
                    if (mOnGrantedCallback != null) {
                        mOnGrantedCallback.run();
                    }
                }
            }
        }
    }

    /**
     * 请求权限
     */
    private void req() {
        Intent intent = new Intent(CommonAppContext.getInstance(), FloatPermissionActivity.class);
        // mContext must be a FragmentActivity here, or this cast throws ClassCastException.
        ActivityResultUtil.startActivityForResult((FragmentActivity) mContext, intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // The result intent is ignored; only a fresh permission check decides between the
                // callback and the refusal toast.
                if (hasPermissionOnActivityResult(mContext)) {
                    if (mOnGrantedCallback != null) {
                        mOnGrantedCallback.run();
                    }
                } else {
                    ToastUtil.show(R.string.permission_float_window_refused);
                }
            }
        });
    }


    /**
     * 判断权限
     */
    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(CommonAppContext.getInstance());
        }
        return hasPermissionBelowMarshmallow();//6.0以下

    }


    /**
     * 请求权限时负责接收返回结果的方法
     * Android 8.0 单独判断
     */
    private boolean hasPermissionOnActivityResult(Context context) {
        // On exactly API 26 the check adds a trial overlay instead of calling canDrawOverlays.
        if (Build.VERSION.SDK_INT == 26) {//8.0
            return hasPermissionForO(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(CommonAppContext.getInstance());
        }
        return hasPermissionBelowMarshmallow();//6.0以下

    }

    /**
     * 判断 6.0版本以下的是否有 float window 权限, 使用反射调用
     */
    private boolean hasPermissionBelowMarshmallow() {
        try {
            AppOpsManager manager = (AppOpsManager) CommonAppContext.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            // checkOp is looked up by reflection and invoked with the calling uid and this package
            // name.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int result = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), CommonAppContext.getInstance().getPackageName());
            // Only MODE_ALLOWED counts as granted, and any reflection or invocation failure falls
            // through to false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断 Android 8.0 是否有 float window 权限：尝试添加一个悬浮 View
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasPermissionForO(Context context) {
        boolean result = false;
        try {
            WindowManager mgr = (WindowManager) CommonAppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager the permission is reported as missing.
            if (mgr == null) return false;
            View viewToAdd = new View(context);
            WindowManager.LayoutParams params = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The view is zero-sized, transparent, not focusable and not touchable, so it
                // never shows or takes input.
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            } else {
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            }

            viewToAdd.setLayoutParams(params);
            // Adding the view throws when overlays are not allowed, which leaves result false; on
            // success the view is removed at once.
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

}
