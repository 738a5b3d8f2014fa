package com.pelbelia.common.bean;

/**
 * A row of the party room's chat: its type, the uid it comes from and its text.
 */
public class LiveChatBean {

    public static final int CHAT = 0;
    public static final int NOTICE = 1;
    /** A link-mic application, answered in the anchor's chat. */
    public static final int APPLY = 2;
    public static final int GIFT = 8;

    private final int type;
    private final String id;
    private final String content;

    public LiveChatBean(int type, String id, String content) {
        this.type = type;
        this.id = id;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
