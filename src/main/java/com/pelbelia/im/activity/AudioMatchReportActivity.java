package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Reporting a user met in a match or a party room: the app's one report screen, which is in the
 * main module and so is named by class.
 */
public class AudioMatchReportActivity {

    public static void forward(Context context, String toUid) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.pelbelia.main.activity.UserReportActivity");
        intent.putExtra("id", toUid);
        context.startActivity(intent);
    }
}
