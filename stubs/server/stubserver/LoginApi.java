/*
 * Stand-in server endpoints of login: SMS login codes (the SMS gateway's outbox is System.out),
 * the code check, phone and third-party login (a new account creates its user), the attraction
 * tags and invite codes.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        JSONObject codes = s.db.getJSONObject("login_codes");
        JSONArray verified = s.table("verified_phones");
        s.onOpen("Main.getLoginCode", r -> {
            if (r.get("phone").isEmpty() || r.get("country").isEmpty()) {
                return fail(1001, "Please enter your phone number and country code");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(r.get("phone"), code);
            System.out.println("SMS to +" + r.get("country") + " " + r.get("phone") + ": your login code is " + code);
            return ok("The code has been sent");
        });
        s.onOpen("Main.isUserReg", r -> {
            String phone = r.get("phone");
            if (!r.get("code").equals(codes.getString(phone))) {
                return fail(1001, "Wrong verification code");
            }
            codes.remove(phone);
            verified.add(phone);
            JSONObject info = new JSONObject();
            info.put("isreg", s.row("users", "phone", phone) == null ? "0" : "1");
            return ok("", info);
        });
        s.onOpen("Main.login", r -> {
            if (!verified.contains(r.get("phone"))) {
                return fail(1001, "Please verify your phone number first");
            }
            JSONObject answer = login(s, r, "phone", r.get("phone"));
            if (answer.getIntValue("code") == 0) {
                verified.remove(r.get("phone"));
            }
            return answer;
        });
        s.onOpen("Main.loginByThird", r -> r.get("thirdid").isEmpty() ? fail(1001, "No third-party account")
                : login(s, r, "third", r.get("type") + ":" + r.get("thirdid")));
        s.onOpen("Main.getAttractiveTags", r -> ok("", s.table("tags").toArray()));
        s.on("Main.setInviteCode", r -> {
            JSONObject owner = s.row("users", "invite_code", r.get("code"));
            if (owner == null || owner == r.me) {
                return fail(1001, "This invite code is not valid");
            }
            if (r.me.containsKey("invited_by")) {
                return fail(1002, "You have already entered an invite code");
            }
            r.me.put("invited_by", owner.getString("id"));
            return ok("Invite code saved");
        });
    }

    /** Logs in the user whose key field has the value; when there is none, creates it from the params. */
    static JSONObject login(StubServer s, StubServer.Req r, String key, String value) {
        JSONObject u = s.row("users", key, value);
        if (u == null) {
            JSONObject refused = ProfileApi.checkName(s, r.get("name"), null);
            if (refused.getIntValue("code") != 0) {
                return refused;
            }
            JSONObject avatar = s.row("avatars", "id", r.get("avatar"));
            if (avatar == null || r.getInt("sex") < 1 || r.getInt("sex") > 2 || r.get("birthday").isEmpty()) {
                return fail(1003, "Please choose your sex, birthday and avatar");
            }
            JSONArray labels = new JSONArray();
            for (Object o : s.table("tags")) {
                if (("," + r.get("labels") + ",").contains("," + ((JSONObject) o).getString("id") + ",")) {
                    labels.add(((JSONObject) o).getString("name"));
                }
            }
            int id = 1000;
            for (Object o : s.table("users")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            u = new JSONObject();
            u.put("id", String.valueOf(id + 1));
            u.put(key, value);
            u.put("user_nickname", r.get("name").trim());
            u.put("sex", r.getInt("sex"));
            u.put("birthday", r.get("birthday"));
            u.put("avatar", avatar.getString("thumb"));
            u.put("avatar_thumb", avatar.getString("thumb"));
            u.put("labels", labels);
            u.put("isvip", "0");
            u.put("invite_code", String.valueOf(300000 + id + 1));
            u.put("managers", new JSONArray());
            s.table("users").add(u);
        }
        JSONObject info = (JSONObject) u.clone();
        info.put("token", s.login(u.getString("id")));
        // The usersig here is a random UUID that nothing checks, unlike a real TRTC UserSig, which
        // is a signature made from the app's TRTC key that TRTC verifies before letting the user
        // into a room.
        info.put("usersig", UUID.randomUUID().toString());
        return ok("Logged in", info);
    }
}
