package com.pelbelia.im.config;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Call settings: the video encoder's defaults, and whether the user is busy (a new call is then
 * answered busy).
 */
public class CallConfig {

    private static boolean sIsBusy;

    public static TRTCCloudDef.TRTCVideoEncParam createDefaultBigEncParam() {
        return new TRTCCloudDef.TRTCVideoEncParam();
    }

    public static void setIsBusy(boolean isBusy) {
        sIsBusy = isBusy;
    }

    public static boolean isBusy() {
        return sIsBusy;
    }
}
