package com.pelbelia.im.business;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.activity.AudioChatNotifyActivity;
import com.pelbelia.common.audiochat.AudioChatEvent;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.RelayClient;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.im.config.CallConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Call signals, sent through the relay to the peer's uid ({"type": "call", "code", "calltype"}).
 * A received signal becomes the AudioChatEvent of its code with the sender's uid; a received start
 * is stored and opens AudioChatNotifyActivity, as the notification would, or is answered busy while
 * a call runs or the user is busy (CallConfig).
 */
public class CallIMHelper {

    private static final int TYPE_START = 1000;

    /**
     * Receives the peers' signals; the app calls it once it starts.
     */
    public static void init() {
        RelayClient.getInstance().listen("call", new RelayClient.Listener() {
            @Override
            public void onMessage(JSONObject msg) {
                String from = msg.getString("from");
                int code = msg.getIntValue("code");
                if (code != TYPE_START) {
                    EventBus.getDefault().post(new AudioChatEvent(code, from));
                } else if (AudioChatUtil.getInstance().isAudioChatRunning() || CallConfig.isBusy()) {
                    RelayClient.getInstance().send(signal(AudioChatEvent.TYPE_RECV_BUSY, msg.getIntValue("calltype"), from));
                } else {
                    AudioChatUserData data = msg.getObject("user", AudioChatUserData.class);
                    data.setToSender(1);
                    data.setMsgTime(SystemClock.elapsedRealtime() / 1000);
                    SpUtil.getInstance().setStringValue("AudioChatDataJson", JSON.toJSONString(data));
                    Context context = CommonAppContext.getInstance();
                    context.startActivity(new Intent(context, AudioChatNotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    /**
     * Calls toUid, sending the user's own name, avatar and VIP state.
     */
    public static void sendStart(int type, String toUid) {
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        AudioChatUserData me = new AudioChatUserData();
        me.setToUid(u.getId());
        me.setToAvatar(u.getAvatar());
        me.setToName(u.getUserNiceName());
        me.setToVip(u.getVipinfo() != null && u.getVipinfo().isVip() ? 1 : 0);
        JSONObject msg = signal(TYPE_START, type, toUid);
        msg.put("user", me);
        RelayClient.getInstance().send(msg);
    }

    public static void sendCancle(int type, String toUid) {
        RelayClient.getInstance().send(signal(AudioChatEvent.TYPE_SEND_CANCEL, type, toUid));
    }

    public static void sendRefuse(int type, String toUid) {
        RelayClient.getInstance().send(signal(AudioChatEvent.TYPE_RECV_REFUSE, type, toUid));
    }

    public static void sendAccept(int type, String toUid) {
        RelayClient.getInstance().send(signal(AudioChatEvent.TYPE_RECV_ACCPET, type, toUid));
    }

    /**
     * Ends the call; time is its length (HH:MM:SS).
     */
    public static void sendHangUp(int type, String time, String toUid) {
        JSONObject msg = signal(AudioChatEvent.TYPE_END_CHAT, type, toUid);
        msg.put("time", time);
        RelayClient.getInstance().send(msg);
    }

    private static JSONObject signal(int code, int type, String toUid) {
        JSONObject msg = new JSONObject();
        msg.put("type", "call");
        msg.put("to", toUid);
        msg.put("code", code);
        msg.put("calltype", type);
        return msg;
    }
}
