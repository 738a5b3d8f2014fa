/*
 * Stand-in server endpoint of a user's invite QR image and share link.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.ok;

class ShareApi {

    static void register(StubServer s) {
        s.on("Common.getShareInfo", r -> {
            JSONObject info = new JSONObject();
            info.put("webUrl", s.host + "/invite?uid=" + r.uid());
            info.put("inviteQRCodeUrl", s.host + "/img/qr.png?uid=" + r.uid());
            return ok("", info);
        });
    }
}
