/*
 * Holds the peer of an audio call: uid, avatar, nickname, vip flag, caller flag and message time.
 * Fastjson maps each getter and setter pair to the JSON key named in its JSONField annotation, so
 * field names never appear in the JSON. The Parcelable part writes and reads the same six values
 * so the object can travel in Intents and Bundles. AudioChatNotifyActivity rebuilds it from stored
 * JSON, and AudioChatUtil keeps it as the current call.
 */
package com.pelbelia.common.audiochat;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AudioChatUserData implements Parcelable {
    private String mToUid;
    private String mToAvatar;
    private String mToName;
    private int mToVip;
    /**
     * AudioChatUtil reads 1 as the peer being the caller, and any other value as the local user
     * being the caller.
     */
    private int mToSender;
    /**
     * Treated as seconds by AudioChatNotifyActivity, which multiplies it by 1000 before comparing
     * it with milliseconds.
     */
    private long mMsgTime;


    @JSONField(name = "id")
    public String getToUid() {
        return mToUid;
    }

    @JSONField(name = "id")
    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    @JSONField(name = "avatar")
    public String getToAvatar() {
        return mToAvatar;
    }

    @JSONField(name = "avatar")
    public void setToAvatar(String toAvatar) {
        mToAvatar = toAvatar;
    }

    @JSONField(name = "user_nickname")
    public String getToName() {
        return mToName;
    }

    @JSONField(name = "user_nickname")
    public void setToName(String toName) {
        mToName = toName;
    }

    @JSONField(name = "isvip")
    public int getToVip() {
        return mToVip;
    }

    @JSONField(name = "isvip")
    public void setToVip(int toVip) {
        mToVip = toVip;
    }

    @JSONField(name = "toSender")
    public int getToSender() {
        return mToSender;
    }

    @JSONField(name = "toSender")
    public void setToSender(int toSender) {
        mToSender = toSender;
    }

    @JSONField(name = "msgTime")
    public long getMsgTime() {
        return mMsgTime;
    }

    @JSONField(name = "msgTime")
    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public AudioChatUserData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToUid);
        dest.writeString(mToAvatar);
        dest.writeString(mToName);
        dest.writeInt(mToVip);
        dest.writeInt(mToSender);
        dest.writeLong(mMsgTime);
    }

    public AudioChatUserData(Parcel parcel) {
        mToUid = parcel.readString();
        mToAvatar = parcel.readString();
        mToName = parcel.readString();
        mToVip = parcel.readInt();
        mToSender = parcel.readInt();
        mMsgTime = parcel.readLong();
    }

    /**
     * Required by Parcelable; rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<AudioChatUserData> CREATOR = new Creator<AudioChatUserData>() {
        @Override
        public AudioChatUserData createFromParcel(Parcel parcel) {
            return new AudioChatUserData(parcel);
        }

        @Override
        public AudioChatUserData[] newArray(int size) {
            return new AudioChatUserData[size];
        }
    };
}
