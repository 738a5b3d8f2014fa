package com.pelbelia.common.event;

/**
 * Posted when the user follows (attention 1) or unfollows (0) toUid.
 */
public class FollowEvent {

    private final String mToUid;
    private final int mAttention;

    public FollowEvent(String toUid, int attention) {
        mToUid = toUid;
        mAttention = attention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getAttention() {
        return mAttention;
    }
}
