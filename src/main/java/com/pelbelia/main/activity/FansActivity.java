/*
 * Reuses the follow list screen with the fans title and the fans request for the given user.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * The users who follow a user.
 */
public class FansActivity extends FollowActivity {

    public static void forward(Context context, String uid) {
        // The uid goes in the "uid" extra.
        context.startActivity(new Intent(context, FansActivity.class).putExtra("uid", uid));
    }

    @Override
    protected int getTitleRes() {
        return R.string.fans;
    }

    @Override
    protected void loadData(String uid, HttpCallback callback) {
        // Supplies the fans request in place of the parent's, for the uid the parent passes in.
        MainHttpUtil.getFansList(uid, callback);
    }
}
