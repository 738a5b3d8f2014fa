/*
 * Shows the header of a chat with one user. forward puts the partner and the follow and black
 * flags into the Intent. main reads them back to set the title, avatar, name and follow text, and
 * to decide whether the black label shows.
 */
package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.R;

/**
 * The chat with one user: shows the partner with the follow and black state it was opened with.
 */
public class ChatRoomActivity extends AbsActivity {

    public static void forward(Context context, UserBean toUser, boolean isFollow, boolean isBlack, boolean fromUserHome) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userBean", toUser);
        intent.putExtra("isFollow", isFollow);
        intent.putExtra("isBlack", isBlack);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void main() {
        super.main();
        // The partner must be passed as "userBean", because main uses it without a null check.
        UserBean toUser = getIntent().getParcelableExtra("userBean");
        setTitle(toUser.getUserNiceName());
        ImgLoader.displayAvatar(mContext, toUser.getAvatar(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(toUser.getUserNiceName());
        ((TextView) findViewById(R.id.tv_follow)).setText(getIntent().getBooleanExtra("isFollow", false) ? R.string.following : R.string.follow);
        // isBlack true shows the label; false, or a missing extra (default false), hides it.
        findViewById(R.id.tv_black).setVisibility(getIntent().getBooleanExtra("isBlack", false) ? View.VISIBLE : View.GONE);
    }
}
