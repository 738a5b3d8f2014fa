/*
 * Joins an audio-call room through the shared TRTC cloud instance and passes room events to an
 * ActionListener. The constructor takes the shared instance and installs a listener that logs SDK
 * events and forwards entry results, user joins and leaves, and whether others are present. Call
 * enterRoom with a room id; after a confirmed entry the listener starts local audio capture. The
 * mute methods toggle the local microphone and remote playback. exitRoom leaves the room, detaches
 * the listener, destroys the shared instance and drops the ActionListener, after which every
 * method does nothing because mTRTCCloud is null.
 */
package com.pelbelia.common.audiochat;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.presenter.GenerateTestUserSig;
import com.pelbelia.common.utils.L;

import java.util.ArrayList;

public class AudioTRTCHelper {

    private static final String TAG = "TRTCHelper";
    private ActionListener mActionListener;
    private TRTCCloud mTRTCCloud;

    public AudioTRTCHelper(ActionListener actionListener) {
        mActionListener = actionListener;
        // The SDK returns one process-wide instance, so this helper owns it until exitRoom
        // destroys it.
        mTRTCCloud = TRTCCloud.sharedInstance(CommonAppContext.getInstance());
        //设置 TRTC 的事件监听器
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                L.e(TAG, "onError--errCode--->" + errCode + "---errMsg-->" + errMsg);
            }

            @Override
            public void onEnterRoom(long result) {
                // A positive value is the time the entry took (logged as total elapsed time), and
                // zero or negative is logged as an error code, so both are reported to the
                // listener as failure.
                if (result > 0) {
                    L.e(TAG, "onEnterRoom--进房成功---总计耗时--->" + result);
                    if (mTRTCCloud != null) {
                        // Local audio capture starts only after the entry is confirmed, not when
                        // enterRoom is called.
                        mTRTCCloud.startLocalAudio();
                    }
                    if (mActionListener != null) {
                        mActionListener.onEnterRoomResult(true);
                    }
                } else {
                    L.e(TAG, "onEnterRoom--进房失败---错误码--->" + result);
                    if (mActionListener != null) {
                        mActionListener.onEnterRoomResult(false);
                    }
                }
            }

            @Override
            public void onExitRoom(int reason) {
                L.e(TAG, "onExitRoom--result--->" + reason);
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                L.e(TAG, "onRemoteUserEnterRoom--userId--->" + userId);
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                L.e(TAG, "onRemoteUserLeaveRoom--userId--->" + userId + "---result--->" + reason);

            }

            // Joins reach the ActionListener only through this callback; onRemoteUserEnterRoom
            // above just logs.
            @Override
            @Deprecated
            public void onUserEnter(String userID) {
                L.e(TAG, "onUserEnter--userId--->" + userID);
                if (mActionListener != null) {
                    mActionListener.onRemoteUserEnterRoom(userID);
                }
            }

            // Leaves reach the ActionListener only through this callback, and the leave reason is
            // logged but not passed on.
            @Override
            @Deprecated
            public void onUserExit(final String userID, final int reason) {
                L.e(TAG, "onUserExit--userId--->" + userID + "---result--->" + reason);
                if (mActionListener != null) {
                    mActionListener.onRemoteUserLeaveRoom(userID);
                }
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                // Per-user network quality is only logged and never reaches the ActionListener.
                for (TRTCCloudDef.TRTCQuality q : arrayList) {
                    L.e(TAG, "onNetworkQuality----->" + q.userId + "------>" + q.quality);
                }
            }

            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                ArrayList<TRTCStatistics.TRTCRemoteStatistics> list = trtcStatistics.remoteArray;
                for (TRTCStatistics.TRTCRemoteStatistics bean : list) {
                    L.e(TAG, "onStatistics----userId----->" + bean.userId);
                }
                if (mActionListener != null) {
                    // Runs on every statistics callback, so the listener hears the current answer
                    // repeatedly: true while at least one remote user appears in remoteArray.
                    mActionListener.onHasOtherUser(list.size() > 0);
                }
            }

            @Override
            public void onConnectOtherRoom(String s, int i, String s1) {
                L.e(TAG, "onConnectOtherRoom--userId--->" + s);
            }

            @Override
            public void onDisConnectOtherRoom(int i, String s) {
                L.e(TAG, "onDisConnectOtherRoom--userId--->" + i);
            }
        });
    }

    /**
     * 进入房间
     */
    public void enterRoom(int roomId) {
        if (mTRTCCloud != null) {
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            // TRTC 应用的 SDKAppID
            params.sdkAppId = 0;
            // The signature on the next line is generated from this id, so userId must be set
            // before it.
            params.userId = CommonAppConfig.getInstance().getUid();
            params.roomId = roomId;
            params.userSig = GenerateTestUserSig.genTestUserSig(params.userId);
            // Entry is asynchronous, and the outcome arrives later in onEnterRoom.
            mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        }
    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.exitRoom();
            // The listener is cleared before the instance is released, so SDK callbacks stop
            // reaching this helper and its ActionListener.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        // Runs even when mTRTCCloud was already null, so the shared instance is released whenever
        // exitRoom is called.
        TRTCCloud.destroySharedInstance();
        mActionListener = null;
    }

    /**
     * 静音
     */
    public void muteLocalAudio(boolean mute) {
        if (mTRTCCloud != null) {
            mTRTCCloud.muteLocalAudio(mute);
        }
    }

    /**
     * 静音所有远端用户
     */
    public void muteAllRemoteAudio(boolean mute) {
        if (mTRTCCloud != null) {
            mTRTCCloud.muteAllRemoteAudio(mute);
        }
    }

    /**
     * Callbacks arrive from the TRTC listener installed in the constructor, and stop once exitRoom
     * clears it.
     */
    public interface ActionListener {
        void onEnterRoomResult(boolean enterRoomSuccess);

        void onHasOtherUser(boolean hasOtherUser);//判断房间里是否有其它人

        void onRemoteUserEnterRoom(String userId);

        void onRemoteUserLeaveRoom(String userId);
    }

}
