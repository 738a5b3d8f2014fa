/*
 * Builds a small overlay and adds it to the WindowManager inside the constructor, so the window
 * shows as soon as it is made. dismiss() removes it. The time label is read once from
 * AudioChatUtil when the window is built. The overlay types used here need the permission to draw
 * over other apps.
 */
package com.pelbelia.common.audiochat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * The small window over other apps that shows a minimized call's time; a click on it runs the
 * listener.
 */
public class FloatWindow {

    private final WindowManager mWindowManager;
    private final View mView;

    public FloatWindow(Context context, View.OnClickListener listener) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent because the WindowManager becomes its container.
        mView = LayoutInflater.from(context).inflate(R.layout.view_float_window, null);
        ((TextView) mView.findViewById(R.id.time)).setText(AudioChatUtil.getInstance().getTotalSecondString());
        mView.setOnClickListener(listener);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the top corner on the end side, which is the top-right in left-to-right
        // layouts.
        params.gravity = Gravity.TOP | Gravity.END;
        mWindowManager.addView(mView, params);
    }

    public View getView() {
        return mView;
    }

    public void setVisible(boolean visible) {
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dismiss() {
        mWindowManager.removeView(mView);
    }
}
