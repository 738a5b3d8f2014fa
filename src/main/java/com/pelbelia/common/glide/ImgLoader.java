package com.pelbelia.common.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views through Glide.
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        if (!isDestroyed(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void display(Context context, int res, ImageView imageView) {
        if (!isDestroyed(context)) {
            Glide.with(context).load(res).into(imageView);
        }
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        display(context, url, imageView);
    }

    /**
     * Shows the image as it is, without a cross-fade.
     */
    public static void displayTrue(Context context, String url, ImageView imageView) {
        if (!isDestroyed(context)) {
            Glide.with(context).load(url).dontAnimate().into(imageView);
        }
    }

    /**
     * A screen left before its answer came takes no more loads (Glide refuses them).
     */
    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
