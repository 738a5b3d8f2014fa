package com.pelbelia.live.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * Calls of the live module's screens.
 */
public class LiveHttpUtil {

    /**
     * Users to invite to the party room: type 0 the user's friends (mutual follows), 1 the recent
     * chat partners, newest first.
     */
    public static void getPartyInviteList(int type, HttpCallback callback) {
        HttpClient.post("Live.getPartyInviteList", callback, "type", type);
    }

    /**
     * Invites the user to the party room of the stream.
     */
    public static void partyInviteUser(String touid, String stream, HttpCallback callback) {
        HttpClient.post("Live.partyInviteUser", callback, "touid", touid, "stream", stream);
    }

    /**
     * Opens the own party room; info[0] is its ChatPartyBean.
     */
    public static void openPartyRoom(HttpCallback callback) {
        HttpClient.post("Live.openPartyRoom", callback);
    }

    /**
     * The members of the room of the stream.
     */
    public static void getUserList(String stream, HttpCallback callback) {
        HttpClient.post("Live.getUserList", callback, "stream", stream);
    }

    /**
     * The card of toUid in liveUid's room: the user, the follow state, what the caller may do
     * ("action") and toUid's mic state ("isMute").
     */
    public static void getUserPop(String liveUid, String toUid, HttpCallback callback) {
        HttpClient.post("Live.getUserPop", callback, "liveuid", liveUid, "touid", toUid);
    }

    /**
     * Makes toUid a manager of the own room, or rescinds it when they are one.
     */
    public static void setRoomManager(String toUid, HttpCallback callback) {
        HttpClient.post("Live.setRoomManager", callback, "touid", toUid);
    }

    /**
     * Sends a gift to touid in the room of the stream, paid with the own coins.
     */
    public static void sendGift(String stream, String touid, String giftId, HttpCallback callback) {
        HttpClient.post("Live.sendGift", callback, "stream", stream, "touid", touid, "giftid", giftId);
    }

    /**
     * The senders by the coins of their gifts in the room of the stream.
     */
    public static void getGiftRank(String stream, HttpCallback callback) {
        HttpClient.post("Live.getGiftRank", callback, "stream", stream);
    }

    /**
     * The anchors by the coins of the gifts they received in their rooms.
     */
    public static void getAnchorRank(HttpCallback callback) {
        HttpClient.post("Live.getAnchorRank", callback);
    }
}
