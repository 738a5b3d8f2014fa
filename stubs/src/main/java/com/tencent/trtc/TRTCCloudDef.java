/*
 * Stand-in for the TRTC SDK's definitions (com.tencent.trtc), which can't be had here: the scene,
 * role and audio routes, the room entry parameters, the network quality record, the video encoder
 * settings (no video is carried) and the voice volume record.
 */
package com.tencent.trtc;

public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public int roomId;
        public String userSig;
        public int role;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCVideoEncParam {
    }

    /** A speaking user's volume (no audio here, so no one is ever listed). */
    public static class TRTCVolumeInfo {
    }
}
