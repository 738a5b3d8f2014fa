package com.pelbelia.common.bean;

/**
 * A sent gift as others see it: who sent it, the gift's name and image.
 */
public class ChatReceiveGiftBean {

    private String userNiceName;
    private String giftName;
    private String giftIcon;

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }
}
