/*
 * Robolectric tests drive the party room screens, as anchor and as audience, against a stub server
 * and Peer objects in the relay room "party:1001", which belongs to Alice (1001). Helpers open the
 * screens, send room messages as a peer, skip a peer's messages until one of a given type, wait
 * for views and chat rows to fill, and open user cards whose bottom buttons are flattened into a
 * "|"-separated string. Tests compare those strings, the mic action codes peers receive, and the
 * server's stored users and room members with expected values. The shared TRTCCloud instance is
 * destroyed after each test.
 */
package com.pelbelia.live;

import static android.os.Looper.getMainLooper;
import static com.pelbelia.AppEnv.idleFor;
import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.started;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.AppEnv.Peer;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.live.ui.activity.party.ChatPartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.activity.MainActivity;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PartyJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final AudioManager mAudio = mApp.getSystemService(AudioManager.class);
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
    }

    @After
    public void tearDown() {
        TRTCCloud.destroySharedInstance();
    }

    /** Alice (1001) opens her party room from the main screen. */
    private ActivityController<ChatPartyAnchorActivity> anchor() {
        // The party button on the main screen starts the anchor screen, which is then built from
        // the started intent; callers log in as 1001 first.
        buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_party).performClick();
        return buildActivity(ChatPartyAnchorActivity.class, started()).setup();
    }

    /** The user joins Alice's room by the Intent. */
    private ActivityController<ChatPartyAudienceActivity> enter(String uid) {
        // Logs in as uid, so each call switches the current user; the bean always points at
        // Alice's room and stream 1001.
        AppEnv.login(uid);
        return buildActivity(ChatPartyAudienceActivity.class, new Intent(mApp, ChatPartyAudienceActivity.class)
                .putExtra("liveRoomBean", JSON.parseObject("{uid:'1001',stream:'1001'}", ChatPartyBean.class))).setup();
    }

    /** Another user in Alice's party room. */
    private static Peer peer(String uid) {
        Peer p = new Peer(uid);
        p.send("{cmd:'join',room:'party:1001'}");
        // Skipping to "enter" leaves the peer's queue past the reply to its own join.
        next(p, "enter");
        return p;
    }

    private static void say(Peer p, String json) {
        // json is a fragment without braces: "type:'chat',content:'Hi'" becomes
        // "{room:'party:1001',type:'chat',content:'Hi'}".
        p.send("{room:'party:1001'," + json + "}");
    }

    private static JSONObject next(Peer p, String type) {
        JSONObject m = p.next();
        // Messages of other types are dropped by recursion, one call per skipped message, so a
        // later check cannot see a skipped message.
        return type.equals(m.getString("type")) ? m : next(p, type);
    }

    private static String mic(Peer p) {
        JSONObject m = next(p, "mic");
        // A missing touid concatenates as "null", so an application with no target reads "0 null".
        return m.get("action") + " " + m.get("touid");
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void waitText(Activity a, int id, String text) {
        idleMainUntil(() -> text.equals(text(a.findViewById(id))), 5000);
    }

    private static View row(Activity a, int position) {
        RecyclerView chat = a.findViewById(R.id.rly_chat);
        // Waits until the chat list has more than position rows, so row(a, 1) needs two.
        idleMainUntil(() -> chat.getAdapter().getItemCount() > position, 5000);
        return AppEnv.row(chat, position);
    }

    private static String chat(Activity a, int position) {
        return text(row(a, position).findViewById(R.id.tv_content));
    }

    private static Dialog card(Runnable open) {
        Dialog old = ShadowDialog.getLatestDialog();
        open.run();
        // Only a dialog other than the one newest before the call, and with its user name loaded,
        // ends the wait, so an old card cannot satisfy it.
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != old
                && !text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_username)).isEmpty(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog card(ChatPartyActivity a, String uid) {
        return card(() -> a.showUserInfoDialog(uid));
    }

    private static Dialog rowCard(Activity a, int position) {
        // Pauses first, because a row tap right after another opens no card (userCard checks
        // this).
        idleFor(1);
        return card(() -> row(a, position).performClick());
    }

    private static String bottom(Dialog d) {
        // The container's first child holds the buttons; with no child, row is null and the result
        // is "".
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(R.id.fl_container_bottom)).getChildAt(0);
        String s = "";
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            s += text(row.getChildAt(i)) + "|";
        }
        return s;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Every card action clicked here must dismiss the card; queued main-looper work then runs
        // so the resulting message goes out.
        assertFalse(d.isShowing());
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void anchorAndMembers() {
        AppEnv.login("1001");
        ActivityController<ChatPartyAnchorActivity> room = anchor();
        ChatPartyAnchorActivity a = room.get();
        waitText(a, R.id.tv_users, "Alice");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_invite).getVisibility());
        Peer bob = peer("1002");
        bob.send("{cmd:'join',room:'trtc1001'}");
        // Bob joining the trtc room gets an enter message listing Alice's uid and then his.
        assertEquals("[\"1001\",\"1002\"]", next(bob, "enter").getJSONArray("uids").toJSONString());
        waitText(a, R.id.tv_users, "Alice, Bob");

        a.findViewById(R.id.btn_chat).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_input)).setText("Hello");
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("Hello", next(bob, "chat").get("content"));
        say(bob, "type:'chat',content:'Hi'");
        // Sent and received chat both appear as rows "name: text".
        assertEquals("Alice: Hello Bob: Hi", chat(a, 0) + " " + chat(a, 1));

        bob.send("{cmd:'leave',room:'party:1001'}");
        waitText(a, R.id.tv_users, "Alice");
        // The minimize button is hidden for the anchor.
        assertEquals(View.GONE, a.findViewById(R.id.btn_min).getVisibility());

        // closing ends the room
        bob.send("{cmd:'join',room:'party:1001'}");
        a.findViewById(R.id.btn_close).performClick();
        room.pause().stop().destroy();
        // Bob rejoins so he sees the close: exits arrive for trtc1001 first, then party:1001, and
        // Bob stays the only member.
        assertEquals("trtc1001 party:1001", next(bob, "exit").get("room") + " " + next(bob, "exit").get("room"));
        assertEquals("[1002]", mServer.relay.roomMembers("party:1001").toString());
    }

    @Test
    public void member() {
        // no anchor in the room: it is over
        ChatPartyAudienceActivity gone = enter("1002").get();
        // With no anchor the room is flagged ended; the end view is the last child of the main
        // container, and its close button finishes the screen.
        idleMainUntil(() -> gone.mShowRoomEndView, 5000);
        ViewGroup main = gone.findViewById(R.id.fl_main_container);
        main.getChildAt(main.getChildCount() - 1).findViewById(R.id.btn_close).performClick();
        assertTrue(gone.isFinishing());

        Peer alice = peer("1001");
        ChatPartyAudienceActivity a = enter("1002").get();
        waitText(a, R.id.tv_users, "Alice, Bob");
        a.findViewById(R.id.btn_gift).performClick();
        idle();
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView list = gifts.findViewById(R.id.rlv_gift);
        idleMainUntil(() -> list.getAdapter().getItemCount() == 6, 5000);
        AppEnv.row(list, 0).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        // With no coins the send is refused; after 15 coins the gift goes out and 5 remain, so it
        // costs 10.
        waitToast("Not enough coins, please top up");
        mServer.giveCoins("1002", 15);
        gifts.findViewById(R.id.btn_send).performClick();
        JSONObject gift = next(alice, "gift");
        assertEquals("Bob Rose Alice 5", gift.get("userNiceName") + " " + gift.get("giftName") + " " + gift.get("toName")
                + " " + mServer.user("1002").get("coin"));
        assertEquals("Bob sent Rose to Alice", chat(a, 0));
        waitText(a, R.id.tv_gift, "Bob sent Rose");
        a.findViewById(R.id.btn_gift_rank).performClick();
        // Both rankings count those 10 coins, for the sender and for the receiving anchor.
        waitText(a, R.id.tv_rank, "1. Bob: 10 coins\n");
        ((View) a.findViewById(R.id.tv_rank).getParent()).findViewById(R.id.btn_close).performClick();
        a.findViewById(R.id.btn_anchor_rank).performClick();
        waitText(a, R.id.tv_rank, "1. Alice: 10 coins\n");

        // apply, go on the mic, leave it from the own card
        a.findViewById(R.id.btn_mic).performClick();
        // Applying sends action 0 with no target; for an audience member the apply row shows no
        // agree/refuse group.
        assertEquals("0 null", mic(alice));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.group_apply).getVisibility());
        say(alice, "type:'mic',action:1,touid:'1002'");
        // Alice's action 1 to 1002 puts Bob on the mic, which unmutes the microphone; the mic
        // message reaching her is skipped.
        mic(alice);
        idleMainUntil(() -> !mAudio.isMicrophoneMute(), 5000);
        Dialog d = card(a, "1002");
        // Visibility 0 is VISIBLE and 4 INVISIBLE: on his own card Bob sees close mic but neither
        // report nor follow, and no bottom buttons.
        assertEquals("0 4 4 Gifts ", d.findViewById(R.id.btn_close_mic).getVisibility() + " "
                + d.findViewById(R.id.btn_report).getVisibility() + " " + d.findViewById(R.id.btn_follow).getVisibility()
                + " " + text(d.findViewById(R.id.btn_gift)) + " " + bottom(d));
        click(d, R.id.btn_close_mic);
        // Leaving the mic sends action 6 and mutes; a fresh card then hides close mic.
        assertEquals("6 null", mic(alice));
        assertTrue(mAudio.isMicrophoneMute());
        assertEquals(View.INVISIBLE, card(a, "1002").findViewById(R.id.btn_close_mic).getVisibility());

        alice.send("{cmd:'leave',room:'party:1001'}");
        idleMainUntil(() -> a.mShowRoomEndView, 5000);
    }

    @Test
    public void minimized() {
        Peer alice = peer("1001");
        ActivityController<ChatPartyAudienceActivity> room = enter("1002");
        ChatPartyAudienceActivity a = room.get();
        waitText(a, R.id.tv_users, "Alice, Bob");
        // Alice's own enter was skipped in peer(); this one is Bob's.
        assertEquals("1002", next(alice, "enter").get("uid"));
        say(alice, "type:'mic',action:1,touid:'1002'");
        mic(alice);
        idleMainUntil(a::isOnMic, 5000);
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.btn_min).performClick();
        room.pause().stop().destroy();
        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(WindowManager.class));
        View window = windows.getViews().get(windows.getViews().size() - 1);
        // With overlay permission, minimizing leaves a float window labeled "Back to the party" as
        // the newest window view.
        assertEquals("Back to the party", text(window));

        window.performClick();
        assertFalse(windows.getViews().contains(window));
        Intent reopen = shadowOf(mApp).getNextStartedActivity();
        // Clicking removes the window and restarts the audience screen with a bean flagged as from
        // minimize.
        assertTrue(reopen.<ChatPartyBean>getParcelableExtra("liveRoomBean").isFromMinimize());
        room = buildActivity(ChatPartyAudienceActivity.class, reopen).setup();
        ChatPartyAudienceActivity b = room.get();
        waitText(b, R.id.tv_users, "Alice, Bob");
        say(alice, "type:'chat',content:'Welcome back'");
        // no second enter before the chat
        assertEquals("chat", alice.next().get("type"));
        assertEquals("Alice: Welcome back", chat(b, 0));
        // The rebuilt screen's chat starts with the new message, and Bob is still on the mic.
        assertTrue(b.isOnMic());

        b.findViewById(R.id.btn_close).performClick();
        room.pause().stop().destroy();
        // Closing sends Alice an exit for 1002 and leaves her alone in the room.
        assertEquals("1002 [1001]", next(alice, "exit").get("uid") + " " + mServer.relay.roomMembers("party:1001"));
    }

    @Test
    public void linkMic() {
        AppEnv.login("1001");
        ChatPartyAnchorActivity a = anchor().get();
        Peer bob = peer("1002");
        say(bob, "type:'mic',action:0");
        mic(bob);
        assertEquals("Bob asks to join the mic", chat(a, 0));
        // Bob's application reaches the anchor as a chat row with agree and refuse buttons.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.group_apply).getVisibility());
        row(a, 0).findViewById(R.id.btn_refuse).performClick();
        // Refusing sends action 2 and agreeing sends 1; agreeing adds "Bob is on the mic" as row
        // 2.
        assertEquals("2 1002", mic(bob));
        row(a, 0).findViewById(R.id.btn_agree).performClick();
        assertEquals("1 1002", mic(bob));
        assertEquals("Bob is on the mic", chat(a, 2));

        // close, open, kick, invite: each card shows Bob's mic state
        String onMic = "Close mic|Off the mic|Remove manager|Mention|";
        // rows[i] is the card before clicks[i]: closing turns "Close mic" into "Open mic", opening
        // turns it back, kicking swaps the mic buttons for "Invite to mic"; "Remove manager" stays
        // throughout.
        String[] rows = {onMic, "Open mic|Off the mic|Remove manager|Mention|", onMic, "Invite to mic|Remove manager|Mention|"};
        int[] clicks = {R.id.tv_ban, R.id.tv_stop_ban, R.id.tv_kick, R.id.tv_invite_mic};
        for (int i = 0; i < 4; i++) {
            Dialog d = card(a, "1002");
            assertEquals(rows[i], bottom(d));
            click(d, clicks[i]);
            // The expected code is digit i of "4531": close 4, open 5, kick 3, invite 1, each to
            // 1002.
            assertEquals("4531".charAt(i) + " 1002", mic(bob));
        }

        assertFalse(mAudio.isMicrophoneMute());
        a.findViewById(R.id.btn_mic).performClick();
        // The anchor's own mic button mutes her microphone, which starts unmuted.
        assertTrue(mAudio.isMicrophoneMute());
    }

    @Test
    public void userCard() {
        AppEnv.login("1001");
        ChatPartyAnchorActivity a = anchor().get();
        Peer bob = peer("1002");
        say(bob, "type:'chat',content:'Hi'");
        Dialog d = rowCard(a, 0);
        // Visibility 0 means the VIP mark shows.
        assertEquals("Bob 0 Follow", text(d.findViewById(R.id.tv_username)) + " "
                + d.findViewById(R.id.iv_vip).getVisibility() + " " + text(d.findViewById(R.id.btn_follow)));
        // Bob is a seeded manager of Alice's room
        assertEquals("Invite to mic|Remove manager|Mention|", bottom(d));
        click(d, R.id.btn_follow);
        // Following sends Bob a message naming him and appends 1002 after the seeded 1003 and
        // 1004.
        assertEquals("Bob [\"1003\",\"1004\",\"1002\"]", next(bob, "follow").get("toName") + " " + mServer.user("1001").get("follows"));
        // no card from a notice row, nor from a tap right after another
        idleFor(1);
        row(a, 1).performClick();
        row(a, 0).performClick();
        idle();
        // Both taps come without a pause, so the earlier card must still be the newest dialog.
        assertEquals(d, ShadowDialog.getLatestDialog());

        d = rowCard(a, 0);
        assertEquals("Following", text(d.findViewById(R.id.btn_follow)));
        click(d, R.id.tv_cancel_manager);
        // Removing Bob as manager sends action 0 and leaves 1003 alone; his next card offers "Make
        // manager", which sends action 1.
        assertEquals("0 [\"1003\"]", next(bob, "manager").get("action") + " " + mServer.user("1001").get("managers"));
        d = rowCard(a, 0);
        assertEquals("Invite to mic|Make manager|Mention|", bottom(d));
        click(d, R.id.tv_invite_manager);
        assertEquals(1, next(bob, "manager").get("action"));

        click(rowCard(a, 0), R.id.tv_at);
        // Mention opens the chat input prefilled with "@Bob " and a trailing space.
        assertEquals("@Bob ", text(ShadowDialog.getLatestDialog().findViewById(R.id.et_input)));
        click(rowCard(a, 0), R.id.btn_report);
        assertEquals("com.pelbelia.main.activity.UserReportActivity", started().getComponent().getClassName());

        // the follow button of a card whose user did not load
        a.showUserInfoDialog("1009");
        waitToast("No such user");
        // The card for unknown uid 1009 still opens after the toast, and its follow button
        // dismisses it.
        click(ShadowDialog.getLatestDialog(), R.id.btn_follow);
    }

    @Test
    public void membersCards() {
        Peer alice = peer("1001");
        Peer bob = peer("1002");
        say(alice, "type:'mic',action:1,touid:'1002'");
        mic(bob);
        // Dave, no manager: chat and mention, though Bob is on the mic
        ChatPartyAudienceActivity a = enter("1004").get();
        Dialog d = card(a, "1002");
        // A plain member sees only message and mention on a card of a user on the mic; message
        // starts an activity with isFollow true.
        assertEquals("Message|Mention|", bottom(d));
        click(d, R.id.tv_msg);
        assertTrue(started().getBooleanExtra("isFollow", false));

        // Carol, a manager, may take Bob off the mic; the anchor's card
        ChatPartyAudienceActivity c = enter("1003").get();
        d = card(c, "1002");
        // A manager also gets mic controls for Bob; kicking sends action 3 to 1002.
        assertEquals("Close mic|Off the mic|Message|Mention|", bottom(d));
        click(d, R.id.tv_kick);
        assertEquals("3 1002", mic(bob));
        d = card(c, "1001");
        // On the anchor's card a manager gets no mic buttons, and its gift button opens the gift
        // list.
        assertEquals("Message|Mention|", bottom(d));
        click(d, R.id.btn_gift);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_gift).isShown());
    }
}
