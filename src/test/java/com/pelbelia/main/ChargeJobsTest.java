/*
 * Exercises the two coin purchases opened from the main screen: the match-unlock plan dialog and
 * the VIP plan dialog, each a RecyclerView of plans with a confirm button. setUp starts the stub
 * server, logs in user 1001 and builds MainActivity. open clicks a button on it and waits first
 * for the dialog and then for its plan adapter. Tests pick a plan row, confirm through
 * confirmUntilToast and check the toast, whether the dialog closed, and the coins and flags stored
 * on the server. The last test calls MainHttpUtil directly to read the server's answers without
 * the UI.
 */
package com.pelbelia.main;

import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.AppEnv;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.SuperVipActivity;
import com.pelbelia.main.dialog.AudioMatchChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeJobsTest {

    private StubServer mServer;
    private AppCompatActivity mMain;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
        AppEnv.login("1001");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the MainActivity button and waits for the dialog's plans. */
    private Dialog open(int button) {
        mMain.findViewById(button).performClick();
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can be showing before its plans load, so the adapter check waits separately
        // and only after the dialog is found.
        idleMainUntil(() -> ((RecyclerView) dialog.findViewById(R.id.rlv_list)).getAdapter() != null, 5000);
        return dialog;
    }

    private void confirmUntilToast(Dialog dialog, String toast) {
        // Resetting first means a toast left from an earlier confirm with the same text cannot
        // satisfy the wait for this click.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitToast(toast);
    }

    @Test
    public void buyUnlock() {
        Dialog dialog = open(R.id.btn_buy_unlock);
        // A one-element array lets the listener lambda count its calls; the count is expected to
        // be 0 after a refused purchase and 1 after a successful unlock.
        int[] charged = {0};
        ((AudioMatchChargeDialogFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag("AudioMatchChargeDialogFragment")).setActionListener(() -> charged[0]++);
        RecyclerView list = dialog.findViewById(R.id.rlv_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("0 coins", ((TextView) dialog.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("7 days", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("150", ((TextView) row(list, 1).findViewById(R.id.tv_coin)).getText().toString());

        // Confirming with no plan selected is rejected on the spot, so the toast is read at once
        // without waiting.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please choose a plan", ShadowToast.getTextOfLatestToast());
        // Clicking row 2 and then row 1 checks that only one plan can be selected: the later click
        // clears the earlier row.
        row(list, 2).performClick();
        row(list, 1).performClick();
        assertTrue(row(list, 1).isSelected());
        assertFalse(row(list, 2).isSelected());

        // Row 1 is the 7-day plan at 150 coins and the balance is 0, so the purchase is refused,
        // the dialog stays open and no isunlock value is stored.
        confirmUntilToast(dialog, "Not enough coins, please top up first");
        assertTrue(dialog.isShowing());
        assertNull(mServer.user("1001").get("isunlock"));

        // With 200 coins the same plan succeeds: 200 minus 150 leaves 50, the listener fires once
        // and the dialog closes.
        mServer.giveCoins("1001", 200);
        confirmUntilToast(dialog, "Unlocked");
        assertFalse(dialog.isShowing());
        assertEquals(1, charged[0]);
        assertEquals(50, mServer.user("1001").getIntValue("coin"));
        assertEquals(1, mServer.user("1001").getIntValue("isunlock"));
    }

    @Test
    public void buyVip() {
        // The coins are given before opening so the dialog's balance line shows 1000; plan row 1
        // then costs 800, leaving the 200 asserted below.
        mServer.giveCoins("1001", 1000);
        Dialog dialog = open(R.id.btn_buy_vip);
        Banner banner = dialog.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("1000 coins", ((TextView) dialog.findViewById(R.id.tv_coin)).getText().toString());
        row(dialog.findViewById(R.id.rlv_list), 1).performClick();
        confirmUntilToast(dialog, "You are a VIP now");
        assertFalse(dialog.isShowing());
        assertEquals(200, mServer.user("1001").getIntValue("coin"));
        // The VIP flag is checked on the profile the stub server builds from the user record.
        assertEquals("1", mServer.profile(mServer.user("1001")).getString("isvip"));
        Activity vip = Robolectric.buildActivity(SuperVipActivity.class).setup().get();
        assertEquals("You are a VIP", ((TextView) vip.findViewById(R.id.tv_text)).getText().toString());

        // With vip_thumbs emptied, the next VIP dialog hides its banner.
        mServer.table("vip_thumbs").clear();
        Banner hidden = open(R.id.btn_buy_vip).findViewById(R.id.banner);
        assertEquals(View.GONE, hidden.getVisibility());
    }

    /** The server charges its own price and refuses unknown plans, whatever the client sends. */
    @Test
    public void serverPriceAndPlan() {
        mServer.giveCoins("1001", 100);
        String[] msg = new String[2];
        // Both requests are sent before waiting, and each callback fills its own slot, so the
        // order in which the answers arrive does not matter.
        MainHttpUtil.buyVip("1", "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String m, String[] info) {
                msg[0] = code + " " + m;
            }
        });
        MainHttpUtil.buyUnlock("9", "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String m, String[] info) {
                msg[1] = code + " " + m;
            }
        });
        idleMainUntil(() -> msg[0] != null && msg[1] != null, 5000);
        assertEquals("1002 Not enough coins, please top up first", msg[0]);
        assertEquals("1001 No such plan", msg[1]);
        // Neither refusal changes the account: the 100 coins and the isvip value of "0" stay as
        // they were.
        assertEquals(100, mServer.user("1001").getIntValue("coin"));
        assertEquals("0", mServer.user("1001").getString("isvip"));
    }
}
