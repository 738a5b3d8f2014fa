/*
 * Keeps one TRTC voice room session for the party screen. realInit takes the SDK's shared cloud
 * object and sends its room callbacks to the current view. enterRoom joins with the configured uid
 * and stored signature, setLocalMicSwitch mutes or unmutes the own audio, and release leaves the
 * room and destroys the SDK object. realInit must run before the other calls, which use the cloud
 * object it sets, and again after release.
 */
package com.pelbelia.common.presenter;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

/**
 * The party room's voice room on TRTC: entering it, the own microphone and the room's callbacks to
 * the screen. One shared instance, which outlives a minimized screen.
 */
public class ChatPartyRoomPresenter {

    /**
     * Created lazily on the first getInstance and never cleared, so the same presenter and its mic
     * state carry across screens.
     */
    private static ChatPartyRoomPresenter sInstance;
    private IPartyRoomView mView;
    private TRTCCloud mTRTCCloud;
    private boolean mMicOpen;

    public static ChatPartyRoomPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new ChatPartyRoomPresenter();
        }
        return sInstance;
    }

    /**
     * Swaps the view that later callbacks reach, without touching the SDK listener.
     */
    public void setIPartyView(IPartyRoomView view) {
        mView = view;
    }

    public void realInit(IPartyRoomView view) {
        mView = view;
        mTRTCCloud = TRTCCloud.sharedInstance(CommonAppContext.getInstance());
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                // TRTC reports a positive elapsed time on success and a negative error code on
                // failure; only success starts capturing and tells the view.
                if (result > 0) {
                    mTRTCCloud.startLocalAudio();
                    mView.enterSdkRoomSuccess();
                }
            }

            @Override
            public void onExitRoom(int reason) {
                mView.exitSdkRoomSuccess();
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                mView.onLinkMicUserVoiceVolume(userVolumes, totalVolume);
            }
        });
    }

    /**
     * Enters the room; only the anchor's microphone starts open.
     */
    public void enterRoom(int roomId, boolean isAnchor) {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = CommonAppConfig.getInstance().getUid();
        params.roomId = roomId;
        params.userSig = GenerateTestUserSig.genTestUserSig(params.userId);
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM);
        setLocalMicSwitch(isAnchor);
    }

    public void setLocalMicSwitch(boolean open) {
        mMicOpen = open;
        mTRTCCloud.muteLocalAudio(!open);
    }

    public boolean isMicOpen() {
        return mMicOpen;
    }

    public void release() {
        mTRTCCloud.exitRoom();
        TRTCCloud.destroySharedInstance();
    }
}
