package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.audiochat.AudioChatUserData;

/**
 * Opens screens of other modules.
 */
public class RouteUtil {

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
