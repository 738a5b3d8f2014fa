/*
 * Stand-in server endpoints of buying with coins: the unlock and VIP plans and their purchase.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class ChargeApi {

    static void register(StubServer s) {
        s.on("Main.getUnlockRules", r -> ok("", rules(s, r.me, "unlock_rules")));
        s.on("Main.getVipRules", r -> {
            JSONObject info = rules(s, r.me, "vip_rules");
            info.put("thumbs", s.table("vip_thumbs"));
            return ok("", info);
        });
        s.on("Main.buyUnlock", r -> buy(s, r.me, "unlock_rules", r.get("id"), "isunlock", 1, "Unlocked"));
        s.on("Main.buyVip", r -> buy(s, r.me, "vip_rules", r.get("id"), "isvip", "1", "You are a VIP now"));
    }

    static JSONObject rules(StubServer s, JSONObject me, String table) {
        JSONObject info = new JSONObject();
        info.put("rules", s.table(table));
        info.put("coin", String.valueOf(me.getIntValue("coin")));
        return info;
    }

    /** Takes the plan's own price (not the client's) and then sets the field on the buyer. */
    static JSONObject buy(StubServer s, JSONObject me, String table, String id, String field, Object value, String msg) {
        JSONObject plan = s.row(table, "id", id);
        if (plan == null) {
            return fail(1001, "No such plan");
        }
        if (!s.pay(me, plan.getIntValue("coin"))) {
            return fail(1002, "Not enough coins, please top up first");
        }
        me.put(field, value);
        return ok(msg);
    }
}
