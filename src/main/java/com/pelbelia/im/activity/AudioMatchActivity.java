/*
 * Hosts the matched voice chat. main builds the view holder from the Intent extras, starts the
 * audio, listens for the relay's "match" messages and registers on EventBus. Bus events then drive
 * the timer text, the end view and the float window. Every "match" message, whatever it contains,
 * makes the view holder show the peer's profile. onDestroy unregisters from the bus and replaces
 * the relay listener with null.
 */
package com.pelbelia.im.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.audiochat.AudioChatEvent;
import com.pelbelia.common.audiochat.AudioChatTimeEvent;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.audiochat.AudioMatchFloatWindowEvent;
import com.pelbelia.common.audiochat.FloatWindow;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.RelayClient;
import com.pelbelia.im.R;
import com.pelbelia.im.views.call.AudioMatchViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The matched voice chat, for the Intent's "roomId" (int), "userBean" (the matched user) and
 * "showId" (the match). The matched user revealing their profile comes through the relay.
 */
public class AudioMatchActivity extends AbsActivity {

    private AudioMatchViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_match;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        // A missing roomId gives 0, and a missing userBean or showId gives null. The holder
        // receives these values as they are.
        mViewHolder = new AudioMatchViewHolder(mContext, (ViewGroup) findViewById(R.id.container), intent.getIntExtra("roomId", 0),
                (UserBean) intent.getParcelableExtra("userBean"), intent.getStringExtra("showId"));
        mViewHolder.addToParent();
        // The holder is added to the container before the audio chat starts.
        mViewHolder.startAudioChat();
        RelayClient.getInstance().listen("match", new RelayClient.Listener() {
            @Override
            public void onMessage(JSONObject msg) {
                mViewHolder.publicUserInfo(false);
            }
        });
        // Registration comes after mViewHolder is assigned, so the handlers below never run
        // against a null holder.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatTimeEvent(AudioChatTimeEvent e) {
        mViewHolder.setTimeString(e.getTimeString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatEvent(AudioChatEvent e) {
        // Both the end of a matched chat and an error switch to the end view. All other
        // AudioChatEvent types are ignored here.
        if (e.getType() == AudioChatEvent.TYPE_END_MATCH_CHAT || e.getType() == AudioChatEvent.TYPE_ERROR) {
            mViewHolder.showChatEnd();
        }
    }

    /**
     * Minimized: the float window, whose click opens this chat again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioMatchFloatWindowEvent(AudioMatchFloatWindowEvent e) {
        final AudioChatUtil util = AudioChatUtil.getInstance();
        // A copy of the launch Intent keeps roomId, userBean and showId, so the click reopens the
        // same chat. FLAG_ACTIVITY_NEW_TASK is needed because the Intent is started from the
        // application context, not from an activity.
        final Intent intent = new Intent(getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        util.setFloatWindow(new FloatWindow(getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float window is dismissed before the chat is relaunched, so it does not stay
                // over the reopened screen.
                util.dismissFloatWindow();
                getApplicationContext().startActivity(intent);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in main. The "match" listener is then replaced
        // with null, so the relay no longer holds this activity's listener.
        EventBus.getDefault().unregister(this);
        RelayClient.getInstance().listen("match", null);
    }
}
