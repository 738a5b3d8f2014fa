/*
 * Lists ranked users as numbered text rows built from the server's answer, with a title and a
 * loader that subclasses such as the anchor rank replace.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * The room's gift rank: the senders by the coins of their gifts in the room. Close hides it.
 */
public class ChatPartyGiftRankViewHolder extends AbsViewHolder implements View.OnClickListener {

    private String mStream;
    private TextView mRank;

    public ChatPartyGiftRankViewHolder(Context context, ViewGroup parentView, String stream) {
        super(context, parentView, stream);
    }

    @Override
    protected void processArguments(Object... args) {
        // The stream handed to the constructor as its extra argument; the gift rank's load sends
        // it with the request.
        mStream = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_rank;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        mRank = (TextView) findViewById(R.id.tv_rank);
        setOnClickListner(R.id.btn_close, this);
    }

    protected int getTitle() {
        return R.string.party_gift_rank;
    }

    /**
     * Subclasses swap the request but keep the row format, so their answer rows need the same
     * "user_nickname" and "coin" fields.
     */
    protected void load(HttpCallback callback) {
        LiveHttpUtil.getGiftRank(mStream, callback);
    }

    /**
     * Needs init first, since the result is written into mRank.
     */
    public void loadData() {
        load(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a failed answer the previous rank text stays and only the message is shown.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                StringBuilder rank = new StringBuilder();
                // Rows are numbered from 1 in answer order: two entries give rows 1 and 2; a
                // missing coin reads as 0.
                for (int i = 0; i < info.length; i++) {
                    JSONObject o = JSON.parseObject(info[i]);
                    rank.append(mContext.getString(R.string.party_rank_row, i + 1, o.getString("user_nickname"), o.getIntValue("coin")));
                }
                // An empty answer shows the empty-rank text instead of a blank view.
                mRank.setText(info.length == 0 ? mContext.getString(R.string.party_rank_empty) : rank);
            }
        });
    }

    @Override
    public void onClick(View v) {
        removeFromParent();
    }
}
