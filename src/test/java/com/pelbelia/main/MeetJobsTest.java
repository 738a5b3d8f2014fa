package com.pelbelia.main;

import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.started;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyMeetActivity;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stubserver.MeetApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeetJobsTest {

    private StubServer mServer;
    private Activity mMeet;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
        AppEnv.login("1001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_meet).performClick();
        // Built from the intent the my-meet button started, as a user would reach the screen.
        mMeet = Robolectric.buildActivity(MyMeetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list of the shown tab. */
    private RecyclerView list() {
        // The list is looked up again on every call, so after a tab switch the helpers read the
        // new tab's list.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) mMeet.findViewById(R.id.refreshView)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
    }

    private String text(int position, int id) {
        return ((TextView) row(list(), position).findViewById(id)).getText().toString();
    }

    private void click(int position, int id) {
        // Clears toasts first so a later read of the latest toast can only see one raised by this
        // click.
        ShadowToast.reset();
        row(list(), position).findViewById(id).performClick();
    }

    private void waitRows(int n) {
        // Checks the adapter for null because the list can exist before its first load sets one.
        idleMainUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == n, 5000);
    }

    /** Opens the unlock purchase from the view and confirms the first plan until the toast shows. */
    private Dialog buy(View unlock, String toast) {
        unlock.performClick();
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView plans = dialog.findViewById(R.id.rlv_list);
        idleMainUntil(() -> plans.getAdapter() != null, 5000);
        // Picks plan row 0 and confirms; returning the dialog lets the caller confirm again after
        // a refusal.
        row(plans, 0).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitToast(toast);
        return dialog;
    }

    @Test
    public void visitedMe() {
        waitRows(2);
        View unlock = mMeet.findViewById(R.id.btn_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // Locked rows hide the visitor: a placeholder name, an invisible avatar and no delete
        // button.
        assertEquals("Unlock to see who", text(0, R.id.tv_name));
        assertEquals(View.INVISIBLE, row(list(), 0).findViewById(R.id.iv_avatar).getVisibility());
        assertEquals(View.GONE, row(list(), 0).findViewById(R.id.btn_delete).getVisibility());

        // A row's own unlock button opens the same purchase; with 0 coins it is refused and the
        // dialog stays open.
        Dialog dialog = buy(row(list(), 1).findViewById(R.id.btn_unlock), "Not enough coins, please top up first");
        assertTrue(dialog.isShowing());
        mServer.giveCoins("1001", 30);
        // After 30 coins are given, confirming again unlocks the list: the page unlock button goes
        // and the real names show, Carol and then Bob.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idleMainUntil(() -> unlock.getVisibility() == View.GONE && "Carol".equals(text(0, R.id.tv_name)), 5000);
        assertFalse(dialog.isShowing());
        assertEquals("Bob", text(1, R.id.tv_name));

        click(0, R.id.btn_action);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelbelia.main.activity.UserHomeMainActivity", home.getComponent().getClassName());
        assertEquals("1003", home.getStringExtra("toUid"));
        // The profile is started with FLAG_ACTIVITY_NEW_TASK and the visitor's uid under toUid.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(1, R.id.btn_delete);
        waitRows(1);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting keeps the visit record and adds the caller's uid to its dels array.
        assertTrue(mServer.table("visits").getJSONObject(0).getJSONArray("dels").contains("1001"));

        // 12 new visitors: the newest 10 come first, the next page continues from the last time.
        for (int i = 1; i <= 12; i++) {
            // Visitor ids run from 201 to 2012 with names V1 to V12, each added as a user and then
            // as a visit to 1001, so V12 is the newest.
            mServer.table("users").add(new JSONObject().fluentPut("id", "20" + i).fluentPut("user_nickname", "V" + i));
            MeetApi.recordVisit(mServer, "20" + i, "1001");
        }
        // Tapping the tab reloads it from the first page.
        mMeet.findViewById(R.id.tab_visit_me).performClick();
        waitRows(10);
        assertEquals("V12", text(0, R.id.tv_name));
        ((CommonRefreshView) mMeet.findViewById(R.id.refreshView)).loadMore();
        // The second page adds V2 and V1 and then Carol, whose visit is older; Bob was deleted
        // above, so 10 plus 3 gives 13 rows, with V3 at 9, V1 at 11 and Carol at 12.
        waitRows(13);
        assertEquals("V3", text(9, R.id.tv_name));
        assertEquals("V1", text(11, R.id.tv_name));
        assertEquals("Carol", text(12, R.id.tv_name));
    }

    @Test
    public void iVisited() {
        mMeet.findViewById(R.id.tab_me_visit).performClick();
        waitRows(2);
        mServer.giveCoins("1001", 30);
        // On this tab the page-level unlock button starts the purchase.
        buy(mMeet.findViewById(R.id.btn_unlock), "Unlocked");
        idleMainUntil(() -> "Carol".equals(text(0, R.id.tv_name)), 5000);
        assertEquals("Visible", text(0, R.id.btn_action));

        click(0, R.id.btn_action);
        // The action toggles visibility: the server sets isinvisible on visit record 4, and only
        // row 0's label changes.
        idleMainUntil(() -> "Invisible".equals(text(0, R.id.btn_action)), 5000);
        assertEquals("Your visit is hidden", ShadowToast.getTextOfLatestToast());
        assertEquals("1", mServer.table("visits").getJSONObject(4).getString("isinvisible"));
        assertEquals("Visible", text(1, R.id.btn_action));

        click(1, R.id.btn_delete);
        waitRows(1);
        // Deleting row 1 marks visit record 3 for 1001 and leaves Carol's row.
        assertTrue(mServer.table("visits").getJSONObject(3).getJSONArray("dels").contains("1001"));
        assertEquals("Carol", text(0, R.id.tv_name));
    }

    @Test
    public void myMatches() {
        // Following Bob makes the match's chat intent carry isFollow true.
        StubServer.list(mServer.user("1001"), "follows").add("1002");
        mMeet.findViewById(R.id.tab_match).performClick();
        waitRows(2);
        mServer.giveCoins("1001", 30);
        buy(row(list(), 0).findViewById(R.id.btn_unlock), "Unlocked");
        idleMainUntil(() -> "Dave".equals(text(0, R.id.tv_name)), 5000);
        assertEquals("Chat", text(1, R.id.btn_action));

        // Runs twice: the first chat intent has isBlack false, Bob then blocks Alice, and the
        // second intent has isBlack true, so the flag is read each time a chat is opened.
        for (int black = 0; black < 2; black++) {
            click(1, R.id.btn_action);
            Intent chat = started();
            assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("1002", ((UserBean) chat.getParcelableExtra("userBean")).getId());
            assertTrue(chat.getBooleanExtra("isFollow", false));
            assertEquals(black == 1, chat.getBooleanExtra("isBlack", false));
            // Bob blocks Alice: the chat opens as blocked.
            StubServer.list(mServer.user("1002"), "blacks").add("1001");
        }

        click(0, R.id.btn_delete);
        waitRows(1);
        assertEquals("Bob", text(0, R.id.tv_name));
        // Dave's deletion is stored on match record 1.
        assertTrue(mServer.table("matches").getJSONObject(1).getJSONArray("dels").contains("1001"));
    }

    /** Calls the server; answers "code msg" and the visit ids of the answered list, newest first. */
    private String call(Consumer<HttpCallback> call) {
        String[] out = new String[1];
        call.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                StringBuilder ids = new StringBuilder();
                // Only the first info entry is parsed, as JSON with a list array; an empty info
                // array adds no ids.
                JSONArray list = info.length > 0 ? JSON.parseObject(info[0]).getJSONArray("list") : null;
                for (int i = 0; list != null && i < list.size(); i++) {
                    ids.append(" ").append(list.getJSONObject(i).getString("id"));
                }
                // Each id is prefixed with a space, so code 0 with an empty message and id 2 reads
                // "0  2", and with no ids reads "0 ".
                out[0] = code + " " + msg + ids;
            }
        });
        idleMainUntil(() -> out[0] != null, 5000);
        return out[0];
    }

    /** A record is deleted only from the caller's own list; an invisible visit is hidden from the visited. */
    @Test
    public void ownRecordsOnly() {
        // The first two deletes name records outside the caller's list and are refused; the third
        // removes visit 2 from 1001's list.
        assertEquals("1001 No such record", call(cb -> MainHttpUtil.delMeetRecord(3, "3", cb)));
        assertEquals("1001 No such record", call(cb -> MainHttpUtil.delMeetRecord(1, "4", cb)));
        assertEquals("0 Deleted", call(cb -> MainHttpUtil.delMeetRecord(1, "2", cb)));
        assertEquals("0 Your visit is hidden", call(cb -> MainHttpUtil.setInvisible("1002", cb)));

        // Visit 2 stays in 1003's own list even though 1001 deleted it from theirs.
        AppEnv.login("1003");
        assertEquals("0  2", call(cb -> MainHttpUtil.getMeVisit("", cb)));
        AppEnv.login("1002");
        // 1002's visitor list is empty because 1001's visit was hidden with setInvisible.
        assertEquals("0 ", call(cb -> MainHttpUtil.getVisitMe("", cb)));
        // A new visit shows again, as the newest.
        MeetApi.recordVisit(mServer, "1003", "1001");
        AppEnv.login("1001");
        // The new visit by 1003 lists visit 2 again, ahead of visit 1.
        assertEquals("0  2 1", call(cb -> MainHttpUtil.getVisitMe("", cb)));
        // Passing this value instead of an empty paging argument leaves only visit 1 in the
        // answer.
        assertEquals("0  1", call(cb -> MainHttpUtil.getVisitMe("1718100000", cb)));
    }
}
