package com.pelbelia.common.event;

import com.pelbelia.common.bean.ChatPartyBean;

/**
 * A member entered a party room, which a float window may show.
 */
public class ShowLiveRoomFloatEvent {

    private final ChatPartyBean mBean;

    public ShowLiveRoomFloatEvent(ChatPartyBean bean) {
        mBean = bean;
    }

    public ChatPartyBean getBean() {
        return mBean;
    }
}
