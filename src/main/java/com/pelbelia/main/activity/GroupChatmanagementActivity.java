/*
 * Lists the users returned by getManagerList and lets the user remove one of them after a confirm
 * dialog. loadData fetches the list, creates and attaches the adapter on the first call and passes
 * later lists to updateData, then shows or hides the empty view. Tapping a row opens the dialog;
 * confirming sends setRoomManager with that row's user id, and on code 0 loadData runs again so
 * the list matches the server.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GroupChatManagementAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * @describe群聊管理
 */
public class GroupChatmanagementActivity extends AbsActivity implements OnItemClickListener<UserBean> {
    private RecyclerView mRecyclerView;
    private GroupChatManagementAdapter mAdapter;
    /**
     * Empty-state view, shown when the fetched list is null or empty.
     */
    private View mNoData;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, GroupChatmanagementActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_management;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.main_me_11));
        mNoData = findViewById(R.id.tv_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_lsit);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        loadData();

    }

    private void loadData() {
        MainHttpUtil.getManagerList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString turns the response strings into one array text, e.g. two
                    // user objects become [{...}, {...}] and parse into two beans.
                    List<UserBean> list = JSON.parseArray(Arrays.toString(info), UserBean.class);
                    // Only the first successful load attaches an adapter; each reload reuses it
                    // through updateData.
                    if (mAdapter == null) {
                        mAdapter = new GroupChatManagementAdapter(list, mContext);
                        mAdapter.setItemClickListener(GroupChatmanagementActivity.this);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.updateData(list);
                    }
                    if (list != null && list.size() > 0) {
                        // INVISIBLE rather than GONE, so the empty view keeps its space.
                        if (mNoData.getVisibility() == View.VISIBLE) {
                            mNoData.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure the list and empty view stay as they were.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        // The dialog has no title, can be cancelled, and dims the background.
        new DialogUitl.Builder(mContext)
                .setContent(WordUtil.getString(R.string.sure_to_rescind_management))
                .setCancelable(true)
                .setBackgroundDimEnabled(true)
                .showTitle(false)
                .setCancelString(WordUtil.getString(R.string.cancel))
                .setConfrimString(WordUtil.getString(R.string.rescind))
                .setClickCallback(new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Uses the bean of the tapped row, captured when the dialog was built.
                        MainHttpUtil.setRoomManager(bean.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if(code == 0){
                                    // Reload only on success, so a failed request leaves the row
                                    // in place while its message is shown.
                                    loadData();
                                }
                                ToastUtil.show(msg);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                })
                .build().show();
    }
}
