/*
 * Parcelable room descriptor passed as an Intent extra to reopen a party room. The parcel
 * constructor reads fields in the same order writeToParcel writes them: uid, stream, then the flag
 * as an int. Adding a field means adding it at the same place in both.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A party room: its anchor's uid, its stream, and whether the screen comes back from being
 * minimized.
 */
public class ChatPartyBean implements Parcelable {

    private String uid;
    private String stream;
    /**
     * Set to true by the float window before it reopens the room.
     */
    private boolean fromMinimize;

    public ChatPartyBean() {
    }

    protected ChatPartyBean(Parcel in) {
        uid = in.readString();
        stream = in.readString();
        // The boolean travels as 1 or 0 because writeToParcel writes it with writeInt.
        fromMinimize = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(stream);
        dest.writeInt(fromMinimize ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the bean from a parcel.
     */
    public static final Creator<ChatPartyBean> CREATOR = new Creator<ChatPartyBean>() {
        @Override
        public ChatPartyBean createFromParcel(Parcel in) {
            return new ChatPartyBean(in);
        }

        @Override
        public ChatPartyBean[] newArray(int size) {
            return new ChatPartyBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public boolean isFromMinimize() {
        return fromMinimize;
    }

    public void setFromMinimize(boolean fromMinimize) {
        this.fromMinimize = fromMinimize;
    }
}
