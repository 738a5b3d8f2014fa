/*
 * Shows a list of users fetched for the uid passed in the intent. forward stores the uid as an
 * extra, main sets up the list with an empty adapter and calls loadData, and the callback fills
 * the adapter and toggles the empty-state text. The title and the data source come from two
 * protected hooks, so a subclass can show another user list through the same flow.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GroupChatManagementAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;

/**
 * The users whom a user follows.
 */
public class FollowActivity extends AbsActivity {

    public static void forward(Context context, String uid) {
        context.startActivity(new Intent(context, FollowActivity.class).putExtra("uid", uid));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_management;
    }

    protected int getTitleRes() {
        return R.string.following;
    }

    /**
     * Runs once from main with the uid extra, which is null when the activity was started without
     * that extra.
     */
    protected void loadData(String uid, HttpCallback callback) {
        MainHttpUtil.getFollowList(uid, callback);
    }

    @Override
    protected void main() {
        super.main();
        setTitle(getTitleRes());
        // The adapter starts with a null list, which it treats as zero rows until the server
        // answers.
        final GroupChatManagementAdapter adapter = new GroupChatManagementAdapter(null, mContext);
        RecyclerView list = findViewById(R.id.rlv_lsit);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        loadData(getIntent().getStringExtra("uid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The server returns each user as a separate JSON string, and Arrays.toString
                // joins them into one JSON array text. For example, two entries {a} and {b} become
                // "[{a}, {b}]", which fastjson then parses into UserBeans.
                adapter.updateData(JSON.parseArray(Arrays.toString(info), UserBean.class));
                // INVISIBLE keeps the empty-state view's space in the layout, unlike GONE.
                findViewById(R.id.tv_no_data).setVisibility(info.length == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
