package com.pelbelia.common.event;

/**
 * Posted when the user blocks (isBlack 1) or unblocks (0) toUid.
 */
public class BlackEvent {

    private final String mToUid;
    private final int mIsBlack;

    public BlackEvent(String toUid, int isBlack) {
        mToUid = toUid;
        mIsBlack = isBlack;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsBlack() {
        return mIsBlack;
    }
}
