/*
 * Tests the invite poster and share sheet opened from MainActivity, with user 1001 logged in
 * against a fresh StubServer. Each test opens a dialog by clicking a main-screen button and waits
 * on the main looper. It then checks the dialog's texts, the clipboard, the toasts and the PNG
 * saved in the camera folder. The QR code in that PNG is decoded back to the invite link. Native
 * graphics mode makes the saved bitmaps real pixels, which is what lets qrText read them. Storage
 * permission requests are answered by replying to the activity Robolectric starts for the request.
 */
package com.pelbelia.common;

import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelbelia.AppEnv;
import com.pelbelia.common.dialog.InviteShareDialogFragment;
import com.pelbelia.common.dialog.ShareWithCopyDialogFragment;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.StubServer;

// The poster is drawn for real, so its QR can be read.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * The app must ask for exactly these two permissions, in this order, because answer compares
     * the requested names with assertArrayEquals.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StubServer mServer;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // A new server per test resets seeded state, and login has to come before the activity is
        // built so that it shows user 1001.
        mServer = AppEnv.startServer();
        AppEnv.login("1001");
        // The camera folder starts absent: saving creates it.
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        // The files have to go first, since File.delete removes only an empty folder. When the
        // folder is absent, an empty array stands in for listFiles, which would return null.
        for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
            f.delete();
        }
        dir.delete();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the latest dialog Robolectric has seen, which after the click is the one the button
     * opened.
     */
    private Dialog open(int button) {
        mActivity.findViewById(button).performClick();
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The one PNG file in the camera folder. */
    private static File savedPng() throws Exception {
        File[] files = new File(CommonAppConfig.CAMERA_IMAGE_PATH).listFiles();
        assertEquals(1, files.length);
        byte[] head = Arrays.copyOf(Files.readAllBytes(files[0].toPath()), 4);
        // These are the first four bytes of the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        return files[0];
    }

    @Test
    public void invitePoster() throws Exception {
        Dialog d = open(R.id.btn_invite_poster);
        ImageView qr = d.findViewById(R.id.iv_qr_code);
        ImageView avatar = d.findViewById(R.id.iv_avatar);
        // Both images load asynchronously, so the save below would otherwise capture a poster
        // without them.
        idleMainUntil(() -> qr.getDrawable() != null && avatar.getDrawable() != null, 5000);
        assertEquals("Phone Live", text(d, R.id.tv_app_name));
        assertEquals("Alice", text(d, R.id.tv_user_name));
        assertEquals("ID：1001", text(d, R.id.tv_uid));

        d.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(savedPng().getName().endsWith(".png"));
        d.findViewById(R.id.btn_close).performClick();
        idleMainUntil(() -> !d.isShowing(), 5000);

        // Without "inviteQRCodeUrl" the dialog closes at once.
        InviteShareDialogFragment f = new InviteShareDialogFragment();
        // An empty Bundle means there is no "inviteQRCodeUrl".
        f.setArguments(new Bundle());
        f.show(mActivity.getSupportFragmentManager());
        // A fragment that has been removed has no fragment manager, so this waits for the
        // dismissal to finish.
        idleMainUntil(() -> f.getFragmentManager() == null, 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The text of the QR code in a PNG file. */
    private static String qrText(File png) throws Exception {
        // getRGB fills a packed ARGB array row by row, with a scanline stride equal to the width.
        // The decode call throws if no QR code is found, which fails the test.
        BufferedImage img = ImageIO.read(png);
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }

    /** The user answers the storage permission request. */
    private void answer(int result) {
        // The permission request is an activity started for result, and its intent carries the
        // requested names.
        Intent asked = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(STORAGE, names);
        // Both permissions get the same result, matching the two names in STORAGE.
        shadowOf(mActivity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
    }

    @Test
    public void shareWithCopy() throws Exception {
        Dialog d = open(R.id.btn_share);
        ShareWithCopyDialogFragment f = (ShareWithCopyDialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("ShareWithCopyDialogFragment");
        RecyclerView list = d.findViewById(R.id.recyclerView);
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) row(list, i)).getText().toString();
        }
        // Rows 0 to 3 are WeChat, QQ, Save and Copy link; the clicks below rely on these
        // positions.
        assertArrayEquals(new String[]{"WeChat", "QQ", "Save", "Copy link"}, names);

        // This is the invite link the server gives for user 1001; the clipboard and every poster
        // QR must match it.
        String link = mServer.host + "/invite?uid=1001";
        row(list, 3).performClick();
        ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        // Saving goes through the same poster, so its QR must decode to the copied link.
        row(list, 2).performClick();
        waitToast("Saved");
        assertEquals(link, qrText(savedPng()));
        savedPng().delete();

        // Storage refused: no poster, the sheet stays.
        ImageView qr = ((View) ReflectionHelpers.getField(f, "mPosterView")).findViewById(R.id.iv_qr_code);
        // The poster view is a private field, reached by reflection; sharing waits until its QR
        // image has loaded.
        idleMainUntil(() -> qr.getDrawable() != null, 5000);
        // With storage denied, the WeChat row has to ask for permission before drawing the poster.
        shadowOf(mActivity.getApplication()).denyPermissions(STORAGE);
        row(list, 0).performClick();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // Allowed when asked: the poster, with the user's QR, goes to the sharing service.
        row(list, 1).performClick();
        // This time the QQ row is granted, so the poster is saved and the share attempted. There
        // is no sharing service under test, so only the toast reports it.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("Sharing service not here, nothing sent to qq", ShadowToast.getTextOfLatestToast());
        assertEquals(link, qrText(savedPng()));
        // A successful share closes the sheet, unlike the refused case above, where it stayed
        // open.
        idleMainUntil(() -> !d.isShowing(), 5000);
    }

    @Test
    public void faults() {
        // An empty link copies nothing.
        ShareWithCopyDialogFragment f = new ShareWithCopyDialogFragment();
        Bundle args = new Bundle();
        // Only a QR URL is passed; without an invite link, Copy link must put nothing on the
        // clipboard and show no toast.
        args.putString("inviteQRCodeUrl", mServer.host + "/qr?uid=1001");
        f.setArguments(args);
        f.show(mActivity.getSupportFragmentManager());
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 3).performClick();
        ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clip.hasPrimaryClip());
        assertEquals(0, ShadowToast.shownToastCount());

        // A refused session opens nothing and says why.
        f.dismiss();
        // The stale token makes the server refuse the request behind the poster button.
        CommonAppConfig.getInstance().setLoginInfo("1001", "stale", true);
        mActivity.findViewById(R.id.btn_invite_poster).performClick();
        idleMainUntil(() -> ShadowToast.shownToastCount() > 0, 5000);
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        // The refusal shows only a toast; no InviteShareDialogFragment is added.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("InviteShareDialogFragment"));
    }
}
