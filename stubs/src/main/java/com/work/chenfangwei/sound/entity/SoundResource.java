/*
 * Stand-in for SmallSoundPlayer's sound resource (com.work.chenfangwei.sound): an asset by name.
 */
package com.work.chenfangwei.sound.entity;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import java.io.IOException;

public class SoundResource {

    private final Resources mResources;
    private final String mName;

    public SoundResource(Resources resources, String name) {
        mResources = resources;
        mName = name;
    }

    public AssetFileDescriptor openFd() throws IOException {
        return mResources.getAssets().openFd(mName);
    }
}
