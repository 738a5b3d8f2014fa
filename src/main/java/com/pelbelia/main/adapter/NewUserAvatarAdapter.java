/*
 * Shows a list of preset avatar thumbnails and tracks one selected position. A click stores the
 * position and reports the bean to the listener, and binding marks the row whose position equals
 * the stored one as selected.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.NewUserAvatarBean;

import java.util.List;

/**
 * Grid of preset avatars; the picked one is shown selected.
 */
public class NewUserAvatarAdapter extends RecyclerView.Adapter<NewUserAvatarAdapter.Vh> {

    private final Context mContext;
    private final List<NewUserAvatarBean> mList;
    private OnItemClickListener<NewUserAvatarBean> mOnItemClickListener;
    /**
     * -1 means nothing has been picked, so no row matches and none shows as selected.
     */
    private int mSelectedPosition = -1;

    public NewUserAvatarAdapter(Context context, List<NewUserAvatarBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<NewUserAvatarBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_new_user_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // The selected flag is set on every bind, so a recycled view does not keep an earlier
        // row's state.
        vh.mAvatar.setSelected(position == mSelectedPosition);
        ImgLoader.display(mContext, mList.get(position).getThumb(), vh.mAvatar);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is stored whether or not a listener is set, and before the
                    // listener runs.
                    mSelectedPosition = position;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }
}
