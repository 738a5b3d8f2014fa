package com.pelbelia.live.ui.activity.party;

import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What the anchor's and the member's rooms share: joining the room's socket and voice room, and
 * telling the room of a follow made in it.
 */
public abstract class ChatPartyRoomActivity extends ChatPartyActivity {

    @Override
    protected void main() {
        super.main();
        if (mPartyBean != null) {
            mSocketClient = new SocketClient(mStream, mLiveUid, this);
            // Restored from the float window the member is still in the room: no second join.
            mSocketClient.connect(!mPartyBean.isFromMinimize());
            if (mPartyBean.isFromMinimize()) {
                mRoomCommonViewHolder.refreshUserList();
            }
            initAndEnterSdkRoom();
        }
    }

    /**
     * The anchor's microphone is its own; the member's room overrides this.
     */
    @Override
    public void onLinkMic(int action, String toUid) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (e.getAttention() == 1) {
            SocketChatUtil.sendFollowMessage(mSocketClient, e.getToUid());
        }
    }
}
