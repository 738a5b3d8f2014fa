package com.pelbelia.live.ui.activity.party;

import com.pelbelia.live.socket.SocketLinkMicUtil;

/**
 * The anchor's party room (role 1), opened with the room the server gave ("liveRoomBean"). The
 * anchor answers the members' link-mic applications; closing the room ends it for everyone.
 */
public class ChatPartyAnchorActivity extends ChatPartyRoomActivity {

    @Override
    protected int getRole() {
        return 1;
    }

    public void acceptUserApplyLinkMic(String uid, String linkMicUid, String toStream) {
        anchorInviteUserLinkMic(linkMicUid);
    }

    public void refuseUserApplyLinkMic(String uid, String linkMicUid, String toStream) {
        SocketLinkMicUtil.anchorRefuseLinkMic(mSocketClient, linkMicUid);
    }
}
