/*
 * Sets up process-wide state when the application starts: the static instance, a main-looper
 * handler, a count of started activities, an EventBus registration and, for a saved login, the
 * relay connection. The lifecycle callbacks turn the started count into foreground and background
 * events. An event is posted only when the count moves between zero and one. The two float-window
 * paths share AudioChatUtil's single float window. Each path dismisses the current window before
 * building and setting its own. The party window's click reopens the room held in mPartyBean,
 * which comes from the latest ShowLiveRoomFloatEvent.
 */
package com.pelbelia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.audiochat.AudioChatFloatWindowEvent;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.audiochat.FloatWindow;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.event.AppContextBackstageEvent;
import com.pelbelia.common.event.ShowLiveRoomFloatEvent;
import com.pelbelia.common.http.RelayClient;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.im.business.CallIMHelper;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The application. Holds the app-wide context and a main-thread handler, posts
 * AppContextBackstageEvent when the app goes to the background and comes back, receives call
 * signals and shows a minimized call's or party room's float window.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;
    private static Handler sMainHandler;
    /**
     * Number of activities between onStart and onStop. It is package-private so
     * CommonAppConfig.isLaunched can read it.
     */
    int mStartedCount;
    private ChatPartyBean mPartyBean;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old value. Only the step from 0 to 1, when the first
                // screen starts, posts false (app in front).
                if (mStartedCount++ == 0) {
                    EventBus.getDefault().post(new AppContextBackstageEvent(false));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement tests the new value. Only the step from 1 to 0, when the last
                // screen stops, posts true (app in background). On a screen switch the next screen
                // starts before the old one stops, so the count stays above zero.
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
        // Registration lets the two @Subscribe methods below receive events. They run on the main
        // thread.
        EventBus.getDefault().register(this);
        CallIMHelper.init();
        // A login saved in the preferences reconnects the relay at start. Without one,
        // setLoginInfo connects the relay after login.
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
        // sMainHandler is created in onCreate, so this works only after the application is
        // created. The runnable runs on the main thread.
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The call screen was minimized: shows the float window, whose click opens the call again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatFloatWindowEvent(AudioChatFloatWindowEvent e) {
        final AudioChatUtil util = AudioChatUtil.getInstance();
        // Only one float window is kept at a time: the old one is removed before the new one is
        // set.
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

    /**
     * A member entered a party room: the room a float window shows when it is minimized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLiveRoomFloatEvent(ShowLiveRoomFloatEvent e) {
        mPartyBean = e.getBean();
    }

    /**
     * The member's party room was minimized: its float window, whose click opens the room again.
     */
    public void showPartyFloatWindow() {
        final AudioChatUtil util = AudioChatUtil.getInstance();
        util.dismissFloatWindow();
        FloatWindow window = new FloatWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util.dismissFloatWindow();
                // Marks the bean so the room screen knows it is resuming from the float window.
                // The screen reads the bean from the liveRoomBean extra.
                mPartyBean.setFromMinimize(true);
                // NEW_TASK is required because the start comes from the application context, not
                // from an activity.
                startActivity(new Intent(CommonAppContext.this, ChatPartyAudienceActivity.class)
                        .putExtra("liveRoomBean", mPartyBean).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        ((TextView) window.getView()).setText(R.string.party_float);
        util.setFloatWindow(window);
    }
}
