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
}
