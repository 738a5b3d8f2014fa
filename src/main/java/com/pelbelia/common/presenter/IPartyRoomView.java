package com.pelbelia.common.presenter;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * The party screen as the room presenter sees it: the voice room's callbacks.
 */
public interface IPartyRoomView {

    void enterSdkRoomSuccess();

    void exitSdkRoomSuccess();

    void onLinkMicUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
