/*
 * Shows users as avatar-and-name rows from a list that can be swapped as a whole: updateData
 * replaces the reference and redraws everything. The list may be null, as when FollowActivity
 * creates the adapter, and then there are no rows. Row clicks go to an optional listener along
 * with the user and its position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;

import java.util.List;

/**
 * The room's managers: avatar and name.
 */
public class GroupChatManagementAdapter extends RecyclerView.Adapter<GroupChatManagementAdapter.Vh> {

    private final Context mContext;
    /**
     * Not final, because updateData replaces it; the list is held exactly as given.
     */
    private List<UserBean> mList;
    private OnItemClickListener<UserBean> mItemClickListener;

    public GroupChatManagementAdapter(List<UserBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener<UserBean> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Redraws all rows instead of computing the changes, and passing null leaves no rows.
     */
    public void updateData(List<UserBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_group_chat_management, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        UserBean bean = mList.get(position);
        ImgLoader.displayAvatar(mContext, bean.getAvatar(), vh.mAvatar);
        vh.mName.setText(bean.getUserNiceName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Without a listener, clicks do nothing.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }
}
