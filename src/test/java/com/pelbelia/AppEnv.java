package com.pelbelia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Shared test helper: the stand-in server, a seeded user's login, and waiting on the main looper.
 */
public final class AppEnv {

    private static StubServer sServer;

    /** A fresh stand-in server (seeded state) for each test; the app's API setting points at it. */
    public static StubServer startServer() {
        if (sServer != null) {
            sServer.stop();
        }
        try {
            sServer = new StubServer();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("phonelive.api", sServer.apiUrl());
        System.setProperty("phonelive.relay", sServer.relay.url());
        // any sound plays for 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return sServer;
    }

    public static StubServer server() {
        return sServer == null ? startServer() : sServer;
    }

    /** Logs a seeded user in, as a finished login leaves the app. */
    public static UserBean login(String uid) {
        StubServer s = server();
        CommonAppConfig.getInstance().setLoginInfo(uid, s.login(uid), true);
        UserBean u = JSON.parseObject(s.user(uid).toJSONString(), UserBean.class);
        UserBean.VipBean vip = new UserBean.VipBean();
        vip.setIsvip(s.user(uid).getString("isvip"));
        u.setVipinfo(vip);
        CommonAppConfig.getInstance().setUserBean(u);
        return u;
    }

    /** The row of a RecyclerView at a position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void idleMainUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the latest toast says the text. */
    public static void waitToast(String text) {
        idleMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The next Intent the app starts an activity with, once there is one. */
    public static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleMainUntil(() -> app.peekNextStartedActivity() != null, 5000);
        return app.getNextStartedActivity();
    }

    /** Runs the main looper's clock on by the seconds. */
    public static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Another user on the relay (a call's peer), logged in on the server; keeps what it receives. */
    public static class Peer extends WebSocketListener {

        private final BlockingQueue<JSONObject> mReceived = new LinkedBlockingQueue<>();
        private final WebSocket mSocket;

        public Peer(String uid) {
            String url = server().relay.url() + "/" + uid + "/" + server().login(uid);
            mSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
        }

        /** The next message received (the app's main looper runs meanwhile). */
        public JSONObject next() {
            idleMainUntil(() -> !mReceived.isEmpty(), 5000);
            return mReceived.poll();
        }

        public void send(String json) {
            mSocket.send(json);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            mReceived.add(JSON.parseObject(text));
        }
    }
}
