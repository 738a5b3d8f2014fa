/*
 * Stand-in server endpoints of gifts: the gift list, sending a gift, a user's gift wall, the coin
 * balance and the top-up (billing is not available here, so it answers unpaid).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class GiftApi {

    static final int PAGE = 12;

    static void register(StubServer s) {
        s.on("Common.getGiftList", r -> ok("", s.table("gifts").toArray()));
        s.on("Common.sendGift", r -> send(s, r.me, r.get("touid"), r.get("giftid")));
        s.on("Common.getBalance", r -> ok("", new JSONObject().fluentPut("coin", r.me.getIntValue("coin"))));
        s.on("Common.charge", r -> fail(1003, "Payment not completed: top-up is not available"));
        s.on("Main.getUserGiftlist", r -> {
            // Latest received first: each gift once, with how many were received.
            JSONArray list = new JSONArray();
            JSONArray wall = s.table("gift_wall");
            for (int i = wall.size() - 1; i >= 0; i--) {
                JSONObject w = wall.getJSONObject(i);
                if (w.getString("uid").equals(r.get("touid"))) {
                    list.add(((JSONObject) s.row("gifts", "id", w.getString("giftid")).clone()).fluentPut("nums", w.get("nums")));
                }
            }
            int from = Math.min(list.size(), (r.getInt("p") - 1) * PAGE);
            return ok("", list.subList(from, Math.min(list.size(), from + PAGE)).toArray());
        });
    }

    /**
     * The sender pays the gift's price and the gift is recorded on the recipient's wall. The info
     * is the gift as it is shown to others: who sent it, its name and image.
     */
    static JSONObject send(StubServer s, JSONObject me, String touid, String giftid) {
        JSONObject gift = s.row("gifts", "id", giftid);
        if (gift == null || s.user(touid) == null) {
            return fail(1001, "No such gift or user");
        }
        if (!s.pay(me, gift.getIntValue("price"))) {
            return fail(1002, "Not enough coins, please top up");
        }
        JSONArray wall = s.table("gift_wall");
        JSONObject row = new JSONObject().fluentPut("uid", touid).fluentPut("giftid", giftid);
        for (Object o : wall) {
            JSONObject w = (JSONObject) o;
            if (w.getString("uid").equals(touid) && w.getString("giftid").equals(giftid)) {
                row = w;
            }
        }
        wall.remove(row);
        wall.add(row.fluentPut("nums", row.getIntValue("nums") + 1));
        return ok("Gift sent", new JSONObject().fluentPut("userNiceName", me.get("user_nickname"))
                .fluentPut("giftName", gift.get("name")).fluentPut("giftIcon", gift.get("icon")));
    }
}
