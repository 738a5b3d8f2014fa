package com.pelbelia.common.utils;

import android.os.SystemClock;

/**
 * Drops a tap that comes within half a second of the previous one.
 */
public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
