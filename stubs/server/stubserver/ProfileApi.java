/*
 * Stand-in server endpoints of the user's own profile: nickname, avatar and room managers.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class ProfileApi {

    static void register(StubServer s) {
        s.onOpen("Main.checkFirstName", r -> checkName(s, r.get("name"), r.me));
        s.onOpen("Main.getNewUserAvatars", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.table("avatars")) {
                if (((JSONObject) o).getIntValue("sex") == r.getInt("sex")) {
                    list.add(o);
                }
            }
            return ok("", list.toArray());
        });
        s.on("Main.updateUserInfo", r -> {
            JSONObject fields = JSON.parseObject(r.get("fields"));
            JSONObject me = r.me;
            if (fields.containsKey("user_nickname")) {
                JSONObject refused = checkName(s, fields.getString("user_nickname"), me);
                if (refused.getIntValue("code") != 0) {
                    return refused;
                }
                me.put("user_nickname", fields.getString("user_nickname").trim());
            }
            if (fields.containsKey("avatar")) {
                JSONObject avatar = s.row("avatars", "id", fields.getString("avatar"));
                if (avatar == null) {
                    return fail(1003, "Unknown avatar");
                }
                me.put("avatar", avatar.getString("thumb"));
                me.put("avatar_thumb", avatar.getString("thumb"));
            }
            JSONObject info = new JSONObject();
            for (String k : new String[]{"user_nickname", "avatar", "avatar_thumb"}) {
                info.put(k, me.get(k));
            }
            return ok("Saved", info);
        });
        s.on("Main.getManagerList", r -> {
            JSONArray list = new JSONArray();
            for (Object id : StubServer.list(r.me, "managers")) {
                list.add(s.profile(s.user((String) id)));
            }
            return ok("", list.toArray());
        });
        s.on("Main.setRoomManager", r -> setRoomManager(s, r.me, r.get("touid")));
    }

    /** Makes touid a manager of the user's room, or rescinds it when they are one. */
    static JSONObject setRoomManager(StubServer s, JSONObject me, String touid) {
        if (s.user(touid) == null || touid.equals(me.getString("id"))) {
            return fail(1001, "No such user");
        }
        JSONArray managers = StubServer.list(me, "managers");
        if (managers.remove(touid)) {
            return ok("Manager rescinded");
        }
        managers.add(touid);
        return ok("Manager set");
    }

    /** A nickname may be used when it is not blank and no other user has it. */
    static JSONObject checkName(StubServer s, String name, JSONObject me) {
        name = name == null ? "" : name.trim();
        if (name.isEmpty()) {
            return fail(1001, "Please enter a nickname");
        }
        for (Object o : s.table("users")) {
            JSONObject u = (JSONObject) o;
            if (u != me && name.equalsIgnoreCase(u.getString("user_nickname"))) {
                return fail(1002, "This nickname is already taken");
            }
        }
        return ok("");
    }
}
