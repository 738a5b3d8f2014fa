/*
 * Counts call time in whole seconds and publishes it once per tick as an "HH:MM:SS"
 * AudioChatTimeEvent on the default EventBus. startTicker resets the count, creates a Handler on
 * the calling thread's Looper, and runs the first tick at once, so "00:00:00" is posted
 * immediately. Each later tick is scheduled at the next whole-second boundary of uptime. endTicker
 * cancels pending ticks and resets the count to zero, so getTotalSecondString must be read before
 * it.
 */
package com.pelbelia.common.audiochat;

import android.os.Handler;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

public class AudioTimeHelper {

    /**
     * Reused by every getTimeString call, so formatting must stay on one thread.
     */
    private StringBuilder mStringBuilder;
    private int mTotalSecondCount;
    private Handler mHandler;
    private Runnable mTicker;

    public void startTicker() {
        mTotalSecondCount = 0;
        mHandler = new Handler();
        mTicker = new Runnable() {
            @Override
            public void run() {
                long next = SystemClock.uptimeMillis();
                String timeString = getTimeString(mTotalSecondCount);
                EventBus.getDefault().post(new AudioChatTimeEvent(timeString));
                // The count goes up after posting, so after n ticks it is n while the last event
                // showed n-1.
                mTotalSecondCount++;
                // Once endTicker nulls the handler, a tick that is already running stops
                // scheduling new ones.
                if (mHandler != null) {
                    // Rounds up to the next whole second: 12345 becomes 13000, and exactly 13000
                    // becomes 14000, so a tick is never rescheduled for the same moment.
                    next = next + (1000 - next % 1000);
                    mHandler.postAtTime(mTicker, next);
                }
            }
        };
        mTicker.run();
    }

    public void endTicker() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTicker);
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mTicker = null;
        mTotalSecondCount = 0;
    }

    public String getTotalSecondString() {
        return getTimeString(mTotalSecondCount);
    }

    public String getTimeString(int secondCount) {
        if (mStringBuilder == null) {
            mStringBuilder = new StringBuilder();
        } else {
            mStringBuilder.delete(0, mStringBuilder.length());
        }
        // Example: 3725 gives h=1, lastH=125, m=2, s=5, which formats as "01:02:05"; hours of 100
        // or more print all their digits.
        int h = secondCount / 3600;
        int lastH = secondCount % 3600;
        int m = 0;
        // When the remainder is zero, whole hours, minutes stay at zero.
        if (lastH > 0) {
            m = lastH / 60;
        }
        int s = secondCount % 60;
        if (h > 0) {
            if (h < 10) {
                mStringBuilder.append("0");
            }
            mStringBuilder.append(String.valueOf(h)).append(":");
        } else {
            mStringBuilder.append("00:");
        }
        if (m > 0) {
            if (m < 10) {
                mStringBuilder.append("0");
            }
            mStringBuilder.append(String.valueOf(m)).append(":");
        } else {
            mStringBuilder.append("00:");
        }
        if (s > 0) {
            if (s < 10) {
                mStringBuilder.append("0");
            }
            mStringBuilder.append(String.valueOf(s));
        } else {
            mStringBuilder.append("00");
        }
        return mStringBuilder.toString();
    }
}
