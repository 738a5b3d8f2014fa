/*
 * Shows one gift at a time in an inflated layout: showGiftAnim fills the icon and text, makes the
 * view visible with a 300 ms grow from half size around its centre, and posts mHide to hide it 3
 * seconds later. release drops a pending hide. It only changes visibility, so the view must
 * already be attached, for example by addToParent.
 */
package com.pelbelia.common.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.views.AbsViewHolder;

/**
 * Plays a sent gift over a container: its image and who sent it grow in, then hide after a while.
 */
public class GiftAnimViewHolder extends AbsViewHolder {

    private ImageView mIcon;
    private TextView mText;
    /**
     * One shared hide task, so that a later show or release can cancel exactly the pending one.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mContentView.setVisibility(View.GONE);
        }
    };

    public GiftAnimViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_anim;
    }

    @Override
    public void init() {
        mIcon = (ImageView) findViewById(R.id.iv_gift);
        mText = (TextView) findViewById(R.id.tv_gift);
    }

    public void showGiftAnim(ChatReceiveGiftBean bean) {
        ImgLoader.display(mContext, bean.getGiftIcon(), mIcon);
        mText.setText(mContext.getString(R.string.gift_anim, bean.getUserNiceName(), bean.getGiftName()));
        // A new gift restarts the show, so it stays up for the full time.
        mContentView.removeCallbacks(mHide);
        mContentView.setVisibility(View.VISIBLE);
        Animation anim = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        mContentView.startAnimation(anim);
        // Counted from this call, not from the end of the 300 ms grow, so the gift stays fully
        // grown for about 2.7 seconds.
        mContentView.postDelayed(mHide, 3000);
    }

    public void release() {
        mContentView.removeCallbacks(mHide);
    }
}
