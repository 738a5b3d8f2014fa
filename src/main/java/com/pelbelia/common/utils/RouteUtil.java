package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.activity.MyCoinActivity;
import com.pelbelia.common.audiochat.AudioChatUserData;

/**
 * Opens screens of other modules.
 */
public class RouteUtil {

    /**
     * The own coin screen.
     */
    public static void forwardMyCoin() {
        Intent intent = new Intent(CommonAppContext.sInstance, MyCoinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    /**
     * A user's home; the screen is in the main module, so it is named by class.
     */
    public static void forwardUserHome(String toUid) {
        Intent intent = new Intent();
        intent.setClassName(CommonAppContext.sInstance, "com.pelbelia.main.activity.UserHomeMainActivity");
        intent.putExtra("toUid", toUid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    /**
     * The call screen: status 0 rings (a new call), 1 shows the running call.
     */
    public static void forwardAudioChat(Context context, AudioChatUserData data, int status) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.pelbelia.im.activity.NewAudioChatActivity");
        intent.putExtra("AudioChatStauts", status);
        intent.putExtra("AudioChatData", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
