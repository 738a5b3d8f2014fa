package com.pelbelia.live.socket;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.RelayClient;
import com.pelbelia.live.R;

/**
 * The party room's socket: the relay room "party:" + stream. A message sent goes to every member;
 * what arrives (members entering and leaving, chat, gifts, link-mic, manager and follow messages,
 * with the names the server adds) goes to the listener.
 */
public class SocketClient {

    private final String mRoom;
    private final String mLiveUid;
    private final SocketMessageListener mListener;

    public SocketClient(String stream, String liveUid, SocketMessageListener listener) {
        mRoom = "party:" + stream;
        mLiveUid = liveUid;
        mListener = listener;
    }

    /**
     * Joins the room, or (restored from the float window, still in it) only takes its messages.
     */
    public void connect(boolean join) {
        RelayClient.Listener listener = new RelayClient.Listener() {
            @Override
            public void onMessage(JSONObject msg) {
                receive(msg);
            }
        };
        if (join) {
            RelayClient.getInstance().join(mRoom, listener);
        } else {
            RelayClient.getInstance().listen(mRoom, listener);
        }
    }

    public void disConnect() {
        RelayClient.getInstance().leave(mRoom);
        mListener.onDisConnect();
    }

    /**
     * Sends a message of the type with these names and values to the room.
     */
    void send(String type, Object... values) {
        JSONObject msg = new JSONObject();
        msg.put("room", mRoom);
        msg.put("type", type);
        for (int i = 0; i < values.length; i += 2) {
            msg.put((String) values[i], values[i + 1]);
        }
        RelayClient.getInstance().send(msg);
    }

    private void receive(JSONObject msg) {
        String type = msg.getString("type");
        String from = msg.getString("from");
        String name = msg.getString("userNiceName");
        CommonAppContext context = CommonAppContext.sInstance;
        if ("enter".equals(type) || "exit".equals(type)) {
            String uid = msg.getString("uid");
            if ("enter".equals(type) && uid.equals(CommonAppConfig.getInstance().getUid())) {
                mListener.onConnect(true);
                if (!msg.getJSONArray("uids").contains(mLiveUid)) {
                    mListener.onAnchorInvalid();
                }
            } else if ("exit".equals(type) && uid.equals(mLiveUid)) {
                mListener.onLiveEnd();
            }
            UserBean user = new UserBean();
            user.setId(uid);
            mListener.onUserEnterOrExit(user);
        } else if ("chat".equals(type)) {
            mListener.onChat(new LiveChatBean(LiveChatBean.CHAT, from, name + ": " + msg.getString("content")));
        } else if ("gift".equals(type)) {
            LiveChatBean chat = new LiveChatBean(LiveChatBean.GIFT, from,
                    context.getString(R.string.party_gift, name, msg.getString("giftName"), msg.getString("toName")));
            mListener.onSendGift(msg.toJavaObject(ChatReceiveGiftBean.class), chat);
            mListener.onChat(chat);
        } else {
            // A notice; a link-mic application gets the anchor's answer buttons.
            boolean mic = "mic".equals(type);
            int action = msg.getIntValue("action");
            int texts = mic ? R.array.party_mic : "manager".equals(type) ? R.array.party_manager : R.array.party_follow;
            String text = String.format(context.getResources().getStringArray(texts)[action], name, msg.getString("toName"));
            mListener.onChat(new LiveChatBean(mic && action == SocketLinkMicUtil.APPLY ? LiveChatBean.APPLY : LiveChatBean.NOTICE, from, text));
            if (mic) {
                mListener.onLinkMic(action, msg.getString("touid"));
            }
        }
    }
}
