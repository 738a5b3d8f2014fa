/*
 * Event object posted on EventBus to report a change in call state. It carries one of the TYPE_
 * codes and the uid it concerns, which is null for TYPE_ERROR.
 */
package com.pelbelia.common.audiochat;

public class AudioChatEvent {
    public static final int TYPE_SEND_CANCEL = 1001;
    public static final int TYPE_RECV_REFUSE = 1002;
    public static final int TYPE_RECV_ACCPET = 1003;
    public static final int TYPE_END_CHAT = 1004;
    public static final int TYPE_RECV_BUSY = 1005;
    public static final int TYPE_ERROR = 1006;
    public static final int TYPE_END_MATCH_CHAT = 1007;

    private int mType;
    /**
     * AudioChatUtil acts on most types only when this equals the peer's uid.
     */
    private String mSenderUid;

    public AudioChatEvent(int type, String senderUid) {
        mType = type;
        mSenderUid = senderUid;
    }

    public int getType() {
        return mType;
    }

    public String getSenderUid() {
        return mSenderUid;
    }
}
