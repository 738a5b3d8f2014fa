package com.pelbelia.im.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * Calls of the im module's screens.
 */
public class ImHttpUtil {

    /**
     * Shows the user's own avatar, name and VIP state to the matched user toUid (isPublic "1").
     */
    public static void setPubicOtherInfo(String toUid, String isPublic, HttpCallback callback) {
        HttpClient.post("Im.setPubicOtherInfo", callback, "touid", toUid, "ispublic", isPublic);
    }

    /**
     * The matched chat with toUid starts: info[0] is {label_str, touserinfo}.
     */
    public static void sucessUserMatch(String toUid, HttpCallback callback) {
        HttpClient.post("Im.sucessUserMatch", callback, "touid", toUid);
    }

    /**
     * The matched chat showId ends: info[0] is {length_str}.
     */
    public static void audioUserHang(String showId, HttpCallback callback) {
        HttpClient.post("Im.audioUserHang", callback, "showid", showId);
    }

    /**
     * The rules of matched chats: info[0] is {list: [line]}.
     */
    public static void getAudioMatchRules(HttpCallback callback) {
        HttpClient.post("Im.getAudioMatchRules", callback);
    }

    /**
     * The user's attraction tags: info[0] is {list: [tag]}.
     */
    public static void getUserLabels(String toUid, HttpCallback callback) {
        HttpClient.post("Im.getUserLabels", callback, "touid", toUid);
    }

    /**
     * Reports the matched user toUid, for the reason given.
     */
    public static void audioMatchReport(String toUid, String content, HttpCallback callback) {
        HttpClient.post("Im.audioMatchReport", callback, "touid", toUid, "content", content);
    }
}
