/*
 * Stand-in for the IM service and the TRTC cloud's room membership: a WebSocket relay on 127.0.0.1.
 * A client connects to ws://host:port/UID/TOKEN (its login). A message {"to": uid, ...} goes to that
 * user (kept until the user connects); {"room": name, ...} goes to every member of the room;
 * {"cmd": "join"|"leave", "room": name} changes the membership, and each change goes to the room's
 * members as {"room", "type": "enter"|"exit", "uid": who, "uids": [members]}; a leave that empties
 * a call's room stops its call (CallApi.stopEmptied). The relay adds "from"; the server adds to a
 * party room's messages (PartyApi.relayed).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class Relay extends WebSocketServer {

    private final StubServer mServer;
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private final Map<String, WebSocket> mUsers = new HashMap<>();
    private final Map<String, List<String>> mPending = new HashMap<>();
    private final Map<String, Set<String>> mRooms = new HashMap<>();

    Relay(StubServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        mServer = server;
        start();
        try {
            mStarted.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] login = handshake.getResourceDescriptor().split("/");
        if (login.length != 3 || !mServer.isSession(login[1], login[2])) {
            conn.close(1008, "Please log in again");
            return;
        }
        synchronized (mUsers) {
            conn.setAttachment(login[1]);
            mUsers.put(login[1], conn);
            List<String> pending = mPending.remove(login[1]);
            if (pending != null) {
                pending.forEach(conn::send);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject msg = JSON.parseObject(text);
        String uid = conn.getAttachment();
        String room = msg.getString("room");
        msg.put("from", uid);
        if (room != null && room.startsWith("party:") && msg.containsKey("type")) {
            PartyApi.relayed(mServer, msg);
        }
        synchronized (mUsers) {
            if ("join".equals(msg.getString("cmd"))) {
                members(room).add(uid);
                tell(room, "enter", uid);
            } else if ("leave".equals(msg.getString("cmd"))) {
                leave(room, uid);
            } else if (room != null) {
                for (String member : members(room)) {
                    send(member, msg);
                }
            } else {
                send(msg.getString("to"), msg);
            }
        }
        if ("leave".equals(msg.getString("cmd"))) {
            CallApi.stopEmptied(mServer);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String uid = conn.getAttachment();
        synchronized (mUsers) {
            if (uid != null && mUsers.get(uid) == conn) {
                mUsers.remove(uid);
                for (String room : new ArrayList<>(mRooms.keySet())) {
                    leave(room, uid);
                }
            }
        }
        CallApi.stopEmptied(mServer);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    /** Sends a message to a user now, or when the user connects. */
    public void send(String uid, JSONObject msg) {
        synchronized (mUsers) {
            WebSocket conn = mUsers.get(uid);
            if (conn != null && conn.isOpen()) {
                conn.send(msg.toJSONString());
            } else {
                mPending.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg.toJSONString());
            }
        }
    }

    /** The members of a room, in the order they joined. */
    public List<String> roomMembers(String room) {
        synchronized (mUsers) {
            return new ArrayList<>(members(room));
        }
    }

    private Set<String> members(String room) {
        return mRooms.computeIfAbsent(room, k -> new LinkedHashSet<>());
    }

    private void leave(String room, String uid) {
        if (members(room).remove(uid)) {
            tell(room, "exit", uid);
        }
    }

    private void tell(String room, String type, String uid) {
        JSONObject msg = new JSONObject();
        msg.put("room", room);
        msg.put("type", type);
        msg.put("uid", uid);
        msg.put("uids", members(room));
        for (String member : members(room)) {
            send(member, msg);
        }
    }
}
