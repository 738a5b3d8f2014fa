package com.pelbelia.common.presenter;

import com.pelbelia.common.utils.SpUtil;

/**
 * The user's signature for the audio rooms: the one the server gave at login.
 */
public class GenerateTestUserSig {

    public static String genTestUserSig(String userId) {
        return SpUtil.getInstance().getStringValue("txImUserSign");
    }
}
