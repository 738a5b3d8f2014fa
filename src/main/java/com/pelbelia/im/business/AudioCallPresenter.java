/*
 * Drives a one-to-one call over the TRTC SDK. The constructor builds the join parameters from the
 * current user id, the anchor role and a locally generated signature; init creates the shared
 * TRTCCloud, attaches a listener and sets the mute image and encoder options; enterRoom then joins
 * in the audio-call scene. Listener callbacks report talk start and stop to the server and leave
 * the room on some errors and departures. The intended order is constructor, setRoomInfo, init,
 * enterRoom, and finally release. Control methods do nothing without a live trtcCloud and record
 * each choice in CallLivingState.
 */
package com.pelbelia.im.business;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.im.config.CallConfig;
import com.pelbelia.common.presenter.GenerateTestUserSig;

import java.util.ArrayList;

public class AudioCallPresenter {
    private static final String TAG = "AudioCallPresneter";
    // TRTC 应用 SDKAppID
    private static final int SDK_APP_ID = 0;
    /**
     * Flags written by the control methods and by enterRoomSuccess; getCallState recreates it if
     * it is null.
     */
    private CallLivingState callState;
    /**
     * Set only by setRoomInfo and read by the callbacks; enterRoom joins whatever room id it is
     * given, which may differ from this field.
     */
    private int mRoomId;
    private boolean mHasOther;
    private int mCallType;
    private int tcRole = 0;
    private TRTCCloudDef.TRTCParams tRTCParams;
    private TRTCCloud trtcCloud;
    /**
     * Kept in a field so release can call its onExitRoom directly after the listener is detached.
     */
    private TRTCCloudListener trtcCloudListener;


    public AudioCallPresenter(int role) {
        // The role argument is only logged, so every presenter joins with the same role.
        this.tcRole = parseRole(role);
        callState = new CallLivingState();
        // Runs in the constructor, so the uid and signature are captured once; a user change
        // afterwards is not picked up.
        initParm();
    }

    /**
     * Call before entering the room, since the callbacks read both fields and would otherwise see
     * 0.
     */
    public void setRoomInfo(int roomId, int callType) {
        this.mRoomId = roomId;
        this.mCallType = callType;
    }

    // 无论传入什么角色都以主播身份进房
    private int parseRole(int role) {
        L.e(TAG, "isRole--->" + role);
        return TRTCCloudDef.TRTCRoleAnchor;
    }

    /**
     * roomId is left unset here and filled in by enterRoom just before joining.
     */
    private void initParm() {
        String userID = CommonAppConfig.getInstance().getUid();
        tRTCParams = new TRTCCloudDef.TRTCParams();
        tRTCParams.role = tcRole;
        tRTCParams.sdkAppId = SDK_APP_ID;  //应用appid
        tRTCParams.userId = userID;  //用户唯一标识
        // >>>>>>>>>>>>>>>  请将中间的计算过程放于 server 中，这儿仅供 Demo 计算 userSig <<<<<<<<<<<<<<<<<<
        tRTCParams.userSig = GenerateTestUserSig.genTestUserSig(userID);


    }

