package com.pelbelia.common;

import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.AppEnv;
import com.pelbelia.common.dialog.InviteShareDialogFragment;
import com.pelbelia.common.dialog.ShareWithCopyDialogFragment;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StubServer mServer;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
        AppEnv.login("1001");
        // The camera folder starts absent: saving creates it.
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
            f.delete();
        }
        dir.delete();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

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
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        return files[0];
    }

    @Test
    public void invitePoster() throws Exception {
        Dialog d = open(R.id.btn_invite_poster);
        ImageView qr = d.findViewById(R.id.iv_qr_code);
        ImageView avatar = d.findViewById(R.id.iv_avatar);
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
        f.setArguments(new Bundle());
        f.show(mActivity.getSupportFragmentManager());
        idleMainUntil(() -> f.getFragmentManager() == null, 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareWithCopy() throws Exception {
        Dialog d = open(R.id.btn_share);
        ShareWithCopyDialogFragment f = (ShareWithCopyDialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("ShareWithCopyDialogFragment");
        String[] got = new String[3];
        f.setClickActionListener(new ShareWithCopyDialogFragment.ClickActionListener() {
            @Override
            public void onQRCodeClick(String url) {
                got[0] = url;
            }

            @Override
            public void onSharePoster(String shareType, String imagePath) {
                got[1] = shareType;
                got[2] = imagePath;
            }
        });
        RecyclerView list = d.findViewById(R.id.recyclerView);
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) row(list, i)).getText().toString();
        }
        assertArrayEquals(new String[]{"WeChat", "QQ", "Save", "Copy link"}, names);

        row(list, 3).performClick();
        ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mServer.host + "/invite?uid=1001", clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        row(list, 2).performClick();
        assertEquals(mServer.host + "/img/qr.png?uid=1001", got[0]);

        // Storage refused: no poster, the sheet stays.
        shadowOf(mActivity.getApplication()).denyPermissions(STORAGE);
        row(list, 0).performClick();
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());
        assertNull(got[1]);
        assertTrue(d.isShowing());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(mActivity.getApplication()).grantPermissions(STORAGE);
        row(list, 1).performClick();
        assertEquals("qq", got[1]);
        assertEquals(savedPng().getPath(), got[2]);
        idleMainUntil(() -> !d.isShowing(), 5000);
    }

    @Test
    public void faults() {
        // An empty link copies nothing.
        ShareWithCopyDialogFragment f = new ShareWithCopyDialogFragment();
        Bundle args = new Bundle();
        args.putString("inviteQRCodeUrl", mServer.host + "/img/qr.png");
        f.setArguments(args);
        f.show(mActivity.getSupportFragmentManager());
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 3).performClick();
        ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clip.hasPrimaryClip());
        assertEquals(0, ShadowToast.shownToastCount());

        // A refused session opens nothing and says why.
        f.dismiss();
        CommonAppConfig.getInstance().setLoginInfo("1001", "stale", true);
        mActivity.findViewById(R.id.btn_invite_poster).performClick();
        idleMainUntil(() -> ShadowToast.shownToastCount() > 0, 5000);
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("InviteShareDialogFragment"));
    }
}
