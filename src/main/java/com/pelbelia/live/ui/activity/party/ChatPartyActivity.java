/*
 * Sets the party room layout and, after the parent setup, builds the common room view holder and
 * the chat list. The chat adapter's link-mic agree and refuse callbacks act only when this
 * instance is a ChatPartyAnchorActivity. Tapping a chat line of type 0 or 8 opens a user card.
 * Room-manager changes go through an HTTP call and are announced over the socket only when the
 * result code is 0. Voice volume updates are forwarded to the common view holder.
 */
package com.pelbelia.live.ui.activity.party;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.trtc.TRTCCloudDef;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.dialog.PartyUserDialogFragment;
import com.pelbelia.live.ui.view.PartyRoomCommonViewHolder;

import java.util.ArrayList;

public abstract class ChatPartyActivity extends PartyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_party_activity;
    }

    @Override
    protected void main() {
        super.main();
        // Runs after super.main(), so mContainerMain, mLiveUid and mStream are already set.
        initView();
    }

    private void initView() {
        mRoomCommonViewHolder = new PartyRoomCommonViewHolder(mContext, mContainerMain, mLiveUid, mStream);
        mRoomCommonViewHolder.addToParent();
        mContainerBottom = findViewById(R.id.view_bottom_container);
        // The adapter starts with no data. Lines are added later by the parent's onChat.
        mLiveChatAdapter = new LiveChatAdapter(null);
        mLiveChatAdapter.setStream(mStream);
        mLiveChatAdapter.setChatClickListener(new LiveChatAdapter.PartyUserChatClickListener() {
            @Override
            public void onLinkMicAgree(String uid, String linkMicUid, String toStream) {
                // Only the host screen answers link-mic requests. On other subclasses, agree and
                // refuse taps do nothing.
                if(mContext instanceof ChatPartyAnchorActivity){
                    ((ChatPartyAnchorActivity)mContext).acceptUserApplyLinkMic(uid,linkMicUid,toStream);
                }
            }

            @Override
            public void onLinkMicRefuse(String uid, String linkMicUid, String toStream) {
                if(mContext instanceof ChatPartyAnchorActivity){
                    ((ChatPartyAnchorActivity)mContext).refuseUserApplyLinkMic(uid,linkMicUid,toStream);
                }
            }
        });
        mReclyChat = findViewById(R.id.rly_chat);
        mLiveChatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps rejected by ClickUtil.canClick are ignored.
                if (!ClickUtil.canClick()) {
                    return;
                }
                LiveChatBean bean = mLiveChatAdapter.getItem(position);
                int type = bean.getType();
                // 只有类型 0 和 8 的消息可打开用户资料
                if (type == 0 || type == 8) {
                    // The message's id is passed on as the uid of the user to show.
                    showUserInfoDialog(bean.getId());
                }
            }
        });
        mReclyChat.setAdapter(mLiveChatAdapter);
        // Applies a linear layout setting to the chat list.
        RxRefreshView.ReclyViewSetting.createLinearSetting(this).settingRecyclerView(mReclyChat);

    }

    public void showUserInfoDialog(String toUid) {
        PartyUserDialogFragment fragment = new PartyUserDialogFragment();
        // Passes the tapped user's uid together with the host uid.
        fragment.setToUid(toUid, mLiveUid).show(getSupportFragmentManager());
    }

    public void setRoomManager(String toUid, int action) {
        // The HTTP request carries only toUid. action is used only in the socket message sent
        // after code 0, and msg is toasted whatever the code.
        LiveHttpUtil.setRoomManager(toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SocketChatUtil.sendRoomManager(mSocketClient, action, toUid);
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * These hooks do nothing at this level. Subclasses can override them.
     */
    @Override
    public void onLiveEnd() {
    }

    @Override
    public void onAnchorInvalid() {
    }

    @Override
    public void onLinkMicUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Volume updates arriving before the room view holder exists are ignored.
        if (mRoomCommonViewHolder != null) {
            mRoomCommonViewHolder.updateLinkMicUserVoice(userVolumes, totalVolume);
        }
    }
}
