/*
 * Stand-in for SmallSoundPlayer (com.work.chenfangwei.sound), which can't be had here: plays a
 * sound asset through android.media.MediaPlayer, PlayConfig's number of times in a row.
 */
package com.work.chenfangwei.sound.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.work.chenfangwei.sound.entity.SoundResource;

import java.io.IOException;

public class SmallSoundPlayer {

    private MediaPlayer mPlayer;
    private int mLeft;

    public void start() {
        mPlayer = new MediaPlayer();
    }

    public void play(SoundResource sound, PlayConfig config) {
        mLeft = config.mNumber;
        try (AssetFileDescriptor fd = sound.openFd()) {
            mPlayer.setDataSource(fd);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("SmallSoundPlayer", "can't play: " + e);
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (--mLeft > 0) {
                    player.start();
                }
            }
        });
        mPlayer.start();
    }

    public void onDestrory() {
        mPlayer.release();
    }

    public static class SoundPlayerBuilder {

        public SoundPlayerBuilder(Context context) {
        }

        public SoundPlayerBuilder setLifeCycleModel(int model) {
            return this;
        }

        public SmallSoundPlayer build() {
            return new SmallSoundPlayer();
        }
    }
}
