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
     * One page (from 1) of the gifts the user received.
     */
    public static void getUserGiftlist(String touid, int p, HttpCallback callback) {
        HttpClient.post("Main.getUserGiftlist", callback, "touid", touid, "p", p);
    }
}
