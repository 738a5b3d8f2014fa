package com.pelbelia.common.business.liveobsever;

import com.pelbelia.common.activity.AbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice playing on one screen, told to the screen's listeners (no dynamic has a voice yet).
 */
public class LifeVoiceMediaHelper {

    private final List<SingleSoundListner> mListeners = new ArrayList<>();

    public interface SingleSoundListner {
        void single(int sound);
    }

    /** A helper for the screen's list (each screen has one list that plays voices). */
    public static LifeVoiceMediaHelper getByContext(AbsActivity activity) {
        return new LifeVoiceMediaHelper();
    }

    public void addSingleSoundLisnter(SingleSoundListner listener) {
        mListeners.add(listener);
    }

    /** The sound now playing (the id of its dynamic); -1 stops. */
    public void watchPlay(int sound) {
        if (sound != -1) {
            for (SingleSoundListner listener : mListeners) {
                listener.single(sound);
            }
        }
    }
}
