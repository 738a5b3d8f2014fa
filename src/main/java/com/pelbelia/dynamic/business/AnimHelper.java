package com.pelbelia.dynamic.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pelbelia.dynamic.R;

/**
 * Frames of the dynamics' animations.
 */
public class AnimHelper {

    /** The like heart, from not liked to liked. */
    public static final int[] FOLLOW_ANIM_LIST = {R.mipmap.ic_zan_0, R.mipmap.ic_zan_1, R.mipmap.ic_zan_2};

    public static Drawable[] createDrawableArray(Context context, int[] res) {
        Drawable[] frames = new Drawable[res.length];
        for (int i = 0; i < res.length; i++) {
            frames[i] = ContextCompat.getDrawable(context, res[i]);
        }
        return frames;
    }
}
