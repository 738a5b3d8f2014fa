package com.pelbelia.common.custom;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Plays frames in an ImageView, forward (start) or backward (reverse).
 */
public class ValueFrameAnimator {

    private final ValueAnimator mAnimator;
    private ImageView mImageView;

    private ValueFrameAnimator(final Drawable[] frames) {
        mAnimator = ValueAnimator.ofInt(0, frames.length - 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An overshooting interpolator goes past the last frame.
                int i = Math.max(0, Math.min(frames.length - 1, (Integer) animation.getAnimatedValue()));
                if (mImageView != null) {
                    mImageView.setImageDrawable(frames[i]);
                }
            }
        });
    }

    public static ValueFrameAnimator ofFrameAnim(Drawable[] frames) {
        return new ValueFrameAnimator(frames);
    }

    public ValueFrameAnimator setSingleInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    public ValueFrameAnimator durcation(int millis) {
        mAnimator.setDuration(millis);
        return this;
    }

    /** Plays in this view from now on; a run in the previous view jumps to its end. */
    public void anim(ImageView imageView) {
        if (mAnimator.isStarted()) {
            mAnimator.end();
        }
        mImageView = imageView;
    }

    public void start() {
        mAnimator.start();
    }

    public void reverse() {
        mAnimator.reverse();
    }

    public void release() {
        mAnimator.cancel();
        mImageView = null;
    }
}
