package com.pelbelia.dynamic.event;

/**
 * Posted when the comments of a dynamic change.
 */
public class DynamicCommentEvent {

    private final String mId;

    public DynamicCommentEvent(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
