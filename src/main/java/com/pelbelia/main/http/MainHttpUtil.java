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
     * Sends a login code by SMS to the phone.
     */
    public static void getLoginCode(String phone, String country, HttpCallback callback) {
        HttpClient.post("Main.getLoginCode", callback, "phone", phone, "country", country);
    }

    /**
     * Checks the login code; info[0].isreg is "1" when the phone already has a user.
     */
    public static void isUserReg(String phone, String code, String type, HttpCallback callback) {
        HttpClient.post("Main.isUserReg", callback, "phone", phone, "code", code, "type", type);
    }

    /**
     * Logs in with a checked phone; a new phone creates the user from the other fields.
     */
    public static void login(String phone, int sex, String birthday, String avatar, String name, String labels, HttpCallback callback) {
        HttpClient.post("Main.login", callback, "phone", phone, "sex", sex, "birthday", birthday,
                "avatar", avatar, "name", name, "labels", labels);
    }

    /**
     * Logs in with a third-party account; a new one creates the user from the other fields.
     */
    public static void loginByThird(String thirdId, String name, String avatar, int sex, String birthday, String labels, int thirdType, HttpCallback callback) {
        HttpClient.post("Main.loginByThird", callback, "thirdid", thirdId, "type", thirdType, "sex", sex,
                "birthday", birthday, "avatar", avatar, "name", name, "labels", labels);
    }

    /**
     * The attraction tags a user may pick.
     */
    public static void getAttractiveTags(HttpCallback callback) {
        HttpClient.post("Main.getAttractiveTags", callback);
    }

    /**
     * Records another user's invite code for the user.
     */
    public static void setInviteCode(String code, HttpCallback callback) {
        HttpClient.post("Main.setInviteCode", callback, "code", code);
    }

    /**
     * One page (from 1) of the gifts the user received.
     */
    public static void getUserGiftlist(String touid, int p, HttpCallback callback) {
        HttpClient.post("Main.getUserGiftlist", callback, "touid", touid, "p", p);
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

    /**
     * Who visited the user, newest first: rows older than addtime ("" for the first page).
     */
    public static void getVisitMe(String addtime, HttpCallback callback) {
        HttpClient.post("Main.getVisitMe", callback, "addtime", addtime);
    }

    /**
     * Whom the user visited, newest first: rows older than addtime ("" for the first page).
     */
    public static void getMeVisit(String addtime, HttpCallback callback) {
        HttpClient.post("Main.getMeVisit", callback, "addtime", addtime);
    }

    /**
     * One page (from 1) of the user's matches.
     */
    public static void getMatchList(int p, HttpCallback callback) {
        HttpClient.post("Main.getMatchList", callback, "p", p);
    }

    /**
     * Deletes a record from the user's list: type 1 visited me, 2 I visited, 3 matches.
     */
    public static void delMeetRecord(int type, String id, HttpCallback callback) {
        HttpClient.post("Main.delMeetRecord", callback, "type", type, "id", id);
    }

    /**
     * Hides the user's visit from touid, or shows it again.
     */
    public static void setInvisible(String touid, HttpCallback callback) {
        HttpClient.post("Main.setInvisible", callback, "touid", touid);
    }

    /**
     * One page (from 1) of a user's dynamics, newest first.
     */
    public static void getOtherDynamics(String touid, int p, HttpCallback callback) {
        HttpClient.post("Main.getOtherDynamics", callback, "touid", touid, "p", p);
    }

    /**
     * A user's home: profile, counts, tags and the caller's follow and black state.
     */
    public static void getUserHome(String touid, HttpCallback callback) {
        HttpClient.post("Main.getUserHome", callback, "touid", touid);
    }

    /**
     * The users whom a user follows.
     */
    public static void getFollowList(String touid, HttpCallback callback) {
        HttpClient.post("Main.getFollowList", callback, "touid", touid);
    }

    /**
     * The users who follow a user.
     */
    public static void getFansList(String touid, HttpCallback callback) {
        HttpClient.post("Main.getFansList", callback, "touid", touid);
    }

    /**
     * Reports a user or a dynamic (type "user" / "dynamic") for the reason.
     */
    public static void report(String type, String id, String reason, HttpCallback callback) {
        HttpClient.post("Main.report", callback, "type", type, "id", id, "reason", reason);
    }
}
