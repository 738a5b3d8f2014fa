/*
 * Stand-in server endpoints of a user's home: dynamics and likes, the home's profile and counts,
 * tags, follow and fan lists, and reports.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

class HomeApi {

    static final int PAGE = 3;

    static void register(StubServer s) {
        s.on("Main.getOtherDynamics", r -> {
            List<Object> mine = dynamics(s, r.get("touid")).stream().map(d -> dynamic(s, d, r.me)).collect(Collectors.toList());
            int from = Math.min(mine.size(), (Math.max(r.getInt("p"), 1) - 1) * PAGE);
            return ok("", mine.subList(from, Math.min(mine.size(), from + PAGE)).toArray());
        });
        s.on("Dynamic.dynamicAddLike", r -> {
            JSONObject d = s.row("dynamics", "id", r.get("dynamicid"));
            if (d == null) {
                return fail(1001, "This dynamic no longer exists");
            }
            boolean like = !list(d, "likers").remove(r.uid()) && list(d, "likers").add(r.uid());
            return ok(like ? "Liked" : "Like removed", new JSONObject().fluentPut("islike", like ? 1 : 0));
        });
        s.on("Dynamic.delDynamic", r -> {
            JSONObject d = s.row("dynamics", "id", r.get("dynamicid"));
            if (d == null || !d.getString("uid").equals(r.uid())) {
                return fail(1001, "This dynamic no longer exists");
            }
            s.table("dynamics").remove(d);
            return ok("Deleted", new JSONObject().fluentPut("deleted", true));
        });
        s.on("Main.getUserHome", r -> {
            JSONObject u = s.user(r.get("touid"));
            if (u == null) {
                return fail(1001, "No such user");
            }
            String id = u.getString("id");
            if (!id.equals(r.uid())) {
                MeetApi.recordVisit(s, r.uid(), id);
            }
            int gifts = s.table("gift_wall").stream().map(o -> (JSONObject) o).filter(w -> w.getString("uid").equals(id))
                    .mapToInt(w -> w.getIntValue("nums")).sum();
            int attent = list(r.me, "follows").contains(id) ? 1 : 0;
            JSONObject home = s.profile(u);
            home.put("vipinfo", new JSONObject().fluentPut("isvip", u.get("isvip")));
            home.put("followNum", list(u, "follows").size());
            home.put("fansNum", fans(s, id).size());
            home.put("giftNums", String.valueOf(gifts));
            home.put("exitAndDynamicNum", ago(u.getLongValue("last_time")) + " | " + dynamics(s, id).size() + " dynamics");
            home.put("isattent", attent);
            home.put("isFollow", attent);
            home.put("isblack", list(r.me, "blacks").contains(id) ? 1 : 0);
            home.put("gravitionList", tags(u));
            return ok("", home);
        });
        s.on("Main.getFollowList", r -> s.user(r.get("touid")) == null ? fail(1001, "No such user")
                : ok("", list(s.user(r.get("touid")), "follows").stream().map(id -> s.profile(s.user((String) id))).toArray()));
        s.on("Main.getFansList", r -> ok("", fans(s, r.get("touid")).toArray()));
        s.on("Main.report", r -> {
            if (r.get("type").equals("dynamic") ? s.row("dynamics", "id", r.get("id")) == null : s.user(r.get("id")) == null) {
                return fail(1001, "No such user or dynamic");
            }
            s.table("reports").add(new JSONObject().fluentPut("uid", r.uid()).fluentPut("type", r.get("type"))
                    .fluentPut("id", r.get("id")).fluentPut("reason", r.get("reason")));
            return ok("Thanks, your report has been sent");
        });
    }

    /** A dynamic with its author, counts and the caller's like and follow. */
    static JSONObject dynamic(StubServer s, JSONObject d, JSONObject me) {
        JSONObject u = s.user(d.getString("uid"));
        JSONObject o = (JSONObject) d.clone();
        o.put("avatar", u.get("avatar_thumb"));
        o.put("user_nickname", u.get("user_nickname"));
        o.put("likes", list(d, "likers").size());
        o.put("islike", list(d, "likers").contains(me.getString("id")) ? 1 : 0);
        o.put("comments", list(d, "comments").size());
        o.put("datatime", ago(d.getLongValue("time")));
        o.put("isattent", list(me, "follows").contains(u.getString("id")) ? 1 : 0);
        return o;
    }

    /** How long ago the time (epoch seconds) was; past 30 days its date. */
    static String ago(long time) {
        long d = time == 0 ? 0 : System.currentTimeMillis() / 1000 - time;
        return d < 3600 ? "Just now" : d < 86400 ? d / 3600 + " hours ago" : d < 30 * 86400 ? d / 86400 + " days ago"
                : LocalDate.ofEpochDay(time / 86400).toString();
    }

    static List<JSONObject> dynamics(StubServer s, String uid) {
        return s.table("dynamics").stream().map(o -> (JSONObject) o).filter(d -> d.getString("uid").equals(uid))
                .collect(Collectors.toList());
    }

    static JSONArray fans(StubServer s, String id) {
        return s.table("users").stream().map(o -> (JSONObject) o).filter(u -> list(u, "follows").contains(id))
                .map(s::profile).collect(Collectors.toCollection(JSONArray::new));
    }

    /** The user's attraction tags as {name}. */
    static JSONArray tags(JSONObject u) {
        return list(u, "labels").stream().map(n -> new JSONObject().fluentPut("name", n)).collect(Collectors.toCollection(JSONArray::new));
    }
}
