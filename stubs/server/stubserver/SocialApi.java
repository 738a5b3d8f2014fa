/*
 * Stand-in server endpoints of following and blocking users.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

class SocialApi {

    static void register(StubServer s) {
        s.on("Common.setAttention", r -> {
            JSONObject to = s.user(r.get("touid"));
            if (to == null || to == r.me) {
                return fail(1001, "No such user");
            }
            JSONArray follows = list(r.me, "follows");
            boolean follow = !follows.remove(r.get("touid"));
            if (follow) {
                follows.add(r.get("touid"));
            }
            JSONObject info = new JSONObject();
            info.put("isattent", follow ? 1 : 0);
            return ok(follow ? "Followed" : "Unfollowed", info);
        });
        s.on("Common.setBlack", r -> {
            JSONObject to = s.user(r.get("touid"));
            if (to == null || to == r.me) {
                return fail(1001, "No such user");
            }
            JSONArray blacks = list(r.me, "blacks");
            boolean black = !blacks.remove(r.get("touid"));
            if (black) {
                blacks.add(r.get("touid"));
                // Blocking ends the follow both ways.
                list(r.me, "follows").remove(r.get("touid"));
                list(to, "follows").remove(r.uid());
            }
            JSONObject info = new JSONObject();
            info.put("isblack", black ? 1 : 0);
            return ok(black ? "Blocked" : "Unblocked", info);
        });
        s.on("Common.checkBlack", r -> {
            JSONObject to = s.user(r.get("touid"));
            if (to == null) {
                return fail(1001, "No such user");
            }
            JSONObject info = new JSONObject();
            info.put("t2u", list(to, "blacks").contains(r.uid()) ? 1 : 0);
            info.put("u2t", list(r.me, "blacks").contains(r.get("touid")) ? 1 : 0);
            return ok("", info);
        });
    }
}
