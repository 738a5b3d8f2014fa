/*
 * Stand-in server endpoint of a user's invite QR image and share link; the QR image carries the link.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static stubserver.StubServer.ok;

class ShareApi {

    static void register(StubServer s) {
        s.on("Common.getShareInfo", r -> {
            JSONObject info = new JSONObject();
            info.put("webUrl", s.inviteUrl("uid=" + r.uid()));
            info.put("inviteQRCodeUrl", s.host + "/qr?uid=" + r.uid());
            return ok("", info);
        });
    }

    /** The PNG of a QR code of the text: black modules on white. */
    static byte[] qr(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }
}
