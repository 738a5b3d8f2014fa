package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.event.BlackEvent;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Calls shared by the app's modules.
 */
public class CommonHttpUtil {

    /**
     * Follows touid, or unfollows when already following; posts FollowEvent with the new state.
     */
    public static void setAttention(final String touid, final CommonCallback<Integer> callback) {
        HttpClient.post("Common.setAttention", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                    EventBus.getDefault().post(new FollowEvent(touid, isAttention));
                    if (callback != null) {
                        callback.callback(isAttention);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        }, "touid", touid);
    }

    /**
     * Blocks touid, or unblocks when blocked; posts BlackEvent with the new state.
     */
    public static void setBlack(final String touid) {
        HttpClient.post("Common.setBlack", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    EventBus.getDefault().post(new BlackEvent(touid, JSON.parseObject(info[0]).getIntValue("isblack")));
                }
                ToastUtil.show(msg);
            }
        }, "touid", touid);
    }

    /**
     * Whether touid blocked the user (t2u) and the user blocked touid (u2t).
     */
    public static void checkBlack(String touid, HttpCallback callback) {
        HttpClient.post("Common.checkBlack", callback, "touid", touid);
    }

    /**
     * The user's invite QR image URL ("inviteQRCodeUrl") and share web URL ("webUrl").
     */
    public static void getShareInfo(HttpCallback callback) {
        HttpClient.post("Common.getShareInfo", callback);
    }

    /**
     * The gifts that can be sent, with their prices.
     */
    public static void getGiftList(HttpCallback callback) {
        HttpClient.post("Common.getGiftList", callback);
    }

    /**
     * Sends the gift to the user, paid with the own coins.
     */
    public static void sendGift(String touid, String giftId, HttpCallback callback) {
        HttpClient.post("Common.sendGift", callback, "touid", touid, "giftid", giftId);
    }

    /**
     * The own coin balance.
     */
    public static void getBalance(HttpCallback callback) {
        HttpClient.post("Common.getBalance", callback);
    }

    /**
     * Tops the coins up through billing.
     */
    public static void charge(HttpCallback callback) {
        HttpClient.post("Common.charge", callback);
    }

    /**
     * A call of the given type (2: voice) between uid1, who called, and uid2 started.
     */
    public static void getLivetalkStart(String uid1, String uid2, int type, HttpCallback callback) {
        HttpClient.post("Common.getLivetalkStart", callback, "uid1", uid1, "uid2", uid2, "type", type);
    }

    /**
     * The running call of the caller uid stopped.
     */
    public static void getLivetalkStop(String uid, HttpCallback callback) {
        HttpClient.post("Common.getLivetalkStop", callback, "liveuid", uid);
    }
}
