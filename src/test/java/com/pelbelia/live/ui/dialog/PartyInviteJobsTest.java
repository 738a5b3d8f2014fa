/*
 * Drives the party room's invite dialog end to end under Robolectric, against a stub server
 * started before each test. show logs a user in, opens the party room from the main screen, taps
 * invite and waits until the dialog fragment is attached with its page views built. The helpers
 * then read rows through the fragment's mViewList, where tab 0 is friends and tab 1 is recent
 * chats. Tests switch tabs by title or by pager, wait for the expected names, tap the invite
 * button on a row and check the toasts and the server's party_invites table.
 */
package com.pelbelia.live.ui.dialog;

import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.started;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.live.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PartyInviteJobsTest {

    private StubServer mServer;
    private PartyInviteUserDialogFragment mDialog;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
    }

    /** The user logs in, opens the own party room from the main screen and taps its invite control. */
    private void show(String uid) {
        AppEnv.login(uid);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_party).performClick();
        // The room is built from the intent returned by started() after the party button click, so
        // it opens the room the main screen asked for.
        ChatPartyAnchorActivity room = Robolectric.buildActivity(ChatPartyAnchorActivity.class, started()).setup().get();
        room.findViewById(R.id.btn_invite).performClick();
        // Polls until the fragment is found by its tag and has built mViewList; the list helpers
        // below dereference mDialog and its pages, so they cannot run before this wait passes.
        idleMainUntil(() -> (mDialog = (PartyInviteUserDialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("PartyInviteUserDialogFragment")) != null && mDialog.mViewList != null, 5000);
    }

    private View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private View title(String text) {
        ArrayList<View> found = new ArrayList<>();
        // The search is limited to the indicator strip, so a tab title is matched and not a row
        // that shows the same text; get(0) throws if no title matches.
        dialogView(R.id.indicator).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private RecyclerView list(int tab) {
        // Each page view holds its RecyclerView as its first child.
        return (RecyclerView) mDialog.mViewList.get(tab).getChildAt(0);
    }

    private List<String> names(int tab) {
        List<String> names = new ArrayList<>();
        // A page without its list yields an empty name list, so waitNames keeps polling while the
        // page is still being set up.
        for (int i = 0; list(tab) != null && i < list(tab).getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list(tab), i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void waitNames(int tab, String... names) {
        // The lists are compared in order, so the expected names also check the server's ordering,
        // such as the newest chat first.
        idleMainUntil(() -> names(tab).equals(Arrays.asList(names)), 5000);
    }

    private void invite(int tab, int position, String toast) {
        row(list(tab), position).findViewById(R.id.btn_invite).performClick();
        waitToast(toast);
    }

    @Test
    public void tabsLoadAndSwitch() {
        show("1001");
        ViewPager pager = (ViewPager) dialogView(R.id.viewPager);
        // Friends are mutual follows: Alice follows Dave, but he does not follow her.
        waitNames(0, "Carol");
        assertTrue(title("Friends").isSelected());

        title("Recent chats").performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(title("Recent chats").isSelected());
        assertFalse(title("Friends").isSelected());
        // Alice's chat partners, newest first; Bob's chat with Carol is not hers.
        waitNames(1, "Dave", "Bob");

        // Making Dave follow Alice turns him into a mutual follow; the assertion below sees him
        // added, so returning to tab 0 refetches the friends list.
        StubServer.list(mServer.user("1004"), "follows").add("1001");
        pager.setCurrentItem(0);
        assertTrue(title("Friends").isSelected());
        waitNames(0, "Carol", "Dave");
    }

    @Test
    public void inviteFromBothLists() {
        show("1001");
        waitNames(0, "Carol");
        invite(0, 0, "Carol is invited to your party");
        title("Recent chats").performClick();
        waitNames(1, "Dave", "Bob");
        invite(1, 1, "Bob is invited to your party");
        // A second invite to the same user in the same room gets a different toast and adds no
        // row, as the two-row table check below confirms.
        invite(1, 1, "Bob has already been invited");
        // Rows are in invite order: the friends-tab invite to 1003 first, then the chat-tab invite
        // to 1002, each carrying the host's uid as stream.
        assertEquals(Arrays.asList(
                new JSONObject().fluentPut("uid", "1001").fluentPut("touid", "1003").fluentPut("stream", "1001"),
                new JSONObject().fluentPut("uid", "1001").fluentPut("touid", "1002").fluentPut("stream", "1001")),
                mServer.table("party_invites"));

        // The same user may be invited to another room.
        show("1003");
        title("Recent chats").performClick();
        waitNames(1, "Bob");
        invite(1, 0, "Bob is invited to your party");
        assertEquals(3, mServer.table("party_invites").size());
    }

    @Test
    public void staleSessionToastsTheServersMessage() {
        show("1001");
        waitNames(0, "Carol");
        // A restarted server knows no session.
        AppEnv.startServer();
        title("Recent chats").performClick();
        waitToast("Please log in again");
        // The failed load leaves the recent-chats list with no rows.
        assertEquals(0, list(1).getAdapter().getItemCount());
        // Clears the recorded toasts so the wait inside invite can only pass on a toast raised by
        // the invite click.
        ShadowToast.reset();
        invite(0, 0, "Please log in again");
    }
}
