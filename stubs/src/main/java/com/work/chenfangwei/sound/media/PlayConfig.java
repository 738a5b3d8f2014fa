/*
 * Stand-in for SmallSoundPlayer's play settings (com.work.chenfangwei.sound): how many times a
 * sound plays in a row.
 */
package com.work.chenfangwei.sound.media;

import android.content.Context;

public class PlayConfig {

    int mNumber = 1;

    public static PlayConfig defaultConfig(Context context) {
        return new PlayConfig();
    }

    public void setNumber(int number) {
        mNumber = number;
    }
}
