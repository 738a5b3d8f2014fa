package com.pelbelia.common.business.liveobsever;

import com.pelbelia.common.activity.AbsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The voice playing on one screen, told to the screen's listeners (no dynamic has a voice yet).
 */
public class LifeVoiceMediaHelper {

    private static final Map<AbsActivity, LifeVoiceMediaHelper> sHelpers = new WeakHashMap<>();
    private final List<SingleSoundListner> mListeners = new ArrayList<>();

    public interface SingleSoundListner {
        void single(int sound);
    }

    /** The helper of the screen, made on first use. */
    public static LifeVoiceMediaHelper getByContext(AbsActivity activity) {
        if (!sHelpers.containsKey(activity)) {
            sHelpers.put(activity, new LifeVoiceMediaHelper());
        }
        return sHelpers.get(activity);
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
