package com.pelbelia.live.ui.activity.party;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.live.socket.SocketLinkMicUtil;

/**
 * A member's party room (role 2), started by an Intent with the room ("liveRoomBean"). The member
 * applies for the mic, is put on it or off it by the anchor, and may leave it; when the anchor
 * ends the room, the end view covers it.
 */
public class ChatPartyAudienceActivity extends ChatPartyRoomActivity {

    // kept while the room is minimized
    private static boolean sOnMic;

    @Override
    protected int getRole() {
        return 2;
    }

    @Override
    protected void initAndEnterSdkRoom() {
        sOnMic &= mPartyBean.isFromMinimize();
        super.initAndEnterSdkRoom();
    }

    public boolean isOnMic() {
        return sOnMic;
    }

    public void applyLinkMic() {
        SocketLinkMicUtil.applyLinkMic(mSocketClient);
    }

    public void exitLinkMic() {
        sOnMic = false;
        openMicVoice(false);
        SocketLinkMicUtil.exitLinkMic(mSocketClient);
    }

    @Override
    public void onLinkMic(int action, String toUid) {
        if (!CommonAppConfig.getInstance().getUid().equals(toUid) || action == SocketLinkMicUtil.REFUSE) {
            return;
        }
        if (action == SocketLinkMicUtil.UP || action == SocketLinkMicUtil.KICK) {
            sOnMic = action == SocketLinkMicUtil.UP;
        }
        openMicVoice(action == SocketLinkMicUtil.UP || action == SocketLinkMicUtil.OPEN);
    }

    @Override
    public void onLiveEnd() {
        closeGiftDialog();
        showPartyRoomEndView();
    }

    @Override
    public void onAnchorInvalid() {
        onLiveEnd();
    }
}