    /**
     * 初始化
     */
    public void init() {
        // 创建 listener
        trtcCloudListener = new TRTCCloudListener() {

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                L.e("sdk callback onError");
                // 进房失败
                if (errCode == -3301) {
                    exitRoom();
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int i) {
                super.onRemoteUserLeaveRoom(userId, i);
                L.e(TAG, "onRemoteUserLeaveRoom---" + userId + "----i--" + i + "----roomId---" + mRoomId);
                // Only reasons 0 and 1 end the call; any other reason keeps this user in the room.
                if (i == 0 || i == 1) {
                    exitRoom();
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String s) {
                super.onRemoteUserEnterRoom(s);
                L.e("onRemoteUserEnterRoom==" + s + "--roomId--" + mRoomId);
                // A user whose id equals the room id as text is skipped, e.g. room 1001 with user
                // "1001" sends nothing. If both enter callbacks fire for the same user, the start
                // request is sent twice.
                if (!s.equals(String.valueOf(mRoomId))) {
                    CommonHttpUtil.getLivetalkStart(String.valueOf(mRoomId), s, mCallType, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                        }
                    });
                }
            }

            @Override
            public void onEnterRoom(long result) {
                L.e(TAG, "onEnterRoom---" + result);
                // Negative results are ignored: no exit and no retry happen here.
                if (result >= 0) {
                    enterRoomSuccess();
                }
            }

            @Override
            public void onUserEnter(String s) {
                super.onUserEnter(s);
                L.e(TAG, "onUserEnter---" + s);
                L.e("用户进入房间了==" + s + "--roomId--" + mRoomId);
                if (!s.equals(String.valueOf(mRoomId))) {
                    CommonHttpUtil.getLivetalkStart(String.valueOf(mRoomId), s, mCallType, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                        }
                    });
                }
            }

            @Override
            public void onExitRoom(int i) {
                super.onExitRoom(i);
                L.e(TAG, "onExitRoom---" + i);
                // Call type 3 sends no stop report; every other type does.
                if (mCallType != 3) {
                    CommonHttpUtil.getLivetalkStop(String.valueOf(mRoomId), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {

                        }
                    });
                }
            }

            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                super.onStatistics(trtcStatistics);
                // Mirrors whether the latest statistics listed any remote user, so it turns false
                // again once the list is empty.
                if (trtcStatistics.remoteArray.size() > 0) {
                    setHasOther(true);
                } else {
                    setHasOther(false);
                }
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                super.onNetworkQuality(trtcQuality, arrayList);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                L.e(TAG, "onUserVideoAvailable---" + userId + "---available--" + available);


            }
        };


        // 创建 trtcCloud
        trtcCloud = TRTCCloud.sharedInstance(CommonAppContext.getInstance());
        // 设置 Listener
        trtcCloud.setListener(trtcCloudListener);
        // While local video is muted, this 200x400 bitmap is sent in its place at 10 frames per
        // second.
        Bitmap bmp = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.parseColor("#1a1a1a"));
        trtcCloud.setVideoMuteImage(bmp, 10);

        //设置编码器参数
        trtcCloud.setVideoEncoderParam(CallConfig.createDefaultBigEncParam());
    }

    /**
     * Safe to call twice, because trtcCloud is null after the first call.
     */
    public void release() {
        if (trtcCloud == null) {
            return;
        }
        // Leaves the room while the listener is still attached.
        exitRoom();
        // The listener goes before the exit callback could reach it, so the stop is reported here.
        trtcCloudListener.onExitRoom(0);
        trtcCloud.setListener(null);
        trtcCloud.stopAllRemoteView();
        trtcCloud.stopLocalPreview();
        // Cleared before the shared instance is destroyed, so later control calls return early
        // instead of using a destroyed object.
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    public void setMuteRemoteVoice(boolean isMute) {
        if (trtcCloud != null)
            trtcCloud.muteAllRemoteAudio(isMute);
    }

    public boolean isHasOther() {
        return mHasOther;
    }

    public void setHasOther(boolean hasOther) {
        mHasOther = hasOther;
    }

    /**
     * Reached only from onEnterRoom; it starts the microphone and unmutes local video even though
     * the room was joined in the audio-call scene.
     */
    private void enterRoomSuccess() {
        L.e(TAG, "enterRoomSuccess------");
        trtcCloud.startLocalAudio();
        openCamera(true);
        getCallState().isEnterRoom = true;
    }

    public void exitRoom() {
        if (trtcCloud != null)
            trtcCloud.exitRoom();
    }

    /**
     * Does nothing if init has not run.
     */
    public void enterRoom(int roomId) {
        if (tRTCParams == null || trtcCloud == null) return;
        tRTCParams.roomId = roomId;
        trtcCloud.enterRoom(tRTCParams, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);//语音通话场景
    }

    /**
     * The flag is only recorded; switchCamera toggles on every call, so calling isFront(true)
     * twice switches the camera twice.
     */
    public void isFront(boolean isFront) {
        if (trtcCloud == null) return;
        getCallState().isFront = isFront;
        trtcCloud.switchCamera();
    }

    public void openCamera(boolean isOpenCamera) {
        if (trtcCloud == null) return;
        getCallState().isOpenCamera = isOpenCamera;
        trtcCloud.muteLocalVideo(!isOpenCamera);
    }

    /**
     * true routes sound to the speaker and false to the earpiece.
     */
    public void isHandsFree(boolean isHandsFree) {
        if (trtcCloud == null) return;
        getCallState().isHandsFree = isHandsFree;
        if (isHandsFree) {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
    }

    public void isMute(boolean isMute) {
        if (trtcCloud == null) return;
        getCallState().isMute = isMute;
        trtcCloud.muteLocalAudio(isMute);
    }

    public CallLivingState getCallState() {
        if (callState == null) {
            callState = new CallLivingState();
        }
        return callState;
    }
}
