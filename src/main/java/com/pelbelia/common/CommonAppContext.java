package com.pelbelia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.pelbelia.common.audiochat.AudioChatFloatWindowEvent;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.audiochat.FloatWindow;
import com.pelbelia.common.event.AppContextBackstageEvent;
import com.pelbelia.common.http.RelayClient;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.im.business.CallIMHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The application. Holds the app-wide context and a main-thread handler, posts
 * AppContextBackstageEvent when the app goes to the background and comes back, receives call
 * signals and shows a minimized call's float window.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;
    private static Handler sMainHandler;
    int mStartedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedCount++ == 0) {
                    EventBus.getDefault().post(new AppContextBackstageEvent(false));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedCount == 0) {
                    EventBus.getDefault().post(new AppContextBackstageEvent(true));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        EventBus.getDefault().register(this);
        CallIMHelper.init();
        if (CommonAppConfig.getInstance().isLogin()) {
            RelayClient.getInstance().connect();
        }
    }

    public static CommonAppContext getInstance() {
        return sInstance;
    }

    public int getResourceColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The call screen was minimized: shows the float window, whose click opens the call again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatFloatWindowEvent(AudioChatFloatWindowEvent e) {
        final AudioChatUtil util = AudioChatUtil.getInstance();
        util.dismissFloatWindow();
        util.setFloatWindow(new FloatWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioChatUserData data = util.getAudioChatUserData();
                util.dismissFloatWindow();
                RouteUtil.forwardAudioChat(CommonAppContext.this, data, 1);
            }
        }));
    }
}
