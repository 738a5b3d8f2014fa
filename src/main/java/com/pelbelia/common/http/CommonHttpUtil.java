package com.pelbelia.common.http;

/**
 * Calls shared by the app's modules.
 */
public class CommonHttpUtil {

    /**
     * A call of the given type (2: voice) between uid1, who called, and uid2 started.
     */
    public static void getLivetalkStart(String uid1, String uid2, int type, HttpCallback callback) {
        HttpClient.post("Common.getLivetalkStart", callback, "uid1", uid1, "uid2", uid2, "type", type);
    }

    /**
     * The running call of the caller uid stopped.
     */
    public static void getLivetalkStop(String uid, HttpCallback callback) {
        HttpClient.post("Common.getLivetalkStop", callback, "liveuid", uid);
    }
}
