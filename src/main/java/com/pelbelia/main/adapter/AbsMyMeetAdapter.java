/*
 * Binds one row layout for every meet list and leaves two things to subclasses: the action label
 * and what the action does. A single unlock flag, set through setLockStatus, switches all rows
 * between the full view and a locked view. The locked view shows only the time, a placeholder name
 * and the unlock button. Unlock and delete clicks go to the listener, while action clicks go to
 * the subclass's onAction.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyMeetBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of a meet list: the other user, the time, the list's action and delete. While the list is
 * locked a row hides who it is and only offers the unlock.
 */
public abstract class AbsMyMeetAdapter<T extends MyMeetBean, L extends AbsMyMeetAdapter.Listener<T>> extends RefreshAdapter<T> {

    protected L mActionListener;
    /**
     * False until setLockStatus(true) is called, so rows start locked.
     */
    private boolean mUnlocked;

    public AbsMyMeetAdapter(Context context) {
        super(context);
    }

    public void setActionListener(L actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Redraws every row, because the flag changes all of them.
     */
    public void setLockStatus(boolean isUnlocked) {
        mUnlocked = isUnlocked;
        notifyDataSetChanged();
    }

    /**
     * The text of the row's action button.
     */
    protected abstract int getActionText(T bean);

    protected abstract void onAction(T bean);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_meet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        T bean = mList.get(position);
        // INVISIBLE keeps the avatar's space so the row layout stays stable, while GONE removes
        // the action and delete buttons.
        vh.mAvatar.setVisibility(mUnlocked ? View.VISIBLE : View.INVISIBLE);
        vh.mAction.setVisibility(mUnlocked ? View.VISIBLE : View.GONE);
        vh.mDelete.setVisibility(mUnlocked ? View.VISIBLE : View.GONE);
        vh.mUnlock.setVisibility(mUnlocked ? View.GONE : View.VISIBLE);
        // addtime is Unix seconds as text and is multiplied by 1000 to get milliseconds, so "60"
        // becomes 60000. Text that is not a number makes parseLong throw during bind.
        vh.mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(bean.getAddtime()) * 1000)));
        // Locked rows skip the user info, so no avatar or name is loaded and the action text is
        // not set.
        if (mUnlocked) {
            ImgLoader.displayAvatar(mContext, bean.getUserinfo().getAvatar(), vh.mAvatar);
            vh.mName.setText(bean.getUserinfo().getUserNiceName());
            vh.mAction.setText(getActionText(bean));
        } else {
            vh.mName.setText(R.string.meet_locked);
        }
    }

    /**
     * The actions every meet list has.
     */
    public interface Listener<T> {
        void onDeleteClick(T bean);

        void onUnLockClick();
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mAvatar;
        TextView mName;
        TextView mTime;
        TextView mAction;
        View mDelete;
        View mUnlock;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mName = itemView.findViewById(R.id.tv_name);
            mTime = itemView.findViewById(R.id.tv_time);
            mAction = itemView.findViewById(R.id.btn_action);
            mDelete = itemView.findViewById(R.id.btn_delete);
            mUnlock = itemView.findViewById(R.id.btn_unlock);
            mAction.setOnClickListener(this);
            mDelete.setOnClickListener(this);
            mUnlock.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the item the row currently shows.
            T bean = mList.get(getAdapterPosition());
            if (v == mUnlock) {
                // mActionListener is called without a null check, so it must be set before any row
                // can be clicked.
                mActionListener.onUnLockClick();
            } else if (v == mDelete) {
                mActionListener.onDeleteClick(bean);
            } else {
                onAction(bean);
            }
        }
    }
}
