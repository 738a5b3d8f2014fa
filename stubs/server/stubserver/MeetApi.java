/*
 * Stand-in server endpoints of the meet lists: who visited the user, whom the user visited, and
 * the user's matches. A row's "userinfo" is the other user; the rows are answered even while the
 * user's lists are locked (the app hides who they are).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

public class MeetApi {

    static final int PAGE = 10;

    static void register(StubServer s) {
        s.on("Main.getVisitMe", r -> page(s, r, "visits", "touid", r.get("addtime"), 1));
        s.on("Main.getMeVisit", r -> page(s, r, "visits", "uid", r.get("addtime"), 1));
        s.on("Main.getMatchList", r -> page(s, r, "matches", null, "", r.getInt("p")));
        s.on("Main.delMeetRecord", r -> {
            // Type 1: a visit to the user, 2: a visit by the user, 3: a match of the user. The
            // record leaves only the user's own list.
            int type = r.getInt("type");
            JSONObject row = s.row(type == 3 ? "matches" : "visits", "id", r.get("id"));
            if (type < 1 || type > 3 || row == null || !mine(row, type == 1 ? "touid" : type == 2 ? "uid" : null, r.uid())) {
                return fail(1001, "No such record");
            }
            list(row, "dels").add(r.uid());
            return ok("Deleted");
        });
        s.on("Main.setInvisible", r -> {
            for (Object o : s.table("visits")) {
                JSONObject row = (JSONObject) o;
                if (mine(row, "uid", r.uid()) && row.getString("touid").equals(r.get("touid"))) {
                    row.put("isinvisible", "1".equals(row.getString("isinvisible")) ? "0" : "1");
                    return ok("1".equals(row.getString("isinvisible")) ? "Your visit is hidden" : "Your visit is shown",
                            new JSONObject().fluentPut("isinvisible", row.getString("isinvisible")));
                }
            }
            return fail(1001, "No such record");
        });
    }

    /** Records that visitor opened visited's home: one record per pair, moved to the newest time. */
    public static void recordVisit(StubServer s, String visitor, String visited) {
        JSONArray visits = s.table("visits");
        long time = System.currentTimeMillis() / 1000;
        int id = 0;
        JSONObject row = null;
        for (Object o : visits) {
            JSONObject v = (JSONObject) o;
            // Times stay distinct, so the time cursor never splits equal times.
            time = Math.max(time, v.getLongValue("addtime") + 1);
            id = Math.max(id, v.getIntValue("id"));
            if (v.getString("uid").equals(visitor) && v.getString("touid").equals(visited)) {
                row = v;
            }
        }
        if (row == null) {
            row = new JSONObject().fluentPut("id", String.valueOf(id + 1)).fluentPut("uid", visitor)
                    .fluentPut("touid", visited).fluentPut("isinvisible", "0");
            visits.add(row);
        }
        row.remove("dels");
        row.put("addtime", String.valueOf(time));
    }

    /**
     * The user's rows of the table, newest first: for the visits those where the user is the side
     * field, older than the time cursor (when given), without the visits hidden from the visited
     * user; for the matches, page p.
     */
    static JSONObject page(StubServer s, StubServer.Req r, String table, String side, String cursor, int p) {
        JSONArray rows = new JSONArray();
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (mine(row, side, r.uid()) && !list(row, "dels").contains(r.uid())
                    && !("touid".equals(side) && "1".equals(row.getString("isinvisible")))
                    && (cursor.isEmpty() || row.getLongValue("addtime") < Long.parseLong(cursor))) {
                String other = r.uid().equals(row.getString("uid")) ? row.getString("touid") : row.getString("uid");
                JSONObject info = s.profile(s.user(other));
                info.put("isFollow", list(r.me, "follows").contains(other) ? 1 : 0);
                rows.add(((JSONObject) row.clone()).fluentRemove("dels").fluentPut("uid", other).fluentPut("userinfo", info));
            }
        }
        rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("addtime"), ((JSONObject) a).getLongValue("addtime")));
        int from = Math.min(rows.size(), (Math.max(p, 1) - 1) * PAGE);
        return ok("", new JSONObject().fluentPut("isunlock", r.me.getIntValue("isunlock"))
                .fluentPut("list", rows.subList(from, Math.min(rows.size(), from + PAGE))));
    }

    /** Whether the row is the user's: on the given side, or on either side when side is null. */
    static boolean mine(JSONObject row, String side, String uid) {
        return side != null ? uid.equals(row.getString(side)) : uid.equals(row.getString("uid")) || uid.equals(row.getString("touid"));
    }
}
