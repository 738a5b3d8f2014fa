package com.pelbelia.main.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * Calls of the main module's screens.
 */
public class MainHttpUtil {

    /**
     * Asks whether the nickname may be used.
     */
    public static void checkFirstName(String name, HttpCallback callback) {
        HttpClient.post("Main.checkFirstName", callback, "name", name);
    }

    /**
     * Saves the fields of the JSON object on the user, e.g. {"user_nickname":"..."}.
     */
    public static void updateUserInfo(String fields, HttpCallback callback) {
        HttpClient.post("Main.updateUserInfo", callback, "fields", fields);
    }

    /**
     * The preset avatars for a sex (1 male, 2 female).
     */
    public static void getNewUserAvatars(int sex, HttpCallback callback) {
        HttpClient.post("Main.getNewUserAvatars", callback, "sex", sex);
    }

    /**
     * The managers of the user's own room.
     */
    public static void getManagerList(HttpCallback callback) {
        HttpClient.post("Main.getManagerList", callback);
    }

    /**
     * Makes the user a manager of the own room, or rescinds it when they are one.
     */
    public static void setRoomManager(String touid, HttpCallback callback) {
        HttpClient.post("Main.setRoomManager", callback, "touid", touid);
    }

    /**
     * The unlock plans and the user's coins.
     */
    public static void getUnlockRules(HttpCallback callback) {
        HttpClient.post("Main.getUnlockRules", callback);
    }

    /**
     * Buys an unlock plan with coins.
     */
    public static void buyUnlock(String id, String coin, HttpCallback callback) {
        HttpClient.post("Main.buyUnlock", callback, "id", id, "coin", coin);
    }

    /**
     * The VIP plans, the user's coins and the banner's images.
     */
    public static void getVipRules(HttpCallback callback) {
        HttpClient.post("Main.getVipRules", callback);
    }

    /**
     * Buys a VIP plan with coins.
     */
    public static void buyVip(String id, String coin, HttpCallback callback) {
        HttpClient.post("Main.buyVip", callback, "id", id, "coin", coin);
    }
}
