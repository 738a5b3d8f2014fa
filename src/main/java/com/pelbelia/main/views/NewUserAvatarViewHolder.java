/*
 * First-run step where a new user picks an avatar from a set the server returns for the given sex.
 * The sex goes to the base constructor and is read as args[0] in processArguments, the only place
 * mSex is assigned. init builds a three-column grid and requests the avatars. A cell tap records
 * its id and enables the next button. Next hands that id to the hosting NewUserSetInfoActivity, so
 * the holder's context must be that activity.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.NewUserSetInfoActivity;
import com.pelbelia.main.adapter.NewUserAvatarAdapter;
import com.pelbelia.main.bean.NewUserAvatarBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class NewUserAvatarViewHolder extends AbsViewHolder implements View.OnClickListener, OnItemClickListener<NewUserAvatarBean> {

    private RecyclerView rlv_avatar;
    private NewUserAvatarAdapter mAdapter;
    private View btn_next;
    /**
     * Id of the last tapped avatar; null until a cell is tapped.
     */
    private String mAvatarId;
    private int mSex;

    public NewUserAvatarViewHolder(Context context, ViewGroup parentView, int sex) {
        super(context, parentView,sex);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be the Integer sex given to the constructor; the cast unboxes it.
        mSex = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_new_user_set_avatar;
    }


    @Override
    public void init() {
        rlv_avatar = (RecyclerView) findViewById(R.id.rlv_avatar);
        rlv_avatar.setHasFixedSize(true);
        // Three fixed columns; setHasFixedSize tells the RecyclerView that item changes do not
        // alter its own size.
        rlv_avatar.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        getAvatars();
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    private void getAvatars() {
        MainHttpUtil.getNewUserAvatars(mSex, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings as "[a, b]", so a list of JSON object
                    // texts becomes one JSON array text that parseArray can read.
                    List<NewUserAvatarBean> beans = JSON.parseArray(Arrays.toString(info), NewUserAvatarBean.class);
                    // The adapter is built from the first successful list only; a later success
                    // just reattaches it.
                    if (mAdapter == null) {
                        mAdapter = new NewUserAvatarAdapter(mContext, beans);
                        mAdapter.setOnItemClickListener(NewUserAvatarViewHolder.this);
                    }
                    rlv_avatar.setAdapter(mAdapter);
                }
            }
        });
    }


    @Override
    public void onItemClick(NewUserAvatarBean bean, int position) {
        mAvatarId = bean.getId();
        if (btn_next != null) {
            btn_next.setEnabled(true);
        }
        if (mAdapter != null) {
            // Rebinds every cell so the grid redraws after the new choice.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            ((NewUserSetInfoActivity) mContext).setAvatar(mAvatarId);
        } else if (id == R.id.btn_back) {
            ((NewUserSetInfoActivity) mContext).onBackPressed();
        }
    }
}
