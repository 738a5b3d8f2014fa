package com.pelbelia.common.http;

/**
 * Calls shared by the app's modules.
 */
public class CommonHttpUtil {

    /**
     * The gifts that can be sent, with their prices.
     */
    public static void getGiftList(HttpCallback callback) {
        HttpClient.post("Common.getGiftList", callback);
    }

    /**
     * Sends the gift to the user, paid with the own coins.
     */
    public static void sendGift(String touid, String giftId, HttpCallback callback) {
        HttpClient.post("Common.sendGift", callback, "touid", touid, "giftid", giftId);
    }

    /**
     * The own coin balance.
     */
    public static void getBalance(HttpCallback callback) {
        HttpClient.post("Common.getBalance", callback);
    }

    /**
     * Tops the coins up through billing.
     */
    public static void charge(HttpCallback callback) {
        HttpClient.post("Common.charge", callback);
    }
}
