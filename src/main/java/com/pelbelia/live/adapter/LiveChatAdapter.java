/*
 * Renders the party room's chat list. Each row shows its content. Rows of type APPLY show agree
 * and refuse buttons only when the list is inside ChatPartyAnchorActivity. A click calls the
 * listener with the current user's uid, the row's id as the applicant and the stream set by
 * setStream.
 */
package com.pelbelia.live.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;

import java.util.List;

/**
 * The party room's chat rows; a link-mic application has the anchor's agree and refuse buttons.
 */
public class LiveChatAdapter extends BaseQuickAdapter<LiveChatBean, BaseViewHolder> {

    /**
     * Answers to a link-mic application: uid answers, linkMicUid applied, in the room of toStream.
     */
    public interface PartyUserChatClickListener {
        void onLinkMicAgree(String uid, String linkMicUid, String toStream);

        void onLinkMicRefuse(String uid, String linkMicUid, String toStream);
    }

    /**
     * Read when a button is clicked, not when the row binds, so a later setStream changes the
     * value that is passed.
     */
    private String mStream;
    private PartyUserChatClickListener mChatClickListener;

    public LiveChatAdapter(List<LiveChatBean> data) {
        super(R.layout.item_live_chat, data);
    }

    public void setStream(String stream) {
        mStream = stream;
    }

    public void setChatClickListener(PartyUserChatClickListener listener) {
        mChatClickListener = listener;
    }

    public int size() {
        return getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveChatBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        // Visibility depends on the hosting activity. Any other screen hides the buttons, even for
        // APPLY rows.
        helper.getView(R.id.group_apply).setVisibility(item.getType() == LiveChatBean.APPLY
                && helper.itemView.getContext() instanceof ChatPartyAnchorActivity ? View.VISIBLE : View.GONE);
        // The logged-in user's id, read each time a row binds.
        final String uid = CommonAppConfig.getInstance().getUid();
        // Listeners are set on every bind, even for hidden buttons. This replaces the listeners
        // left from a recycled row's previous item, so a click acts on the item now shown.
        helper.getView(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatClickListener.onLinkMicAgree(uid, item.getId(), mStream);
            }
        });
        helper.getView(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatClickListener.onLinkMicRefuse(uid, item.getId(), mStream);
            }
        });
    }
}
