package com.pelbelia.im.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.audiochat.AudioChatEvent;
import com.pelbelia.common.audiochat.AudioChatFloatWindowEvent;
import com.pelbelia.common.audiochat.AudioChatTimeEvent;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.audiochat.FloatWindowPermission;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.business.CallIMHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAudioChatActivity extends AbsActivity implements View.OnClickListener {

    private int mAudioChatStatus;
    private TextView mTip;
    private AudioChatUserData mAudioChatUserData;
    private View mGroupChatWaiting;
    private View mGroupChatRunning;
    private View mBtnMin;
    private String mToUid;
    private boolean mToSender;
    private ImageView mIconMute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_audio;
    }

    @Override
    protected void main() {
        //清除聊天数据缓存
        SpUtil.getInstance().setStringValue("AudioChatDataJson", "");
        Intent intent = getIntent();
        mAudioChatStatus = intent.getIntExtra("AudioChatStauts", 0);
        mAudioChatUserData = intent.getParcelableExtra("AudioChatData");
        AudioChatUtil.getInstance().setAudioChatUserData(mAudioChatUserData);
        mToUid = mAudioChatUserData.getToUid();
        mToSender = mAudioChatUserData.getToSender() == 1;
        mGroupChatWaiting = findViewById(R.id.group_chat_waiting);
        mGroupChatRunning = findViewById(R.id.group_chat_running);
        mBtnMin = findViewById(R.id.btn_min);
        mBtnMin.setOnClickListener(this);
        mIconMute = findViewById(R.id.icon_mute);
        findViewById(R.id.btn_mute).setOnClickListener(this);
        findViewById(R.id.btn_end_chat).setOnClickListener(this);
        mTip = findViewById(R.id.tip);
        if (mAudioChatStatus == 0) {
            mGroupChatWaiting.setVisibility(View.VISIBLE);
            if (mToSender) {
                findViewById(R.id.btn_recv_refuse).setOnClickListener(this);
                findViewById(R.id.btn_recv_accpet).setOnClickListener(this);
                findViewById(R.id.btn_send_cancel).setVisibility(View.INVISIBLE);
                mTip.setText(R.string.invite_you_call_audio_tip);
            } else {
                findViewById(R.id.btn_recv_refuse).setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_recv_accpet).setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_send_cancel).setOnClickListener(this);
                senderStart();
                mTip.setText(R.string.wait_onther_accept);
            }
            AudioChatUtil.getInstance().playRing();
        } else {
            mGroupChatRunning.setVisibility(View.VISIBLE);
            mBtnMin.setVisibility(View.VISIBLE);
            mTip.setText(AudioChatUtil.getInstance().getTotalSecondString());
            boolean mute = AudioChatUtil.getInstance().isMute();
            if (mIconMute != null) {
                mIconMute.setImageResource(mute ? R.mipmap.icon_voice_close : R.mipmap.icon_voice_open);
            }
        }
        ImageView toAvatar = (ImageView) findViewById(R.id.to_avatar);
        TextView toName = (TextView) findViewById(R.id.to_name);
        ImageView iconVip = (ImageView) findViewById(R.id.icon_vip);
        ImgLoader.displayAvatar(mContext, mAudioChatUserData.getToAvatar(), toAvatar);
        toName.setText(mAudioChatUserData.getToName());
        if (mAudioChatUserData.getToVip() == 1) {
            iconVip.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag, "onDestroy------>>>>>>");
    }

    @Override
    protected void setStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void openFloatWindow() {
        new FloatWindowPermission(mContext, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().unregister(NewAudioChatActivity.this);
                finish();
                EventBus.getDefault().post(new AudioChatFloatWindowEvent());
            }
        }).requestPermission();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_mute) {
            toggleMute();
        } else if (i == R.id.btn_end_chat) {
            endChat();
        } else if (i == R.id.btn_min) {
            openFloatWindow();
        } else if (i == R.id.btn_recv_refuse) {
            receiverRefuse();
        } else if (i == R.id.btn_recv_accpet) {
            receiverAccept();
        } else if (i == R.id.btn_send_cancel) {
            senderCancel();
        }

    }

    private void toggleMute() {
        AudioChatUtil audioChatUtil = AudioChatUtil.getInstance();
        boolean mute = !audioChatUtil.isMute();
        audioChatUtil.muteLocalAudio(mute);
        if (mIconMute != null) {
            mIconMute.setImageResource(mute ? R.mipmap.icon_voice_close : R.mipmap.icon_voice_open);
        }
    }

    private void senderStart() {
        CallIMHelper.sendStart(2, mToUid);
    }

    private void senderCancel() {
        CallIMHelper.sendCancle(2, mToUid);
        closeActivity();
    }

    private void receiverRefuse() {
        CallIMHelper.sendRefuse(2, mToUid);
        closeActivity();
    }

    private void receiverAccept() {
        PermissionUtil.request(this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                CallIMHelper.sendAccept(2, mToUid);
                startAudioChat();
                AudioChatUtil audioChatUtil = AudioChatUtil.getInstance();
                audioChatUtil.startTicker();
                audioChatUtil.enterTrtcRoom(Integer.parseInt(mToUid));
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private void endChat() {
        CallIMHelper.sendHangUp(2, AudioChatUtil.getInstance().getTotalSecondString(), mToUid);
        AudioChatUtil.getInstance().finishAudioChat();
        closeActivity();
    }

    private void startAudioChat() {
        if (mGroupChatWaiting != null && mGroupChatWaiting.getVisibility() == View.VISIBLE) {
            mGroupChatWaiting.setVisibility(View.INVISIBLE);
        }
        if (mGroupChatRunning != null && mGroupChatRunning.getVisibility() != View.VISIBLE) {
            mGroupChatRunning.setVisibility(View.VISIBLE);
        }
        if (mBtnMin != null && mBtnMin.getVisibility() != View.VISIBLE) {
            mBtnMin.setVisibility(View.VISIBLE);
        }
        mAudioChatStatus = 1;
        AudioChatUtil.getInstance().stopRing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatTimeEvent(AudioChatTimeEvent e) {
        if (mTip != null) {
            mTip.setText(e.getTimeString());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatEvent(AudioChatEvent e) {
        int type = e.getType();
        if (type == AudioChatEvent.TYPE_ERROR) {
            closeActivity();
            return;
        }
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        String senderUid = e.getSenderUid();
        // only react to events from the current chat partner
        if (!mToUid.equals(senderUid)) {
            return;
        }
        if (type == AudioChatEvent.TYPE_SEND_CANCEL) {
            closeActivity();
        } else if (type == AudioChatEvent.TYPE_RECV_REFUSE) {
            closeActivity();
        } else if (type == AudioChatEvent.TYPE_RECV_BUSY) {
            closeActivity();
            ToastUtil.show(R.string.im_type_chat_busy_2);
        } else if (type == AudioChatEvent.TYPE_RECV_ACCPET) {
            startAudioChat();
        } else if (type == AudioChatEvent.TYPE_END_CHAT) {
            closeActivity();
        }
    }

    private void closeActivity() {
        AudioChatUtil.getInstance().setAudioChatUserData(null);
        EventBus.getDefault().unregister(this);
        AudioChatUtil.getInstance().stopRing();
        finish();
    }

    @Override
    public void onBackPressed() {}

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }
}
