/*
 * Tests one-to-one voice calls in NewAudioChatActivity: outgoing, incoming and while in progress.
 * Peer sockets on the relay act as the other side. A peer sends call messages whose codes the
 * tests use: 1000 invites, 1001 cancels, 1002 refuses, 1003 accepts, 1004 hangs up and 1005 is
 * busy. The peer reads back what the app sends. Joining and leaving room trtc1001 on the relay
 * yields "uids" lists that show who is in the room. The server's "livetalks" table is polled to
 * see the app start and stop its chat records. The main looper's clock is advanced with idleFor to
 * trigger timers and timeouts.
 */
package com.pelbelia.im;

import static com.pelbelia.AppEnv.idleFor;
import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.AppEnv.Peer;
import com.pelbelia.common.activity.AudioChatNotifyActivity;
import com.pelbelia.common.audiochat.AudioChatEvent;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.audiochat.FloatPermissionActivity;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.im.activity.NewAudioChatActivity;
import com.pelbelia.main.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;


@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The listener keeps only the first MediaPlayer made during a test, which the outgoing test
     * checks as the ring tone.
     */
    private MediaPlayer mRing;
    /**
     * The tests poll this table's size and each record's "stop" value while the app records chats.
     */
    private JSONArray mTalks;

    @Before
    public void setUp() {
        mTalks = AppEnv.startServer().table("livetalks");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mRing = mRing == null ? player : mRing);
    }

    @After
    public void tearDown() {
        // AudioChatUtil is a singleton, so a chat left running here would carry into the next
        // test.
        AudioChatUtil.getInstance().finishAudioChat();
    }

    /**
     * The seeded user record, converted to AudioChatUserData, goes in as the "AudioChatData"
     * extra; setup runs the activity through to resume.
     */
    private ActivityController<NewAudioChatActivity> call(String id) {
        AudioChatUserData user = JSON.parseObject(AppEnv.server().user(id).toJSONString(), AudioChatUserData.class);
        return buildActivity(NewAudioChatActivity.class, new Intent(mApp, NewAudioChatActivity.class).putExtra("AudioChatData", user)).setup();
    }

    /** Bob (or the user id), in room trtc1001, accepts and sees Alice enter. */
    private ActivityController<NewAudioChatActivity> accepted(Peer bob, String id) {
        // The relay answers a join with the room's "uids".
        bob.send("{cmd:'join',room:'trtc1001'}");
        // Alice may still be leaving the room of the call before: wait until Bob is alone there.
        while (bob.next().getJSONArray("uids").size() != 1) {
        }
        ActivityController<NewAudioChatActivity> call = call(id);
        // This discards the invite the call sends to Bob.
        bob.next();
        bob.send("{type:'call',to:'1001',code:1003}");
        // After the accept, the room shows the callee first and then 1001, as the caller enters.
        assertEquals("[\"" + id + "\",\"1001\"]", bob.next().getJSONArray("uids").toJSONString());
        return call;
    }

    /** Alice calls Bob, through the notification's screen. */
    private Activity ring(Peer alice) {
        // An invite from 1001 to 1002 makes the app start AudioChatNotifyActivity; started() waits
        // for that intent. Creating that activity starts the call screen, which is built next.
        alice.send("{type:'call',to:'1002',code:1000,user:{id:'1001',user_nickname:'Alice'}}");
        buildActivity(AudioChatNotifyActivity.class, started()).create();
        return buildActivity(NewAudioChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
    }

    private static String show(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            View v = a.findViewById(id);
            // A Button extends TextView, so it is excluded and reports visibility instead.
            // Visibility prints as 0 (VISIBLE), 4 (INVISIBLE) or 8 (GONE); for example
            // "Bob|0|0|4|" means the name, then two visible views, then an invisible accept
            // button.
            s += (v instanceof TextView && !(v instanceof Button) ? ((TextView) v).getText() : v.getVisibility()) + "|";
        }
        return s;
    }

    private static int icon(Activity a) {
        // This is the resource id the mute button's current drawable was created from, so it
        // tracks the mute state.
        return shadowOf(((ImageView) a.findViewById(R.id.icon_mute)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void outgoingCall() throws InterruptedException {
        AppEnv.login("1001");
        Peer bob = new Peer("1002");
        Activity a = call("1002").get();
        assertEquals("Bob|0|0|4|Waiting for the other side to answer…|",
                show(a, R.id.to_name, R.id.icon_vip, R.id.group_chat_waiting, R.id.btn_recv_accpet, R.id.tip));
        assertEquals("Alice", bob.next().getJSONObject("user").get("user_nickname"));
        // The first MediaPlayer created, captured in setUp, is the ring tone and must be playing
        // while the call waits.
        assertTrue(mRing.isPlaying());
        a.findViewById(R.id.btn_send_cancel).performClick();
        assertEquals(1001, bob.next().get("code"));
        assertTrue(a.isFinishing());
        // END means the ring player was released when the call was cancelled.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mRing).getState());

        // refused, busy, cancelled, hung up; accepted but nobody enters in 10 s
        for (int code : new int[]{1002, 1005, 1001, 1004, 1003}) {
            Activity b = call("1002").get();
            bob.next();
            bob.send("{type:'call',to:'1001',code:" + code + "}");
            // For an accept, the wait is for the running view to show; then ten seconds pass with
            // nobody entering the room.
            if (code == 1003) {
                idleMainUntil(() -> show(b, R.id.group_chat_running).equals("0|"), 5000);
                idleFor(10);
            }
            idleMainUntil(b::isFinishing, 5000);
        }
        // The loop ran after 1005, so this assertion holds only if the calls after the busy one
        // showed no toast of their own.
        assertEquals("The other side is busy, please call later", getTextOfLatestToast());

        Activity c = accepted(bob, "1002").get();
        assertEquals("0|0|00:00:00|", show(c, R.id.group_chat_running, R.id.btn_min, R.id.tip));
        // The app records the accepted chat on the server; "stop" 0 means it is still going.
        idleMainUntil(() -> mTalks.size() == 1, 5000);
        JSONObject talk = mTalks.getJSONObject(0);
        assertEquals("1001 1002 2 0", talk.get("uid") + " " + talk.get("touid") + " " + talk.get("type") + " " + talk.get("stop"));
        idleFor(12);
        // Twelve seconds of looper time show up as the timer text "00:00:12".
        assertEquals("00:00:12|", show(c, R.id.tip));
        bob.send("{cmd:'leave',room:'trtc1001'}");
        // Bob leaving empties the room, which must both end the call screen and set the record's
        // stop time.
        idleMainUntil(() -> c.isFinishing() && talk.getLongValue("stop") > 0, 5000);

        // a later chat whose room entry stalls (the relay is gone) ends in 10 s too
        Activity e = call("1002").get();
        bob.next();
        // With the relay stopped, the room entry cannot complete.
        AppEnv.server().relay.stop();
        // The relay is down, so the accept is posted straight onto the EventBus.
        EventBus.getDefault().post(new AudioChatEvent(AudioChatEvent.TYPE_RECV_ACCPET, "1002"));
        idleFor(10);
        idleMainUntil(e::isFinishing, 5000);
    }

    @Test
    public void incomingCall() {
        // nothing stored, or a call older than 60 s: the main screen
        for (String stored : new String[]{"", "{id:'1001',msgTime:-61}"}) {
            // An empty value, or one whose msgTime is 61 s old, counts as no pending call. The
            // notification screen then opens MainActivity and clears the stored value.
            SpUtil.getInstance().setStringValue("AudioChatDataJson", stored);
            buildActivity(AudioChatNotifyActivity.class).create();
            assertEquals(MainActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
            assertEquals("", SpUtil.getInstance().getStringValue("AudioChatDataJson"));
        }

        AppEnv.login("1002");
        Peer alice = new Peer("1001");
        Activity a = ring(alice);
        assertEquals("Alice|Invites you to a voice call|0|4|",
                show(a, R.id.to_name, R.id.tip, R.id.btn_recv_accpet, R.id.btn_send_cancel));
        a.findViewById(R.id.btn_recv_refuse).performClick();
        assertEquals(1002, alice.next().get("code"));
        assertTrue(a.isFinishing());

        // Alice joins the room first, so that accepting has someone to meet there; the join's
        // membership message is then discarded.
        alice.send("{cmd:'join',room:'trtc1001'}");
        alice.next();
        Activity b = ring(alice);
        b.findViewById(R.id.btn_recv_accpet).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(b).getLastRequestedPermission();
        // Accepting asks for several permissions; the third must be RECORD_AUDIO.
        assertEquals("android.permission.RECORD_AUDIO", asked.requestedPermissions[2]);
        shadowOf(mApp).grantPermissions(asked.requestedPermissions);
        // new int[3] holds zeros, which is PERMISSION_GRANTED for all three.
        b.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        assertEquals(1003, alice.next().get("code"));
        assertEquals("[\"1001\",\"1002\"]", alice.next().getJSONArray("uids").toJSONString());
        assertEquals("0|00:00:00|", show(b, R.id.group_chat_running, R.id.tip));
    }

    @Test
    public void inCall() {
        AppEnv.login("1001");
        Peer bob = new Peer("1002");
        // Stopping and restarting this MainActivity later stands in for the app going to the
        // background and coming back.
        ActivityController<MainActivity> main = buildActivity(MainActivity.class).setup();
        ActivityController<NewAudioChatActivity> call = accepted(bob, "1002");
        Activity a = call.get();
        AudioManager audio = mApp.getSystemService(AudioManager.class);
        a.findViewById(R.id.btn_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertEquals(R.mipmap.icon_voice_close, icon(a));

        // minimize: overlay permission refused, then granted
        a.findViewById(R.id.btn_min).performClick();
        // Minimizing without overlay permission opens FloatPermissionActivity for a result. That
        // activity in turn opens the settings screen.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<FloatPermissionActivity> asking = buildActivity(FloatPermissionActivity.class, ask).setup();
        ShadowActivity settings = shadowOf(asking.get());
        settings.receiveResult(settings.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The settings screen's cancelled result travels back through FloatPermissionActivity to
        // the call screen, which shows the refusal toast.
        shadowOf(a).receiveResult(ask, settings.getResultCode(), null);
        assertEquals(a.getString(R.string.permission_float_window_refused), getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.btn_min).performClick();
        // Once overlays are allowed, minimizing finishes the screen and unregisters it from the
        // EventBus while the call goes on.
        assertTrue(a.isFinishing());
        assertFalse(EventBus.getDefault().isRegistered(a));
        call.stop();
        asking.stop();
        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(WindowManager.class));
        // The most recently added window view is the floating call timer.
        TextView window = (TextView) windows.getViews().get(windows.getViews().size() - 1);
        idleFor(2);
        assertEquals("00:00:02", window.getText().toString());

        // background, and back
        main.stop();
        // While MainActivity is stopped, the floating window is hidden and the call stream is
        // muted; restart undoes both.
        assertEquals(View.GONE, window.getVisibility());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));
        main.restart();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));

        window.performClick();
        // Clicking the floating window reopens the call screen with its timer still running.
        Activity b = buildActivity(NewAudioChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("0|0|00:00:03|", show(b, R.id.group_chat_running, R.id.btn_min, R.id.tip));
        // The mute set before minimizing survives the reopen.
        assertEquals(R.mipmap.icon_voice_close, icon(b));
        b.findViewById(R.id.btn_end_chat).performClick();
        JSONObject hangUp = bob.next();
        // The hang-up carries code 1004 and the elapsed time in the same format as the timer.
        assertEquals("1004 00:00:03", hangUp.get("code") + " " + hangUp.get("time"));
        assertTrue(b.isFinishing());
        assertFalse(AudioChatUtil.getInstance().isAudioChatRunning());
        assertEquals("exit", bob.next().get("type"));
        // Ending the call clears the microphone mute set earlier.
        assertFalse(audio.isMicrophoneMute());

        // Bob leaves too: the emptied room stops the call; a call to Dave is a new record
        bob.send("{cmd:'leave',room:'trtc1001'}");
        // The app has already left, so Bob leaving empties the room, and the first record's stop
        // time is then set.
        idleMainUntil(() -> mTalks.getJSONObject(0).getLongValue("stop") > 0, 5000);
        Peer dave = new Peer("1004");
        Activity d = accepted(dave, "1004").get();
        idleMainUntil(() -> mTalks.size() == 2, 5000);
        JSONObject talk = mTalks.getJSONObject(1);
        // A call to a new peer makes a second record rather than reusing the first.
        assertEquals("1001 1004 0", talk.get("uid") + " " + talk.get("touid") + " " + talk.get("stop"));
        // Dave hangs up and then leaves; the call screen must finish and the second record must
        // get its stop time.
        dave.send("{type:'call',to:'1001',code:1004}");
        dave.send("{cmd:'leave',room:'trtc1001'}");
        idleMainUntil(() -> d.isFinishing() && talk.getLongValue("stop") > 0, 5000);
    }
}
