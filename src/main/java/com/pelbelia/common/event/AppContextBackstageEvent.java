package com.pelbelia.common.event;

/**
 * Posted when the app goes to the background (no screen of it started) and when it comes back.
 */
public class AppContextBackstageEvent {

    private final boolean mBackstage;

    public AppContextBackstageEvent(boolean backstage) {
        mBackstage = backstage;
    }

    public boolean isBackstage() {
        return mBackstage;
    }
}
