package com.pelbelia.common.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.CommonAppContext;

/**
 * Colours and drawables of the app's resources.
 */
public class ResourceUtil {

    public static int getColor(int res) {
        return ContextCompat.getColor(CommonAppContext.sInstance, res);
    }

    /**
     * mutate gives a copy whose changes leave the other users of the resource alone.
     */
    public static Drawable getDrawable(int res, boolean mutate) {
        Drawable drawable = ContextCompat.getDrawable(CommonAppContext.sInstance, res);
        return mutate ? drawable.mutate() : drawable;
    }
}
