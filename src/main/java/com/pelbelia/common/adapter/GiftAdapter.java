/*
 * Gift grid adapter on top of RefreshAdapter that also tracks one selected cell. The selection is
 * an index into mList. A click stores the index, rebinds every row so only that cell is marked,
 * then hands the gift and index to the listener. A subclass overrides getInfo() to show something
 * other than the price.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.GiftBean;
import com.pelbelia.common.glide.ImgLoader;

/**
 * Gift cells: image, name and price. With an item click listener set, a click selects the gift.
 */
public class GiftAdapter<T extends GiftBean> extends RefreshAdapter<T> {

    /**
     * -1 matches no row, so every cell starts unselected.
     */
    private int mSelectedPosition = -1;

    public GiftAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        T bean = mList.get(position);
        ImgLoader.display(mContext, bean.getIcon(), vh.mIcon);
        vh.mName.setText(bean.getName());
        vh.mInfo.setText(getInfo(bean));
        // Each bind sets the flag either way, so a recycled view never keeps an old selection.
        vh.itemView.setSelected(position == mSelectedPosition);
    }

    /**
     * The line under the name.
     */
    protected String getInfo(T bean) {
        // For example, a price of 50 fills the coins format with 50.
        return mContext.getString(R.string.coins, bean.getPrice());
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;
        TextView mInfo;

        Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mName = itemView.findViewById(R.id.tv_name);
            mInfo = itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Selection changes only while a listener is set. notifyDataSetChanged
                        // redraws the whole list because the previously selected row is not
                        // recorded.
                        mSelectedPosition = getAdapterPosition();
                        notifyDataSetChanged();
                        mOnItemClickListener.onItemClick(mList.get(mSelectedPosition), mSelectedPosition);
                    }
                }
            });
        }
    }
}
