/*
 * The view shown when a matched chat ends. The constructor passes the user and the length text to
 * the base class, and processArguments stores them in that order. init fills the avatar, the name
 * and the formatted length. The back button finishes the hosting activity.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.im.R;

/**
 * The end of a matched chat: the matched user and how long the chat lasted; back closes the screen.
 */
public class AudioMatchEndViewHolder extends AbsViewHolder {

    private UserBean mToUser;
    private String mLengthStr;

    public AudioMatchEndViewHolder(Context context, ViewGroup parentView, UserBean toUser, String lengthStr) {
        super(context, parentView, toUser, lengthStr);
    }

    @Override
    protected void processArguments(Object... args) {
        // The indexes follow the constructor's order: index 0 is the user and index 1 is the
        // length text.
        mToUser = (UserBean) args[0];
        mLengthStr = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_audio_match_end;
    }

    @Override
    public void init() {
        ImgLoader.displayAvatar(mContext, mToUser.getAvatar(), (ImageView) findViewById(R.id.iv_end_avatar));
        ((TextView) findViewById(R.id.tv_end_name)).setText(mToUser.getUserNiceName());
        ((TextView) findViewById(R.id.tv_length)).setText(String.format(WordUtil.getString(R.string.audio_match_length), mLengthStr));
        // Back finishes the whole activity rather than just removing this view.
        setOnClickListner(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}
