/*
 * Robolectric tests drive the one-to-one audio match screen and the audio call presenter against a
 * stub server started before each test, with Peer objects standing in for other users in relay
 * rooms named "trtc" plus a uid. Each test logs a user in, has a peer join the room, then opens
 * the screen or enters the room and checks the peer's messages, the server's tables and the
 * AudioManager state. Peer messages are read strictly in order with next(), so each expected
 * message must be consumed before the following check. The shared audio chat is finished after
 * each test.
 */
package com.pelbelia.im;

import static com.pelbelia.AppEnv.idleFor;
import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.AppEnv.Peer;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.im.activity.AudioMatchActivity;
import com.pelbelia.im.business.AudioCallPresenter;
import com.pelbelia.im.business.AudioCallWrapper;
import com.pelbelia.im.business.CallLivingState;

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
public class MatchJobsTest {

    /**
     * The application and its AudioManager are read once per test instance; the mute, speaker and
     * mode checks all read this AudioManager.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final AudioManager mAudio = mApp.getSystemService(AudioManager.class);
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
    }

    @After
    public void tearDown() {
        AudioChatUtil.getInstance().finishAudioChat();
    }

    /** Bob (1002, logged in) in match showId with the peer, in the room of the peer's uid. */
    private ActivityController<AudioMatchActivity> match(Peer peer, String uid, String showId) {
        // The peer joins first and its own reply is discarded, so the next message it reads is the
        // app's enter; uid must be numeric because it is parsed into the int roomId extra.
        peer.send("{cmd:'join',room:'trtc" + uid + "'}");
        peer.next();
        UserBean user = JSON.parseObject("{id:'" + uid + "'}", UserBean.class);
        Intent intent = new Intent(mApp, AudioMatchActivity.class).putExtra("roomId", Integer.parseInt(uid))
                .putExtra("userBean", user).putExtra("showId", showId);
        ActivityController<AudioMatchActivity> screen = buildActivity(AudioMatchActivity.class, intent).setup();
        // The peer must see uid 1002 enter, so callers log in as 1002 before calling.
        assertEquals("1002", peer.next().get("uid"));
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the button and gives the rows of the list the dialog opened. */
    private static String rows(Activity a, int button) {
        a.findViewById(button).performClick();
        // Waits up to 5000 for the newest dialog to show with its list adapter set, since the list
        // fills after the click.
        idleMainUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().<RecyclerView>findViewById(R.id.rlv_list).getAdapter() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rlv_list);
        String rows = "";
        // Each row's text is followed by "|", so rows "A" and "B" give "A|B|" and an empty list
        // gives "".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows += ((TextView) AppEnv.row(list, i)).getText() + "|";
        }
        // Dismissed so a later call does not find this dialog still showing and read its rows.
        dialog.dismiss();
        return rows;
    }

    @Test
    public void matchedChat() {
        AppEnv.login("1002");
        Peer alice = new Peer("1001");
        ActivityController<AudioMatchActivity> screen = match(alice, "1001", "1");
        Activity a = screen.get();
        // The tags load asynchronously; the timer still reads zero once they show.
        idleMainUntil(() -> text(a, R.id.tv_tags).equals("Humour · Kindness"), 5000);
        assertEquals("00:00:00", text(a, R.id.tv_time));
        a.findViewById(R.id.btn_mute).performClick();
        assertTrue(mAudio.isMicrophoneMute());
        ImageView mute = a.findViewById(R.id.ci_mute);
        assertEquals(R.mipmap.ic_audio_match_btn_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertTrue(rows(a, R.id.btn_rule).startsWith("A match lasts as long as both of you stay.|Be kind"));
        assertEquals("Humour|Kindness|", rows(a, R.id.btn_attractive_tags));

        a.findViewById(R.id.btn_report).performClick();
        // An empty report is refused with a toast before any text is filled in.
        a.findViewById(R.id.btn_submit).performClick();
        waitToast("Please say what happened");
        a.<TextView>findViewById(R.id.et_content).setText("Rude words");
        a.findViewById(R.id.btn_submit).performClick();
        // et_content disappearing means the report view has closed; the reports table then holds
        // one row of reporter, reported user and text.
        idleMainUntil(() -> a.findViewById(R.id.et_content) == null, 5000);
        JSONObject report = mServer.table("reports").getJSONObject(0);
        assertEquals("1002 1001 Rude words", report.get("uid") + " " + report.get("touid") + " " + report.get("content"));

        // Bob shows his profile (Alice is told); Alice shows hers
        a.findViewById(R.id.btn_open_info).performClick();
        idleMainUntil(() -> text(a, R.id.tv_name_mine).equals("Bob"), 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_vip_mine).getVisibility());
        // Showing the profile sends Alice a message carrying Bob's uid under "public"; the relay
        // message sent back to 1002 plays Alice showing hers.
        assertEquals("1002", alice.next().get("public"));
        mServer.relay.send("1002", JSON.parseObject("{type:'match',public:'1001'}"));
        idleMainUntil(() -> text(a, R.id.tv_name_other).equals("Alice"), 5000);
        assertEquals(View.GONE, a.findViewById(R.id.iv_vip_other).getVisibility());

        // minimized, then reopened from the float window without entering the room again
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.btn_narrow).performClick();
        // With overlay permission the narrow button finishes the activity; the controller is then
        // destroyed, leaving the float window as the newest view in the window manager.
        assertTrue(a.isFinishing());
        screen.pause().stop().destroy();
        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(WindowManager.class));
        View window = windows.getViews().get(windows.getViews().size() - 1);
        // Time passes before the click, and the reopened screen's timer is expected to reach
        // 00:00:03, so the chat kept running rather than restarting.
        idleFor(2);
        window.performClick();
        // The screen is rebuilt from the intent the float window started; no peer.next() follows,
        // as no new enter is expected.
        Activity b = buildActivity(AudioMatchActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        idleMainUntil(() -> text(b, R.id.tv_time).equals("00:00:03"), 5000);

        b.findViewById(R.id.btn_close).performClick();
        idleMainUntil(() -> b.findViewById(R.id.tv_length) != null, 5000);
        // The regex leaves the last digit open, since the exact elapsed seconds are not fixed.
        assertTrue(text(b, R.id.tv_length).matches("You chatted for 00:00:0\\d"));
        // Closing sends Alice an exit; afterwards opening the profile only shows a toast.
        assertEquals("exit", alice.next().get("type"));
        b.findViewById(R.id.btn_open_info).performClick();
        waitToast("The chat has ended");

        // Carol (no tags) leaving ends match 2
        Peer carol = new Peer("1003");
        Activity c = match(carol, "1003", "3").get();
        assertEquals("", rows(c, R.id.btn_attractive_tags));
        // The peer leaving the room, not a click, ends this match, and the end view names the
        // peer.
        carol.send("{cmd:'leave',room:'trtc1003'}");
        idleMainUntil(() -> c.findViewById(R.id.tv_length) != null, 5000);
        assertEquals("Carol", text(c, R.id.tv_end_name));
    }

    @Test
    public void callPresenter() {
        AppEnv.login("1001");
        Peer bob = new Peer("1002");
        bob.send("{cmd:'join',room:'trtc1001'}");
        bob.next();
        // The presenter is installed in the singleton wrapper and read back; init() runs before
        // setRoomInfo(room, type) and enterRoom.
        AudioCallWrapper.getInstance().setAudioCallPresenter(new AudioCallPresenter(1));
        AudioCallPresenter p = AudioCallWrapper.getInstance().getAudioCallPresenter();
        p.init();
        p.setRoomInfo(1001, 2);
        p.enterRoom(1001);
        assertEquals("1001", bob.next().get("uid"));
        // isEnterRoom is set asynchronously; while in the room the audio mode is in-communication.
        idleMainUntil(() -> p.getCallState().isEnterRoom, 5000);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, mAudio.getMode());
        JSONArray talks = mServer.table("livetalks");
        // The table is a live view of the server, so later waits see new rows and stop values;
        // entering with type 2 adds one row of caller 1001, callee 1002 and type 2.
        idleMainUntil(() -> talks.size() == 1, 5000);
        assertEquals("1001 1002 2", talks.getJSONObject(0).get("uid") + " " + talks.getJSONObject(0).get("touid") + " " + talks.getJSONObject(0).get("type"));

        p.isMute(true);
        p.isHandsFree(true);
        p.isFront(true);
        p.openCamera(false);
        CallLivingState state = p.getCallState();
        assertEquals("true true true false", state.isMute + " " + state.isHandsFree + " " + state.isFront + " " + state.isOpenCamera);
        // Mute and hands-free reach the AudioManager as well as the state object.
        assertTrue(mAudio.isMicrophoneMute() && mAudio.isSpeakerphoneOn());

        // Bob leaving: the room is left and the stop reported
        bob.send("{cmd:'leave',room:'trtc1001'}");
        // Bob leaving fills row 0's stop and resets the audio mode to normal.
        idleMainUntil(() -> talks.getJSONObject(0).getLongValue("stop") > 0, 5000);
        assertEquals(AudioManager.MODE_NORMAL, mAudio.getMode());

        // call type 3: error -3301 leaves the room, no stop reported
        bob.send("{cmd:'join',room:'trtc1001'}");
        bob.next();
        p.setRoomInfo(1001, 3);
        p.enterRoom(1001);
        // Consumes Bob seeing 1001 enter; the type 3 call adds a second row.
        bob.next();
        idleMainUntil(() -> talks.size() == 2, 5000);
        // Entering room 0 while in 1001 makes Bob receive an exit.
        p.enterRoom(0);
        assertEquals("exit", bob.next().get("type"));

        p.enterRoom(1001);
        bob.next();
        p.release();
        assertEquals("exit", bob.next().get("type"));
        // Releasing a type 3 call sends Bob an exit but leaves row 1's stop at 0.
        assertEquals(0, talks.getJSONObject(1).getLongValue("stop"));

        // call type 2 released while Bob stays: the stop is reported
        p.init();
        p.setRoomInfo(1001, 2);
        p.enterRoom(1001);
        bob.next();
        p.release();
        // The wait checks row 1's stop, which the type 3 release left at 0.
        idleMainUntil(() -> talks.getJSONObject(1).getLongValue("stop") > 0, 5000);
    }
}
