/*
 * Fills a vertical list with the users the server returns for this tab's type, showing each avatar
 * and name. Each row's invite button sends that user an invitation to the stream's party room and
 * shows the server's reply. The type and stream are fixed when the holder is built; loadData
 * replaces the list with the server's current answer.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.Arrays;

/**
 * A tab of the party invite dialog: type 0 the user's friends, 1 the recent chat partners; each
 * row invites its user to the stream's party room.
 */
public class PartyInviteUserChildViewHolder extends AbsMainViewHolder {

    private int mType;
    private String mStream;
    private InviteAdapter mAdapter;

    public PartyInviteUserChildViewHolder(Context context, ViewGroup parentView, int type, String stream) {
        super(context, parentView, type, stream);
    }

    @Override
    protected void processArguments(Object... args) {
        // The type and stream come in the order the constructor passes them: type first, then
        // stream.
        mType = (int) args[0];
        mStream = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_invite_user;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is an inner class, so its rows can call invite on this holder.
        mAdapter = new InviteAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        LiveHttpUtil.getPartyInviteList(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each info entry is one user's JSON object; Arrays.toString joins them as
                    // "[a, b]", which is a JSON array text, so two entries give a two-user list
                    // and no entries give "[]" and an empty list.
                    mAdapter.refreshData(JSON.parseArray(Arrays.toString(info), UserBean.class));
                } else {
                    // On failure the list keeps its earlier rows.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void invite(UserBean bean) {
        // The server's message is shown whether the invitation succeeded or not.
        LiveHttpUtil.partyInviteUser(bean.getId(), mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
            }
        });
    }

    private class InviteAdapter extends RefreshAdapter<UserBean> {

        InviteAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_party_invite_user, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Vh vh = (Vh) holder;
            // mList and mInflater belong to RefreshAdapter; mList holds the rows set by
            // refreshData.
            UserBean bean = mList.get(position);
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), vh.mAvatar);
            vh.mName.setText(bean.getUserNiceName());
        }

        class Vh extends RecyclerView.ViewHolder {

            ImageView mAvatar;
            TextView mName;

            Vh(View itemView) {
                super(itemView);
                mAvatar = itemView.findViewById(R.id.iv_avatar);
                mName = itemView.findViewById(R.id.tv_name);
                // The listener is set once per row view, so it looks up the user by the row's
                // position at click time rather than the one bound when the view was made.
                itemView.findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invite(mList.get(getAdapterPosition()));
                    }
                });
            }
        }
    }
}
