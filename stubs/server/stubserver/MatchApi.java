/*
 * Stand-in server endpoints of matched voice chats ("matches": uid, touid, start, stop, and who
 * showed their profile), the match rules, users' tags ("labels") and reports of matched users.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class MatchApi {

    static void register(StubServer s) {
        s.on("Im.sucessUserMatch", r -> {
            JSONObject match = running(s, r.uid(), r.get("touid"));
            if (match == null) {
                return fail(1001, "This match has ended");
            }
            if (match.getLongValue("start") == 0) {
                match.put("start", System.currentTimeMillis() / 1000);
            }
            JSONObject info = new JSONObject();
            info.put("label_str", String.join(" · ", StubServer.list(s.user(r.get("touid")), "labels").toJavaList(String.class)));
            info.put("touserinfo", s.profile(s.user(r.get("touid"))));
            return ok("", info);
        });
        s.on("Im.setPubicOtherInfo", r -> {
            JSONObject match = running(s, r.uid(), r.get("touid"));
            if (match == null) {
                return fail(1001, "The chat has ended");
            }
            match.put("public" + r.uid(), 1);
            JSONObject told = new JSONObject();
            told.put("type", "match");
            told.put("public", r.uid());
            s.relay.send(r.get("touid"), told);
            return ok("Your profile is shown");
        });
        s.on("Im.audioUserHang", r -> {
            JSONObject match = s.row("matches", "id", r.get("showid"));
            if (match == null || !MeetApi.mine(match, null, r.uid())) {
                return fail(1001, "No such match");
            }
            if (match.getLongValue("stop") == 0) {
                match.put("stop", System.currentTimeMillis() / 1000);
            }
            long length = match.getLongValue("stop") - match.getLongValue("start");
            JSONObject info = new JSONObject();
            info.put("length_str", String.format("%02d:%02d:%02d", length / 3600, length / 60 % 60, length % 60));
            return ok("", info);
        });
        s.on("Im.getAudioMatchRules", r -> ok("", new JSONObject().fluentPut("list", s.db.getJSONArray("match_rules"))));
        s.on("Im.getUserLabels", r -> ok("", new JSONObject().fluentPut("list", StubServer.list(s.user(r.get("touid")), "labels"))));
        s.on("Im.audioMatchReport", r -> {
            if (r.get("content").trim().isEmpty()) {
                return fail(1001, "Please say what happened");
            }
            JSONObject report = new JSONObject();
            report.put("uid", r.uid());
            report.put("touid", r.get("touid"));
            report.put("content", r.get("content").trim());
            s.table("reports").add(report);
            return ok("Thanks, your report was sent");
        });
    }

    /** The match of the two users that has not stopped. */
    static JSONObject running(StubServer s, String uid, String touid) {
        for (Object o : s.table("matches")) {
            JSONObject match = (JSONObject) o;
            String pair = match.getString("uid") + "," + match.getString("touid");
            if (match.getLongValue("stop") == 0 && (pair.equals(uid + "," + touid) || pair.equals(touid + "," + uid))) {
                return match;
            }
        }
        return null;
    }
}
