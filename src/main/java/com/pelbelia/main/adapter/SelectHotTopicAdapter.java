/*
 * Lists hot topics in a RecyclerView, each row showing a rank label and the topic title, and
 * passes the tapped row's bean and position to the registered click listener. setData stores the
 * bean and position in the holder, and the click handler created in the holder's constructor reads
 * them at click time, so a click reports what setData last bound to that holder.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.HotTopicBean;

public class SelectHotTopicAdapter extends RefreshAdapter<HotTopicBean> {

    private OnItemClickListener<HotTopicBean> mOnItemClickListener;

    public SelectHotTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<HotTopicBean> onItemClickListener) {
        // Kept in this class's own field, which the holder's click handler checks for null before
        // calling, so with no listener set, taps do nothing.
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_select_hot_topic,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh)holder).setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder {
        HotTopicBean mBean;
        int mPosition;
        TextView mTvTopic;
        public Vh(@NonNull View itemView) {
            super(itemView);
            mTvTopic = itemView.findViewById(R.id.tv_topic);
            // Made once per holder rather than on each bind; because it reads mBean and mPosition
            // when clicked, a recycled holder reports its latest binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(mBean,mPosition);
                    }
                }
            });
        }

        void setData(HotTopicBean bean,int position){
            mBean = bean;
            mPosition = position;
            // The rank is the zero-based position plus one, so position 0 shows "TOP1 " followed
            // by the title and position 2 shows "TOP3 ".
            mTvTopic.setText("TOP"+(position+1)+" "+bean.getTitle());
        }
    }
}
