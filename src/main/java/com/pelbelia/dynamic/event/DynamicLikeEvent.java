package com.pelbelia.dynamic.event;

/**
 * Posted when the user likes (isLike 1) or unlikes a dynamic; the tag names the list it came from.
 */
public class DynamicLikeEvent {

    private final int mIsLike;
    private final int mLikesNum;
    private final String mDynamicId;
    private String mTag;

    public DynamicLikeEvent(int isLike, int likesNum, String dynamicId) {
        mIsLike = isLike;
        mLikesNum = likesNum;
        mDynamicId = dynamicId;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public boolean compare(String tag) {
        return tag != null && tag.equals(mTag);
    }

    public String getDynamicId() {
        return mDynamicId;
    }

    public int getIsLike() {
        return mIsLike;
    }

    public int getLikesNum() {
        return mLikesNum;
    }
}
