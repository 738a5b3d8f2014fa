/*
 * Checks the gift wall screen: who may send gifts, how received gifts are counted and ordered, and
 * the send flow through the gift dialog to the coin top-up screen. wall builds GiftWallActivity
 * with a UserBean parsed from the stub server's user record. grid digs the RecyclerView out of the
 * refresh view, and sendGift opens the gift dialog, waits for its six gifts, optionally picks one
 * and presses send. Assertions compare the grid rows, the empty-state view, toasts, the server's
 * coin balance and its gift_wall table.
 */
package com.pelbelia.main;

import static android.os.Looper.getMainLooper;
import static com.pelbelia.AppEnv.idleFor;
import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.AppEnv;
import com.pelbelia.common.activity.MyCoinActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.activity.GiftWallActivity;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
    }

    private static RecyclerView grid(Activity a) {
        // The refresh view's first child wraps the list; the loop returns the first RecyclerView
        // among that wrapper's children.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) a.findViewById(R.id.refreshView)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Activity wall(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class);
        // Round-trips the server's user JSON through fastjson so the activity receives a UserBean
        // with the fields the server stores, under the userBean extra.
        intent.putExtra("userBean", JSON.parseObject(mServer.user(uid).toJSONString(), UserBean.class));
        return Robolectric.buildActivity(GiftWallActivity.class, intent).setup().get();
    }

    /** Opens the gift dialog on the wall, picks the gift at the position (none for -1) and sends. */
    private static Dialog sendGift(Activity a, int position) {
        a.findViewById(R.id.btn_send_gift).performClick();
        // Idles once so the dialog is created and shown before it is fetched.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.rlv_gift);
        // Waits for all six gifts so the positions callers pass point at loaded rows.
        idleMainUntil(() -> gifts.getAdapter().getItemCount() == 6, 5000);
        // A negative position skips the pick, letting a test press send with nothing chosen.
        if (position >= 0) {
            row(gifts, position).performClick();
        }
        dialog.findViewById(R.id.btn_send).performClick();
        return dialog;
    }

    @Test
    public void ownGiftWall() {
        AppEnv.login("1002");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gift_wall).performClick();
        // Built from the intent that the gift-wall button started, so this wall belongs to the
        // logged-in user 1002.
        Activity a = Robolectric.buildActivity(GiftWallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // On the user's own wall the send button is INVISIBLE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_send_gift).getVisibility());
        RecyclerView grid = grid(a);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // User 1002's wall holds two entries, Rose counted 3 and Cake counted 1, laid out three
        // per row.
        idleMainUntil(() -> grid.getAdapter().getItemCount() == 2, 5000);
        assertEquals("Rose", text(row(grid, 0), R.id.tv_name));
        assertEquals("x3", text(row(grid, 0), R.id.tv_info));
        assertEquals("Cake", text(row(grid, 1), R.id.tv_name));
        assertEquals("x1", text(row(grid, 1), R.id.tv_info));
        // The refresh view's second child is the empty-state text; it stays GONE while rows exist.
        TextView empty = (TextView) ((ViewGroup) a.findViewById(R.id.refreshView)).getChildAt(1);
        assertEquals(View.GONE, empty.getVisibility());

        AppEnv.login("1001");
        Activity alice = wall("1001");
        TextView aliceEmpty = (TextView) ((ViewGroup) alice.findViewById(R.id.refreshView)).getChildAt(1);
        // User 1001 has received nothing, so the empty text appears and shows the
        // gift_wall_no_data string.
        idleMainUntil(() -> aliceEmpty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(alice.getString(R.string.gift_wall_no_data), aliceEmpty.getText().toString());

        // Without a userBean extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(GiftWallActivity.class).setup().get().isFinishing());
    }

    @Test
    public void sendGiftOnOthersWall() {
        AppEnv.login("1001");
        Activity a = wall("1002");
        RecyclerView grid = grid(a);
        idleMainUntil(() -> grid.getAdapter().getItemCount() == 2, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_send_gift).getVisibility());

        // Sending with no gift picked only toasts the gift_pick string.
        Dialog dialog = sendGift(a, -1);
        assertEquals(a.getString(R.string.gift_pick), ShadowToast.getTextOfLatestToast());
        row(dialog.findViewById(R.id.rlv_gift), 0).performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        // With 0 coins the Rose cannot be paid for, so the dialog stays open, the balance stays at
        // 0 and gift_wall keeps its two rows.
        waitToast("Not enough coins, please top up");
        assertTrue(dialog.isShowing());
        assertEquals(0, mServer.user("1001").getIntValue("coin"));
        assertEquals(2, mServer.table("gift_wall").size());

        // The charge button closes the dialog and starts MyCoinActivity, which shows the 0 balance
        // and reports the unfinished payment without adding coins.
        dialog.findViewById(R.id.btn_charge).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCoinActivity.class.getName(), next.getComponent().getClassName());
        Activity coin = Robolectric.buildActivity(MyCoinActivity.class, next).setup().get();
        TextView balance = coin.findViewById(R.id.tv_coin);
        idleMainUntil(() -> "0 coins".equals(balance.getText().toString()), 5000);
        coin.findViewById(R.id.btn_charge).performClick();
        idleMainUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Payment not completed"), 5000);
        assertEquals(0, mServer.user("1001").getIntValue("coin"));

        // With enough coins: the second of Cake goes to the front of the wall.
        mServer.giveCoins("1001", 100);
        // Cake at position 2 costs 50 of the 100 coins; its count goes from 1 to 2 and it moves
        // ahead of Rose.
        Dialog dialog2 = sendGift(a, 2);
        // Both conditions are polled together because the test does not control whether the dialog
        // closes before or after the grid refreshes.
        idleMainUntil(() -> !dialog2.isShowing() && "Cake".equals(text(row(grid, 0), R.id.tv_name)), 5000);
        assertEquals("x2", text(row(grid, 0), R.id.tv_info));
        assertEquals("Rose", text(row(grid, 1), R.id.tv_name));
        assertEquals(50, mServer.user("1001").getIntValue("coin"));
        // The gift animation is the first child of fl_gift_container; it names the sender and the
        // gift, and is GONE after idleFor(3).
        View anim = ((ViewGroup) a.findViewById(R.id.fl_gift_container)).getChildAt(0);
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertEquals("Alice sent Cake", text(anim, R.id.tv_gift));
        idleFor(3);
        assertEquals(View.GONE, anim.getVisibility());
    }

    @Test
    public void firstGiftOnEmptyWall() {
        AppEnv.login("1001");
        // Ten coins buy exactly one Rose, leaving the balance of 0 asserted at the end.
        mServer.giveCoins("1001", 10);
        Activity a = wall("1003");
        TextView empty = (TextView) ((ViewGroup) a.findViewById(R.id.refreshView)).getChildAt(1);
        idleMainUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
        sendGift(a, 0);
        RecyclerView grid = grid(a);
        idleMainUntil(() -> grid.getAdapter().getItemCount() == 1, 5000);
        // The first gift replaces the empty text with a one-row grid.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Rose", text(row(grid, 0), R.id.tv_name));
        assertEquals("x1", text(row(grid, 0), R.id.tv_info));
        assertEquals(0, mServer.user("1001").getIntValue("coin"));
    }
}
