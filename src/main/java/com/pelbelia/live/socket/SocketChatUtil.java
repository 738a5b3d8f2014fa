package com.pelbelia.live.socket;

/**
 * The party room's chat, gift, manager and follow messages.
 */
public class SocketChatUtil {

    public static void sendChatMessage(SocketClient client, String content) {
        client.send("chat", "content", content);
    }

    /**
     * A gift, paid on the server, to stype (the recipient's uid) in liveUid's room.
     */
    public static void sendGiftMessage(SocketClient client, int giftId, String stype, String liveUid) {
        client.send("gift", "giftId", giftId, "touid", stype, "liveuid", liveUid);
    }

    /**
     * toUid became a room manager (action 1) or is one no longer (0).
     */
    public static void sendRoomManager(SocketClient client, int action, String toUid) {
        client.send("manager", "action", action, "touid", toUid);
    }

    public static void sendFollowMessage(SocketClient client, String toUid) {
        client.send("follow", "touid", toUid);
    }
}
