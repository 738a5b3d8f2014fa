/*
 * Stand-in server endpoints of the party rooms. A room ("party_rooms", keyed by its stream, which
 * is its anchor's uid) keeps its mic state and its gifts; its members are those of the relay room
 * "party:" + stream, and it ends when its anchor leaves that. The room's messages pass relayed().
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

class PartyApi {

    static void register(StubServer s) {
        s.on("Live.openPartyRoom", r -> {
            room(s, r.uid()).put("mics", new JSONObject());
            return ok("", new JSONObject().fluentPut("uid", r.uid()).fluentPut("stream", r.uid()));
        });
        s.on("Live.getUserList", r -> ok("", s.relay.roomMembers("party:" + r.get("stream")).stream()
                .map(id -> s.profile(s.user(id))).toArray()));
        s.on("Live.getUserPop", r -> {
            String live = r.get("liveuid");
            String id = r.get("touid");
            JSONObject to = s.user(id);
            if (to == null || s.user(live) == null) {
                return fail(1001, "No such user");
            }
            JSONArray managers = list(s.user(live), "managers");
            JSONObject pop = s.profile(to);
            // 501/502: the anchor may make the user a manager or cancel it; 50: the anchor's card;
            // 40: a manager's view; 30: anyone else's.
            pop.put("action", r.uid().equals(live) ? (managers.contains(id) ? 502 : 501)
                    : id.equals(live) ? 50 : managers.contains(r.uid()) ? 40 : 30);
            // 0: not on the mic; 1: on it; 2: on it with the mic closed
            pop.put("isMute", s.relay.roomMembers("party:" + live).contains(id) ? mics(s, live).getIntValue(id) : 0);
            int attent = list(r.me, "follows").contains(id) ? 1 : 0;
            pop.put("isattent", attent);
            pop.put("isFollow", attent);
            pop.put("isblack", list(r.me, "blacks").contains(id) ? 1 : 0);
            return ok("", pop);
        });
        s.on("Live.setRoomManager", r -> ProfileApi.setRoomManager(s, r.me, r.get("touid")));
        s.on("Live.sendGift", r -> {
            JSONObject answer = GiftApi.send(s, r.me, r.get("touid"), r.get("giftid"));
            if (answer.getIntValue("code") == 0) {
                list(room(s, r.get("stream")), "gifts").add(new JSONObject().fluentPut("uid", r.uid())
                        .fluentPut("touid", r.get("touid")).fluentPut("coin", s.row("gifts", "id", r.get("giftid")).get("price")));
            }
            return answer;
        });
        s.on("Live.getGiftRank", r -> {
            Map<String, Integer> coins = new HashMap<>();
            add(coins, room(s, r.get("stream")), null);
            return ok("", rank(s, coins));
        });
        s.on("Live.getAnchorRank", r -> {
            Map<String, Integer> coins = new HashMap<>();
            for (String stream : rooms(s).keySet()) {
                add(coins, room(s, stream), stream);
            }
            return ok("", rank(s, coins));
        });
    }

    /**
     * A message of a party room passing the relay: the names of its sender and of the user it is
     * about are added, and a gift's name and image; link-mic messages change the mic state.
     */
    static void relayed(StubServer s, JSONObject msg) {
        synchronized (s) {
            JSONObject from = s.user(msg.getString("from"));
            JSONObject to = s.user(msg.getString("touid"));
            JSONObject gift = s.row("gifts", "id", msg.getString("giftId"));
            msg.put("userNiceName", from.get("user_nickname"));
            if (to != null) {
                msg.put("toName", to.get("user_nickname"));
            }
            if (gift != null) {
                msg.put("giftName", gift.get("name"));
                msg.put("giftIcon", gift.get("icon"));
            }
            if ("mic".equals(msg.getString("type"))) {
                // actions: 1 up, 3 kick, 4 close, 5 open, 6 exit (the sender's own)
                JSONObject mics = mics(s, msg.getString("room").substring(6));
                int action = msg.getIntValue("action");
                String uid = msg.getString(action == 6 ? "from" : "touid");
                if (action == 1 || (action == 4 || action == 5) && mics.containsKey(uid)) {
                    mics.put(uid, action == 4 ? 2 : 1);
                } else if (action == 3 || action == 6) {
                    mics.remove(uid);
                }
            }
        }
    }

    static JSONObject rooms(StubServer s) {
        return s.db.getJSONObject("party_rooms");
    }

    static JSONObject room(StubServer s, String stream) {
        JSONObject room = rooms(s).getJSONObject(stream);
        if (room == null) {
            room = new JSONObject().fluentPut("mics", new JSONObject());
            rooms(s).put(stream, room);
        }
        return room;
    }

    static JSONObject mics(StubServer s, String stream) {
        return room(s, stream).getJSONObject("mics");
    }

    /** Adds up the room's gifts by sender, or (anchor given) those the anchor received. */
    static void add(Map<String, Integer> coins, JSONObject room, String anchor) {
        for (Object o : list(room, "gifts")) {
            JSONObject g = (JSONObject) o;
            if (anchor == null || anchor.equals(g.getString("touid"))) {
                coins.merge(anchor == null ? g.getString("uid") : anchor, g.getIntValue("coin"), Integer::sum);
            }
        }
    }

    /** The users by coins, most first, as {profile..., coin}. */
    static Object[] rank(StubServer s, Map<String, Integer> coins) {
        return coins.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(e -> s.profile(s.user(e.getKey())).fluentPut("coin", e.getValue())).toArray();
    }
}
