/*
 * Stand-in server endpoints of one-to-one calls: their start and stop, kept in "livetalks"; a call
 * also stops when its audio room empties.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class CallApi {

    static void register(StubServer s) {
        s.on("Common.getLivetalkStart", r -> {
            JSONObject talk = running(s, r.get("uid1"));
            if (talk != null) {
                return ok("", talk);
            }
            talk = new JSONObject();
            talk.put("uid", r.get("uid1"));
            talk.put("touid", r.get("uid2"));
            talk.put("type", r.getInt("type"));
            talk.put("start", System.currentTimeMillis() / 1000);
            talk.put("stop", 0);
            s.table("livetalks").add(talk);
            return ok("", talk);
        });
        s.on("Common.getLivetalkStop", r -> {
            JSONObject talk = running(s, r.get("liveuid"));
            if (talk == null) {
                return fail(1001, "No call in progress");
            }
            talk.put("stop", System.currentTimeMillis() / 1000);
            return ok("", talk);
        });
    }

    /** The call of the caller uid that has not stopped. */
    static JSONObject running(StubServer s, String uid) {
        for (Object o : s.table("livetalks")) {
            JSONObject talk = (JSONObject) o;
            if (talk.getString("uid").equals(uid) && talk.getLongValue("stop") == 0) {
                return talk;
            }
        }
        return null;
    }

    /** Stops the running calls whose room ("trtc" + caller uid) has emptied, as TRTC tells a server. */
    static void stopEmptied(StubServer s) {
        synchronized (s) {
            for (Object o : s.table("livetalks")) {
                JSONObject talk = (JSONObject) o;
                if (talk.getLongValue("stop") == 0 && s.relay.roomMembers("trtc" + talk.getString("uid")).isEmpty()) {
                    talk.put("stop", System.currentTimeMillis() / 1000);
                }
            }
        }
    }
}
