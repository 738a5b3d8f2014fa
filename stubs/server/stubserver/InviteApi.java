/*
 * Stand-in server endpoints of the party room's invitations: friends (mutual follows), recent
 * chat partners ("chats", newest first) and the invitations ("party_invites", one per user and stream).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

class InviteApi {

    static void register(StubServer s) {
        s.on("Live.getPartyInviteList", r -> {
            JSONArray users = new JSONArray();
            if (r.getInt("type") == 0) {
                for (Object id : list(r.me, "follows")) {
                    JSONObject u = s.user((String) id);
                    if (u != null && list(u, "follows").contains(r.uid())) {
                        users.add(s.profile(u));
                    }
                }
            } else {
                JSONArray chats = (JSONArray) s.table("chats").clone();
                chats.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("addtime"), ((JSONObject) a).getLongValue("addtime")));
                for (Object o : chats) {
                    JSONObject chat = (JSONObject) o;
                    if (MeetApi.mine(chat, null, r.uid())) {
                        JSONObject u = s.profile(s.user(chat.getString(r.uid().equals(chat.getString("uid")) ? "touid" : "uid")));
                        if (!users.contains(u)) {
                            users.add(u);
                        }
                    }
                }
            }
            return ok("", users.toArray());
        });
        s.on("Live.partyInviteUser", r -> {
            JSONObject to = s.user(r.get("touid"));
            if (to == null || to == r.me) {
                return fail(1001, "No such user");
            }
            for (Object o : s.table("party_invites")) {
                JSONObject invite = (JSONObject) o;
                if (invite.getString("touid").equals(r.get("touid")) && invite.getString("stream").equals(r.get("stream"))) {
                    return fail(1002, to.getString("user_nickname") + " has already been invited");
                }
            }
            s.table("party_invites").add(new JSONObject().fluentPut("uid", r.uid()).fluentPut("touid", r.get("touid"))
                    .fluentPut("stream", r.get("stream")));
            return ok(to.getString("user_nickname") + " is invited to your party");
        });
    }
}
