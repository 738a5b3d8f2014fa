package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's connection to the relay (the IM service and the rooms' membership). A message goes to
 * one uid ({"to": uid}) or to every member of a room ({"room": name}); the relay adds "from". What
 * arrives goes, on the main thread, to the listener of its room, or else of its "type".
 */
public class RelayClient {

    public interface Listener {
        void onMessage(JSONObject msg);
    }

    private static final String TAG = "RelayClient";
    private static RelayClient sInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Listener> mListeners = new HashMap<>();
    private WebSocket mSocket;

    public static RelayClient getInstance() {
        if (sInstance == null) {
            synchronized (RelayClient.class) {
                if (sInstance == null) {
                    sInstance = new RelayClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Connects as the logged-in user, in place of an earlier connection.
     */
    public void connect() {
        if (mSocket != null) {
            mSocket.cancel();
        }
        CommonAppConfig config = CommonAppConfig.getInstance();
        Request request = new Request.Builder()
                .url(config.getRelayUrl() + "/" + config.getUid() + "/" + config.getToken()).build();
        mSocket = mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(final WebSocket socket, final String text) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject msg = JSON.parseObject(text);
                        String room = msg.getString("room");
                        Listener listener = mListeners.get(room != null ? room : msg.getString("type"));
                        if (socket == mSocket && listener != null) {
                            listener.onMessage(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                L.e(TAG, "relay connection failed: " + t.getMessage());
            }
        });
    }

    public void send(JSONObject msg) {
        if (mSocket != null) {
            mSocket.send(msg.toJSONString());
        }
    }

    /**
     * The listener of the messages of a type sent to this user.
     */
    public void listen(String type, Listener listener) {
        mListeners.put(type, listener);
    }

    /**
     * Joins a room; its members (this user too) get {"room", "type": "enter"|"exit", "uid", "uids"}
     * on each change, and the listener gets the room's messages.
     */
    public void join(String room, Listener listener) {
        mListeners.put(room, listener);
        send(room("join", room));
    }

    public void leave(String room) {
        mListeners.remove(room);
        send(room("leave", room));
    }

    private static JSONObject room(String cmd, String room) {
        JSONObject msg = new JSONObject();
        msg.put("cmd", cmd);
        msg.put("room", room);
        return msg;
    }
}
