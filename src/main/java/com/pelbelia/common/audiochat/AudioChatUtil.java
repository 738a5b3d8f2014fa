/*
 * Process-wide singleton that owns the state of one audio call: the peer data, the TRTC room
 * helper, the duration timer, the float window, the mute and match flags, and the ringtone player.
 * Its constructor registers it on EventBus, and it then handles call events, background and
 * foreground changes, and timer ticks on the main thread. A call counts as running while peer data
 * is set. finishAudioChat tears everything down and clears that data; it runs on an error event,
 * on an end event from the peer, or on a match end while in match mode.
 */
package com.pelbelia.common.audiochat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.work.chenfangwei.sound.entity.SoundResource;
import com.work.chenfangwei.sound.media.PlayConfig;
import com.work.chenfangwei.sound.media.SmallSoundPlayer;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;
import com.pelbelia.common.event.AppContextBackstageEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioChatUtil {

    /**
     * Assigned only in getInstance and never cleared, so the EventBus registration made in the
     * constructor lasts for the whole process.
     */
    private static AudioChatUtil sInstance;
    private AudioChatUserData mAudioChatUserData;
    private AudioTRTCHelper mTRTCHelper;
    private FloatWindow mFloatWindow;
    private AudioTimeHelper mTimeHelper;
    /**
     * Written by the TRTC callbacks and read by the 10-second check in enterTrtcRoom.
     */
    private boolean mEnterRoomSuccess;
    private boolean mHasOtherUser;
    private boolean mIsMatch;
    private String mMatchShowId;
    private boolean mMute;//是否禁麦
    private SmallSoundPlayer mAudioRingPlayer;//铃声

    public static AudioChatUtil getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                // The second null check, inside the lock, stops two racing threads from both
                // constructing an instance.
                if (sInstance == null) {
                    sInstance = new AudioChatUtil();
                }
            }
        }
        return sInstance;
    }


    private AudioChatUtil() {
        EventBus.getDefault().register(this);
    }

    public AudioChatUserData getAudioChatUserData() {
        return mAudioChatUserData;
    }

    public void setAudioChatUserData(AudioChatUserData audioChatUserData) {
        mAudioChatUserData = audioChatUserData;
    }

    /**
     * 开始计时
     */
    public void startTicker() {
        // Stops any running timer first, so a restart does not leave the old ticker going.
        endTicker();
        mTimeHelper = new AudioTimeHelper();
        mTimeHelper.startTicker();
    }

    /**
     * 停止计时
     */
    private void endTicker() {
        if (mTimeHelper != null) {
            mTimeHelper.endTicker();
        }
    }

    public String getTotalSecondString() {
        if (mTimeHelper != null) {
            return mTimeHelper.getTotalSecondString();
        }
        // Fallback shown when no timer has been started.
        return "00:00:00";
    }

    /**
     * 进入语音通话房间
     */
    public void enterTrtcRoom(int roomId) {
        // Repeated calls are ignored until exitTrtcRoom clears the helper. Mute state and the
        // entry and other-user flags are reset only for a new room.
        if (mTRTCHelper == null) {
            mMute = false;
            mEnterRoomSuccess = false;
            mHasOtherUser = false;
            mTRTCHelper = new AudioTRTCHelper(new AudioTRTCHelper.ActionListener() {
                @Override
                public void onEnterRoomResult(boolean success) {
                    mEnterRoomSuccess = success;
                }

                @Override
                public void onHasOtherUser(boolean hasOtherUser) {
                    mHasOtherUser = hasOtherUser;
                }

                @Override
                public void onRemoteUserEnterRoom(String uid) {
                    if (mAudioChatUserData != null) {
                        String uid1;
                        String uid2;
                        // A value of 1 means the peer is the caller, so the peer's uid goes first;
                        // for example, peer "7" calling local "3" gives ("7", "3").
                        if (mAudioChatUserData.getToSender() == 1) {
                            uid1 = mAudioChatUserData.getToUid();
                            uid2 = CommonAppConfig.getInstance().getUid();
                        } else {
                            uid1 = CommonAppConfig.getInstance().getUid();
                            uid2 = mAudioChatUserData.getToUid();
                        }
                        // Only reports the start; the callback ignores the response.
                        CommonHttpUtil.getLivetalkStart(uid1, uid2, 2, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                            }
                        });
                    }
                }

                @Override
                public void onRemoteUserLeaveRoom(String uid) {
                    // In match mode only an end-match event is posted, and no stop request is
                    // sent.
                    if (mIsMatch) {//匹配聊天
                        if (mAudioChatUserData != null) {
                            EventBus.getDefault().post(new AudioChatEvent(AudioChatEvent.TYPE_END_MATCH_CHAT, uid));
                        }
                    } else {//单独聊天
                        if (mAudioChatUserData != null) {
                            // The caller's uid, chosen by the same rule as uid1 in
                            // onRemoteUserEnterRoom.
                            String senderUid = mAudioChatUserData.getToSender() == 1 ? mAudioChatUserData.getToUid() : CommonAppConfig.getInstance().getUid();
                            CommonHttpUtil.getLivetalkStop(senderUid, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                }
                            });
                            EventBus.getDefault().post(new AudioChatEvent(AudioChatEvent.TYPE_END_CHAT, uid));
                        }
                    }
                }
            });
            mTRTCHelper.enterRoom(roomId);
            // After 10 seconds, if entry did not succeed or no other user appeared, this posts
            // TYPE_ERROR, which onAudioChatEvent handles by finishing the call.
            CommonAppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mEnterRoomSuccess || !mHasOtherUser) {
                        EventBus.getDefault().post(new AudioChatEvent(AudioChatEvent.TYPE_ERROR, null));
                    }
                }
            }, 10000);
        }
    }

    private void exitTrtcRoom() {
        if (mTRTCHelper != null) {
            mTRTCHelper.exitRoom();
        }
        // Nulling the helper lets the next enterTrtcRoom build a fresh one.
        mTRTCHelper = null;
    }

    public void dismissFloatWindow() {
        if (mFloatWindow != null) {
            mFloatWindow.dismiss();
        }
        mFloatWindow = null;
    }

    public void setFloatWindow(FloatWindow floatWindow) {
        mFloatWindow = floatWindow;
    }

    public boolean isAudioChatRunning() {
        // Running means peer data is set, not that the room was entered.
        return mAudioChatUserData != null;
    }

    /**
     * Each teardown step checks for null first, so a second call has nothing left to release.
     */
    public void finishAudioChat() {
        endTicker();
        exitTrtcRoom();
        dismissFloatWindow();
        mAudioChatUserData = null;
        mIsMatch = false;
        mMatchShowId = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatEvent(AudioChatEvent e) {
        int type = e.getType();

        if (type == AudioChatEvent.TYPE_END_MATCH_CHAT) {
            // There is no return here; after finishing, the null-data check below ends the method.
            if (mIsMatch) {
                finishAudioChat();
            }
        }
        if (type == AudioChatEvent.TYPE_ERROR) {//出错
            finishAudioChat();
            return;
        }
        if (mAudioChatUserData == null) {
            return;
        }
        String touid = mAudioChatUserData.getToUid();
        if (TextUtils.isEmpty(touid)) {
            return;
        }
        String senderUid = e.getSenderUid();
        // The remaining types act only on events about the current peer; events for any other uid
        // are ignored.
        if (touid.equals(senderUid)) {
            int sender = mAudioChatUserData.getToSender();
            boolean isSender = sender == 1;
            if (type == AudioChatEvent.TYPE_RECV_ACCPET) {
                // Only the local caller starts the timer and enters the room when the peer
                // accepts. The room id is the local uid parsed as an int, so a non-numeric uid
                // throws NumberFormatException.
                if (!isSender) {
                    startTicker();
                    int uid = Integer.parseInt(CommonAppConfig.getInstance().getUid());
                    enterTrtcRoom(uid);
                }
            } else if (type == AudioChatEvent.TYPE_END_CHAT) {
                finishAudioChat();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppContextBackstageEvent(AppContextBackstageEvent e) {
        // Going to the background mutes remote audio and hides the window; returning to the
        // foreground undoes both.
        if (e.isBackstage()) {
            if (mTRTCHelper != null) {
                mTRTCHelper.muteAllRemoteAudio(true);
            }
            if (mFloatWindow != null) {
                mFloatWindow.setVisible(false);
            }

        } else {
            if (mTRTCHelper != null) {
                mTRTCHelper.muteAllRemoteAudio(false);
            }
            if (mFloatWindow != null) {
                mFloatWindow.setVisible(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChatTimeEvent(AudioChatTimeEvent e) {
        if (mFloatWindow != null) {
            View contentView = mFloatWindow.getView();
            TextView timeTextView = contentView.findViewById(R.id.time);
            // If the window's view has no R.id.time child, the tick is dropped.
            if (timeTextView != null) {
                timeTextView.setText(e.getTimeString());
            }
        }
    }

    /**
     * 禁麦
     */
    public void muteLocalAudio(boolean mute) {
        // With no room helper the call does nothing and mMute keeps its old value.
        if (mTRTCHelper != null) {
            mMute = mute;
            mTRTCHelper.muteLocalAudio(mute);
        }
    }

    /**
     * 是否禁麦
     */
    public boolean isMute() {
        return mMute;
    }

    /**
     * 设置是不是匹配聊天
     */
    public void setMatch(boolean match) {
        mIsMatch = match;
    }

    /**
     * 获取匹配方式
     */
    public String getMatchShowId() {
        return mMatchShowId;
    }

    /**
     * 设置匹配方式
     */
    public void setMatchShowId(String matchShowId) {
        mMatchShowId = matchShowId;
    }

    /**
     * 等待对方接受铃声
     */
    public void playRing() {
        // Only one player exists at a time, so calling again while the ring is playing does
        // nothing.
        if (mAudioRingPlayer == null) {
            mAudioRingPlayer = new SmallSoundPlayer.SoundPlayerBuilder(CommonAppContext.getInstance())
                    .setLifeCycleModel(1)
                    .build();
            mAudioRingPlayer.start();
            SoundResource as = new SoundResource(CommonAppContext.getInstance().getResources(), "ring.mp3");
            PlayConfig defaultPlayConfig = PlayConfig.defaultConfig(CommonAppContext.getInstance());
            defaultPlayConfig.setNumber(20);
            mAudioRingPlayer.play(as, defaultPlayConfig);
        }
    }

    /**
     * 停止等待对方接受铃声
     */
    public void stopRing() {
        if (mAudioRingPlayer != null) {
            // Releases the player; nulling it lets playRing build a new one next time.
            mAudioRingPlayer.onDestrory();
        }
        mAudioRingPlayer = null;
    }
}
