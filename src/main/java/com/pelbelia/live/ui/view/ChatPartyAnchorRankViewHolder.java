package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * The anchor rank: the anchors by the coins of the gifts they received in their party rooms.
 */
public class ChatPartyAnchorRankViewHolder extends ChatPartyGiftRankViewHolder {

    public ChatPartyAnchorRankViewHolder(Context context, ViewGroup parentView, String stream) {
        super(context, parentView, stream);
    }

    @Override
    protected int getTitle() {
        return R.string.party_anchor_rank;
    }

    @Override
    protected void load(HttpCallback callback) {
        LiveHttpUtil.getAnchorRank(callback);
    }
}
