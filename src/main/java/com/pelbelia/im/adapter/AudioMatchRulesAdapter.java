package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.im.R;

import java.util.List;

public class AudioMatchRulesAdapter extends RecyclerView.Adapter<AudioMatchRulesAdapter.Vh> {
    private List<String> mStringList;
    private Context mContext;
    private LayoutInflater mInflater;
    public AudioMatchRulesAdapter(List<String> list, Context context) {
        mStringList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_audio_match_rules, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mStringList.get(position));
    }

    @Override
    public int getItemCount() {
        return mStringList.size();
    }

    public class Vh extends RecyclerView.ViewHolder{
      TextView mTvContent;
        public Vh(@NonNull View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
        void setData(String string){
            mTvContent.setText(string);
        }
    }
}
