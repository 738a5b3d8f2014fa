/*
 * User model filled by fastjson from server JSON and passed between screens as a Parcelable. The
 * JSONField annotations map user_nickname and avatar_thumb onto the camel-case fields; other keys
 * match by field name. The parcel carries only id, nickname, both avatars, sex, the VIP flag,
 * isFollow and isblack. action, isMute, isattent, the counts and gravitionList are not written, so
 * a bean read back from a parcel has them at 0 or null.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A user as the server describes it.
 */
public class UserBean implements Parcelable {

    private String id;
    @JSONField(name = "user_nickname")
    private String userNiceName;
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    private int sex;
    private VipBean vipinfo;
    private int action;
    private int isMute;
    private int isattent;
    private int isFollow;
    private int isblack;
    private String exitAndDynamicNum;
    private int followNum;
    private int fansNum;
    private int visitNums;
    private int newNums;
    private String giftNums;
    private List<BaseInfoGravitionBean> gravitionList;

    /**
     * No-argument constructor used by fastjson and by plain construction.
     */
    public UserBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes. A field added to one side has to be added at
     * the same place on the other, or every later read shifts.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        sex = in.readInt();
        // A VipBean is always built here, so a bean read from a parcel has a non-null vipinfo even
        // when the sender's was null.
        vipinfo = new VipBean();
        vipinfo.setVip(in.readInt() == 1);
        // isFollow is parceled but isattent is not, so only isFollow survives the trip.
        isFollow = in.readInt();
        isblack = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeInt(sex);
        // A null vipinfo is written as 0, which reads back as not VIP.
        dest.writeInt(vipinfo != null && vipinfo.isVip() ? 1 : 0);
        dest.writeInt(isFollow);
        dest.writeInt(isblack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public VipBean getVipinfo() {
        return vipinfo;
    }

    public void setVipinfo(VipBean vipinfo) {
        this.vipinfo = vipinfo;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public String getExitAndDynamicNum() {
        return exitAndDynamicNum;
    }

    public void setExitAndDynamicNum(String exitAndDynamicNum) {
        this.exitAndDynamicNum = exitAndDynamicNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getVisitNums() {
        return visitNums;
    }

    public void setVisitNums(int visitNums) {
        this.visitNums = visitNums;
    }

    public int getNewNums() {
        return newNums;
    }

    public void setNewNums(int newNums) {
        this.newNums = newNums;
    }

    public String getGiftNums() {
        return giftNums;
    }

    public void setGiftNums(String giftNums) {
        this.giftNums = giftNums;
    }

    public List<BaseInfoGravitionBean> getGravitionList() {
        return gravitionList;
    }

    public void setGravitionList(List<BaseInfoGravitionBean> gravitionList) {
        this.gravitionList = gravitionList;
    }

    /**
     * The VIP state; the server sends it as the "vipinfo" object, or as the raw "isvip" string.
     */
    public static class VipBean {

        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /**
         * Only the exact string "1" sets VIP. null, "0" and any other text clear the flag.
         */
        public void setIsvip(String isvip) {
            vip = "1".equals(isvip);
        }
    }
}
