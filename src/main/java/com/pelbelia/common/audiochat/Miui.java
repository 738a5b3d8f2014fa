package com.pelbelia.common.audiochat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * MIUI ROMs, which grant the overlay permission in their own permission editor.
 */
public class Miui {

    public static boolean rom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void req(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
