/*
 * Exercises the user home screen and the screens it opens, against a server started before each
 * test with user 1001 logged in and the live-room float flag cleared. The helper home() opens a
 * user's home and waits for it to load or close. The helpers next() and open() follow the intent
 * the activity last started. menu() clicks a row of the options dialog after checking its label,
 * and report() completes a report screen and reads back the stored report. Each test then checks
 * texts, list counts and server tables after every action, and posts EventBus events to trigger
 * the screen's refreshes.
 */
package com.pelbelia.main;

import static android.os.Looper.getMainLooper;
import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.dynamic.event.DynamicCommentEvent;
import com.pelbelia.dynamic.event.DynamicDeleteEvent;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;
import com.pelbelia.dynamic.ui.activity.NewDynamicDetailActivity;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.activity.FansActivity;
import com.pelbelia.main.activity.FollowActivity;
import com.pelbelia.main.activity.GiftWallActivity;
import com.pelbelia.main.activity.UserHomeMainActivity;
import com.pelbelia.main.activity.UserReportActivity;
import com.pelbelia.main.adapter.SelectHotTopicAdapter;
import com.pelbelia.main.bean.HotTopicBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserHomeJobsTest {

    /**
     * Reassigned in setUp, so each test starts from fresh server tables.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
        AppEnv.login("1001");
        // Cleared so that clicking a dynamic opens it; dynamicsOfTheHome sets the flag to check
        // the refusal.
        CommonAppConfig.getInstance().setFloatButtonShowing(false);
    }

    /**
     * Waits for either outcome: the time and count text filling in marks loaded data, and
     * finishing covers a home that closes itself, as the caller's own uid does at the end of
     * homeOfAnotherUser.
     */
    private static Activity home(String uid) {
        Activity a = Robolectric.buildActivity(UserHomeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeMainActivity.class).putExtra("toUid", uid)).setup().get();
        idleMainUntil(() -> a.isFinishing() || text(a, R.id.tv_time_nums).length() > 0, 5000);
        return a;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Root must be an Activity or a View; anything else fails the cast to View.
     */
    private static String text(Object root, int id) {
        return text(root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id));
    }

    /**
     * Takes the next started intent from the shadow's queue, consuming it, so each call checks a
     * different start; it fails unless the component class matches cls.
     */
    private static Intent next(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the target with the intent that was started, so its extras reach it as they would in
     * real navigation.
     */
    private static Activity open(Activity from, Class<? extends Activity> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /**
     * The looper is idled so the dialog exists before lookup; row is a child position in
     * ll_buttons, and checking its label first makes a changed menu order fail at the label rather
     * than clicking the wrong action.
     */
    private static void menu(View more, int row, String label) {
        more.performClick();
        shadowOf(getMainLooper()).idle();
        View button = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_buttons)).getChildAt(row);
        assertEquals(label, text(button));
        button.performClick();
    }

    /**
     * Reason is a child index in rg_reason. Row 0 of reports is read because the server is fresh
     * and each test reports once; the TreeMap sorts the fields by key, so the values print in a
     * stable order, e.g. "[1002, Harassment, user, 1001]".
     */
    private String report(Activity from, Class<? extends Activity> cls, int reason) {
        Activity a = open(from, cls);
        ((ViewGroup) a.findViewById(R.id.rg_reason)).getChildAt(reason).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        idleMainUntil(a::isFinishing, 5000);
        assertEquals("Thanks, your report has been sent", ShadowToast.getTextOfLatestToast());
        return new TreeMap<>(mServer.table("reports").getJSONObject(0)).values().toString();
    }

    @Test
    public void homeOfAnotherUser() {
        Activity a = home("1002");
        // Opening another user's home records a visit from 1001 to 1002, with addtime above the
        // fixed bound.
        assertTrue("the visit is recorded as the newest", mServer.table("visits").stream().map(v -> (JSONObject) v).anyMatch(v ->
                v.getString("uid").equals("1001") && v.getString("touid").equals("1002") && v.getLongValue("addtime") > 1718050000L));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_vip_icon).getVisibility());
        // Six texts joined into one string, so a mismatch shows them all in one failure message.
        assertEquals("Bob 2024-06-01 | 4 dynamics 1 2 4 Follow", text(a, R.id.name) + " " + text(a, R.id.tv_time_nums) + " "
                + text(a, R.id.follow) + " " + text(a, R.id.fans) + " " + text(a, R.id.gift_num) + " " + text(a, R.id.btn_bottom_follow));
        ViewGroup tags = a.findViewById(R.id.ll_auto_wrapper);
        // Tags fill in asynchronously; the last child has a fixed id, and homeActions clicks that
        // child to open the tag list.
        idleMainUntil(() -> tags.getChildCount() > 1, 5000);
        assertEquals("Good voice", text(tags.getChildAt(0)));
        assertEquals(98765411, tags.getChildAt(tags.getChildCount() - 1).getId());

        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first page holds three dynamics, and the first row's nested list has two items.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Bob Sunny morning run by the river #Weekend Shanghai 2 1 2024-05-31", text(row, R.id.tv_name) + " "
                + text(row, R.id.tv_title) + " " + text(row, R.id.tv_topic) + " " + text(row, R.id.dt_location) + " "
                + text(row, R.id.tv_zan) + " " + text(row, R.id.dt_comment) + " " + text(row, R.id.tv_time));
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.reclyView)).getAdapter().getItemCount());

        // An empty page 3 keeps the page number at 2.
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The first load-more adds one row, making 4; the second gets an empty page, so the
        // activity's private mPage, read by reflection, stays 2; a refresh then reloads page one,
        // back to 3.
        refresh.autoLoadMore();
        idleMainUntil(() -> list.getAdapter().getItemCount() == 4, 5000);
        refresh.autoLoadMore();
        idleMainUntil(() -> (int) ReflectionHelpers.getField(a, "mPage") == 2, 5000);
        assertEquals(4, list.getAdapter().getItemCount());
        refresh.autoRefresh();
        idleMainUntil(() -> list.getAdapter().getItemCount() == 3, 5000);

        // A home left before its answer came takes it without a crash.
        String visits = mServer.table("visits").toJSONString();
        // This home is destroyed right after setup; the test waits for its visit request to change
        // the visits table, then about 500 ms more, so that the answer lands after destroy and any
        // crash from it fails the test.
        Robolectric.buildActivity(UserHomeMainActivity.class, new Intent(a, UserHomeMainActivity.class).putExtra("toUid", "1004"))
                .setup().pause().stop().destroy();
        idleMainUntil(() -> !visits.equals(mServer.table("visits").toJSONString()), 5000);
        long answered = System.currentTimeMillis() + 500;
        idleMainUntil(() -> System.currentTimeMillis() > answered, 5000);

        Activity carol = home("1003");
        idleMainUntil(() -> carol.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE, 5000);
        // A home opened for the logged-in user's own uid finishes itself.
        assertTrue(home("1001").isFinishing());
    }

    @Test
    public void homeActions() {
        Activity a = home("1002");
        a.findViewById(R.id.btn_pri_msg).performClick();
        Intent chat = next(a, ChatRoomActivity.class);
        // Defaults of true are passed, so a false result shows the extras were actually put as
        // false.
        assertEquals("1002 false false", ((UserBean) chat.getParcelableExtra("userBean")).getId() + " "
                + chat.getBooleanExtra("isFollow", true) + " " + chat.getBooleanExtra("isBlack", true));
        a.findViewById(R.id.btn_gift).performClick();
        assertEquals("1002", ((UserBean) next(a, GiftWallActivity.class).getParcelableExtra("userBean")).getId());
        // The gift list button also leads to GiftWallActivity; only its component is checked.
        a.findViewById(R.id.btn_gift_list).performClick();
        next(a, GiftWallActivity.class);

        a.findViewById(R.id.btn_follow).performClick();
        // The follow and fans counters open lists of that user's follows and fans, loaded
        // asynchronously.
        RecyclerView follows = open(a, FollowActivity.class).findViewById(R.id.rlv_lsit);
        idleMainUntil(() -> follows.getAdapter().getItemCount() == 1, 5000);
        assertEquals("Alice", text(row(follows, 0), R.id.tv_name));
        a.findViewById(R.id.btn_fans).performClick();
        RecyclerView fans = open(a, FansActivity.class).findViewById(R.id.rlv_lsit);
        idleMainUntil(() -> fans.getAdapter().getItemCount() == 2, 5000);
        assertEquals("Dave", text(row(fans, 1), R.id.tv_name));

        ViewGroup tags = a.findViewById(R.id.ll_auto_wrapper);
        idleMainUntil(() -> tags.getChildCount() > 1, 5000);
        // The last tag child opens a dialog listing tags, whose adapter appears after loading.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView tagList = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_list);
        idleMainUntil(() -> tagList.getAdapter() != null, 5000);
        assertEquals("Smart", text(row(tagList, 2)));

        View follow = a.findViewById(R.id.btn_bottom_follow);
        // Three clicks toggle following on, off and on again; after each one, the chat room opened
        // from this home shows the same state, so the state travels with the intent. After the odd
        // number of clicks the server holds 1002 in the follows list.
        for (String state : new String[]{"Following", "Follow", "Following"}) {
            follow.performClick();
            idleMainUntil(() -> state.equals(text(follow)), 5000);
            a.findViewById(R.id.btn_pri_msg).performClick();
            assertEquals(state, text(open(a, ChatRoomActivity.class), R.id.tv_follow));
        }
        assertTrue(mServer.user("1001").getJSONArray("follows").contains("1002"));
        // another user's unfollow leaves this page's button
        EventBus.getDefault().post(new FollowEvent("1003", 0));
        // Read right after the post, with no idling in between.
        assertEquals("Following", text(follow));

        // Blocking also removes the follow on the server, and the button falls back to Follow.
        menu(a.findViewById(R.id.btn_option_more), 0, "Block");
        waitToast("Blocked");
        assertEquals("Follow", text(follow));
        assertTrue(mServer.user("1001").getJSONArray("blacks").contains("1002"));
        assertFalse(mServer.user("1001").getJSONArray("follows").contains("1002"));
        // Once 1002 is blocked, Report is the menu's second row, and the first row reads Unblock.
        menu(a.findViewById(R.id.btn_option_more), 1, "Report");
        assertEquals("[1002, Harassment, user, 1001]", report(a, UserReportActivity.class, 1));
        menu(a.findViewById(R.id.btn_option_more), 0, "Unblock");
        // Unblocking finishes asynchronously, so the test waits until the server's blacks list is
        // empty.
        idleMainUntil(() -> mServer.user("1001").getJSONArray("blacks").isEmpty(), 5000);
    }

    @Test
    public void dynamicsOfTheHome() {
        Activity a = home("1002");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        // Two clicks take the count from 2 to 3 and back, adding and then removing 1001 in the
        // server's likers.
        for (String likes : new String[]{"3", "2"}) {
            row.findViewById(R.id.vp_zan).performClick();
            idleMainUntil(() -> likes.equals(text(row, R.id.tv_zan)), 5000);
            assertEquals(likes.equals("3"), mServer.table("dynamics").getJSONObject(0).getJSONArray("likers").contains("1001"));
            // Idling 600 ms lets delayed updates run before the icon check: ic_zan_2 when liked,
            // ic_zan_0 when not.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(likes.equals("3") ? R.mipmap.ic_zan_2 : R.mipmap.ic_zan_0,
                    shadowOf(((ImageView) row.findViewById(R.id.img_zan)).getDrawable()).getCreatedFromResId());
        }

        menu(row.findViewById(R.id.btn_more), 0, "Report");
        // Reporting the first dynamic stores its id 9 with the first reason and the type dynamic.
        assertEquals("[9, Spam or advertising, dynamic, 1001]", report(a, DynamicReportActivity.class, 0));

        row.performClick();
        // A row click starts the detail screen, which shows the same title.
        Activity detail = open(a, NewDynamicDetailActivity.class);
        assertEquals("Sunny morning run by the river", text(detail, R.id.tv_title));

        // A live-room dynamic is refused.
        CommonAppConfig.getInstance().setFloatButtonShowing(true);
        // With the float flag set, the click only shows a toast, and no activity is started.
        row(list, 1).performClick();
        assertEquals(a.getString(R.string.can_not_do_this_in_opening_live_room), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        // After load-more brings the list to 4, a DynamicCommentEvent makes it reload, back to the
        // first page's 3 rows.
        idleMainUntil(() -> list.getAdapter().getItemCount() == 4, 5000);
        EventBus.getDefault().post(new DynamicCommentEvent("9"));
        idleMainUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        // The server deletes the first dynamic before the delete event is posted, so the reload
        // shows the next dynamic first.
        mServer.table("dynamics").remove(0);
        EventBus.getDefault().post(new DynamicDeleteEvent());
        idleMainUntil(() -> text(row(list, 0), R.id.tv_title).startsWith("Singing"), 5000);

        // Liking a deleted dynamic fails.
        mServer.table("dynamics").remove(0);
        // The row is still on screen after the server deletion, so liking it gets the server's
        // error toast.
        row(list, 0).findViewById(R.id.vp_zan).performClick();
        waitToast("This dynamic no longer exists");
    }

    @Test
    public void hotTopicsAreRanked() {
        Context a = RuntimeEnvironment.getApplication();
        // The adapter is tested alone, attached to a bare RecyclerView without an activity.
        RecyclerView topics = new RecyclerView(a);
        topics.setLayoutManager(new LinearLayoutManager(a));
        SelectHotTopicAdapter adapter = new SelectHotTopicAdapter(a);
        List<String> picked = new ArrayList<>();
        // The listener records position and title, so one string proves both values were passed.
        adapter.setOnItemClickListener((bean, position) -> picked.add(position + " " + bean.getTitle()));
        topics.setAdapter(adapter);
        adapter.refreshData(JSON.parseArray(mServer.table("topics").toJSONString(), HotTopicBean.class));
        // The first row shows the rank prefix TOP1 before the title, in the order of the server's
        // topics table.
        assertEquals("TOP1 Weekend", text(row(topics, 0)));
        row(topics, 1).performClick();
        // Clicking the second row passes position 1 and that topic's bean.
        assertEquals("[1 Music]", picked.toString());
    }
}
