package com.pelbelia.live.socket;

/**
 * The link-mic messages: an action and the member it is about (none for the sender's own apply
 * and exit).
 */
public class SocketLinkMicUtil {

    public static final int APPLY = 0;
    public static final int UP = 1;
    public static final int REFUSE = 2;
    public static final int KICK = 3;
    public static final int CLOSE = 4;
    public static final int OPEN = 5;
    public static final int EXIT = 6;

    public static void applyLinkMic(SocketClient client) {
        send(client, APPLY, null);
    }

    /** Puts toUid on the mic (an invitation or an agreed application). */
    public static void anchorInviteUpMic(SocketClient client, String toUid) {
        send(client, UP, toUid);
    }

    public static void anchorRefuseLinkMic(SocketClient client, String toUid) {
        send(client, REFUSE, toUid);
    }

    public static void anchorKickUserMic(SocketClient client, String toUid) {
        send(client, KICK, toUid);
    }

    public static void closeLinkMicVoice(SocketClient client, String toUid) {
        send(client, CLOSE, toUid);
    }

    public static void openLinkMicVoice(SocketClient client, String toUid) {
        send(client, OPEN, toUid);
    }

    public static void exitLinkMic(SocketClient client) {
        send(client, EXIT, null);
    }

    private static void send(SocketClient client, int action, String toUid) {
        client.send("mic", "action", action, "touid", toUid);
    }
}
