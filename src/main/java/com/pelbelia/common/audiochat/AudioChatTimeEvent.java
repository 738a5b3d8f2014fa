/*
 * Event carrying a preformatted call-duration string, which AudioChatUtil writes into the float
 * window.
 */
package com.pelbelia.common.audiochat;

public class AudioChatTimeEvent {

    private String mTimeString;

    public AudioChatTimeEvent(String timeString) {
        mTimeString = timeString;
    }

    public String getTimeString() {
        return mTimeString;
    }
}
