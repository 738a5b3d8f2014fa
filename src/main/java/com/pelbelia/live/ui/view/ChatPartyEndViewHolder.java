/*
 * Shows the end layout over the room, and its close button asks the hosting PartyActivity to close
 * the room.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.PartyActivity;

/**
 * Covers the room when its anchor has ended it; the button leaves the room.
 */
public class ChatPartyEndViewHolder extends AbsViewHolder implements View.OnClickListener {

    public ChatPartyEndViewHolder(Context context, ViewGroup parentView, String stream, ChatPartyBean bean) {
        // Only the context and parent reach the base class; the stream and bean are not kept.
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_end;
    }

    @Override
    public void init() {
        setOnClickListner(R.id.btn_close, this);
    }

    /**
     * The cast requires the holder to live in a PartyActivity.
     */
    @Override
    public void onClick(View v) {
        ((PartyActivity) mContext).close();
    }
}
