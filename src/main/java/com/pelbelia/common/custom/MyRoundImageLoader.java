package com.pelbelia.common.custom;

import com.youth.banner.loader.ImageLoader;

/**
 * Image loader of the app's banners; each banner says how its items are shown (displayImage).
 */
public abstract class MyRoundImageLoader extends ImageLoader {
}
