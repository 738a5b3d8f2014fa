package com.pelbelia.main.bean;

/**
 * A match record, with the matched user's id.
 */
public class MeMeetMatchBean extends MyMeetBean {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
