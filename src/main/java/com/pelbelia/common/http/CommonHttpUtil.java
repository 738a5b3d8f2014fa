package com.pelbelia.common.http;

/**
 * Calls shared by the app's modules.
 */
public class CommonHttpUtil {

    /**
     * The user's invite QR image URL ("inviteQRCodeUrl") and share web URL ("webUrl").
     */
    public static void getShareInfo(HttpCallback callback) {
        HttpClient.post("Common.getShareInfo", callback);
    }
}
