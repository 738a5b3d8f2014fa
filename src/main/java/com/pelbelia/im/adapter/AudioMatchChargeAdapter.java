package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.AudioMatchChargeBean;

import java.util.List;

public class AudioMatchChargeAdapter extends RecyclerView.Adapter<AudioMatchChargeAdapter.Vh> {
    private Context mContext;
    private List<AudioMatchChargeBean> mList;
    private LayoutInflater mInflater;
    private int mLastPosition=-1;

    public AudioMatchChargeAdapter(Context context, List<AudioMatchChargeBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_audio_match_chaege, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {

        private View mRoot;
        private TextView mTvTime;
        private TextView mTvCoin;
        private TextView mTvCoinname;
        AudioMatchChargeBean mBean;
        int mPosition;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvCoinname = itemView.findViewById(R.id.tv_coinname);
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPosition != mLastPosition){
                        mList.get(mPosition).setChecked(true);
                        if (mLastPosition != -1){
                            mList.get(mLastPosition).setChecked(false);
                        }
                        mLastPosition = mPosition;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        void setData(AudioMatchChargeBean bean, int position) {
            mBean = bean;
            mPosition = position;
            mTvTime.setText(bean.getName());
            mTvCoin.setText(bean.getCoin());
            mTvCoinname.setText(CommonAppConfig.getInstance().getCoinName());
            if (bean.isChecked()){
                mRoot.setSelected(true);
            }else{
                mRoot.setSelected(false);
            }
        }

    }

    public AudioMatchChargeBean getSelectedBean(){
        if (mLastPosition==-1){
            return null;
        }else{
            return mList.get(mLastPosition);
        }

    }
}
