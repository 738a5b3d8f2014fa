package com.pelbelia.live.socket;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;

/**
 * What the party room's socket hands to the screen.
 */
public interface SocketMessageListener {

    void onConnect(boolean success);

    void onDisConnect();

    void onChat(LiveChatBean bean);

    void onSendGift(ChatReceiveGiftBean bean, LiveChatBean chatBean);

    /** A member entered or left; the bean holds the uid. */
    void onUserEnterOrExit(UserBean bean);

    /** The anchor left: the room is over. */
    void onLiveEnd();

    /** The room was entered without its anchor. */
    void onAnchorInvalid();

    /** A link-mic message (an action of SocketLinkMicUtil) about toUid. */
    void onLinkMic(int action, String toUid);
}
