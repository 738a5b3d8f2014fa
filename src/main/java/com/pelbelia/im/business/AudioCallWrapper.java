/*
 * Holds one process-wide slot for the current AudioCallPresenter so that other code can reach it.
 * Setting and clearing the slot is left to callers; nothing here creates or releases a presenter.
 */
package com.pelbelia.im.business;

import com.pelbelia.common.http.HttpClient;

public class AudioCallWrapper {
    private AudioCallPresenter mAudioCallPresenter;

    private AudioCallWrapper() {
    }

    private static AudioCallWrapper sInstance;

    /**
     * Lazy creation with a check before and after taking the lock, using the HttpClient class
     * object as the monitor.
     */
    public static AudioCallWrapper getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new AudioCallWrapper();
                }
            }
        }
        return sInstance;
    }

    public AudioCallPresenter getAudioCallPresenter() {
        return mAudioCallPresenter;
    }

    public void setAudioCallPresenter(AudioCallPresenter audioCallPresenter) {
        mAudioCallPresenter = audioCallPresenter;
    }
}
