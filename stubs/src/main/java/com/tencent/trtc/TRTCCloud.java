/*
 * Stand-in for the TRTC audio-room SDK (com.tencent.trtc), which can't be had here. It carries no
 * audio: room membership goes through the relay (RelayClient), so two users in one room see each
 * other, and nobody is heard speaking; the device side (call mode, microphone mute, remote mute,
 * speaker) goes to AudioManager, and exitRoom undoes the call mode and both mutes; the video calls
 * do nothing. A room id below 1 fails with -3301. Callbacks run on the main thread.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.RelayClient;

import java.util.ArrayList;

public class TRTCCloud {

    private static TRTCCloud sInstance;
    private final AudioManager mAudioManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private String mRoom;

    private TRTCCloud(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    public static void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * Joins the relay room "trtc" + roomId. Each membership change of the room (the relay sends the
     * members with it) gives the enter/leave callbacks and the statistics.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params.roomId < 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onError(-3301, "enter room failed: no such room", null);
                    }
                    if (mListener != null) {
                        mListener.onEnterRoom(-3301);
                    }
                }
            });
            return;
        }
        final String me = params.userId;
        final long start = SystemClock.elapsedRealtime();
        mRoom = "trtc" + params.roomId;
        RelayClient.getInstance().join(mRoom, new RelayClient.Listener() {
            @Override
            public void onMessage(JSONObject msg) {
                TRTCStatistics statistics = new TRTCStatistics();
                for (Object uid : msg.getJSONArray("uids")) {
                    if (!me.equals(uid)) {
                        TRTCStatistics.TRTCRemoteStatistics remote = new TRTCStatistics.TRTCRemoteStatistics();
                        remote.userId = (String) uid;
                        statistics.remoteArray.add(remote);
                    }
                }
                String uid = msg.getString("uid");
                if (!me.equals(uid)) {
                    remoteUser(uid, "enter".equals(msg.getString("type")));
                } else if (mListener != null) {
                    mListener.onEnterRoom(SystemClock.elapsedRealtime() - start + 1);
                    for (TRTCStatistics.TRTCRemoteStatistics remote : statistics.remoteArray) {
                        remoteUser(remote.userId, true);
                    }
                }
                if (mListener != null) {
                    mListener.onStatistics(statistics);
                    // no audio: everyone is silent
                    mListener.onUserVoiceVolume(new ArrayList<TRTCCloudDef.TRTCVolumeInfo>(), 0);
                }
            }
        });
    }

    private void remoteUser(String uid, boolean enter) {
        if (mListener != null) {
            if (enter) {
                mListener.onRemoteUserEnterRoom(uid);
            } else {
                mListener.onRemoteUserLeaveRoom(uid, 0);
            }
        }
        if (mListener != null) {
            if (enter) {
                mListener.onUserEnter(uid);
            } else {
                mListener.onUserExit(uid, 0);
            }
        }
    }

    public void exitRoom() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        muteLocalAudio(false);
        muteAllRemoteAudio(false);
        if (mRoom != null) {
            RelayClient.getInstance().leave(mRoom);
            mRoom = null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onExitRoom(0);
                    }
                }
            });
        }
    }

    public void startLocalAudio() {
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void muteLocalAudio(boolean mute) {
        mAudioManager.setMicrophoneMute(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    public void setAudioRoute(int route) {
        mAudioManager.setSpeakerphoneOn(route == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void switchCamera() {
    }

    public void stopLocalPreview() {
    }

    public void stopAllRemoteView() {
    }
}
