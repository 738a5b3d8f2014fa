/*
 * Stand-in for the TRTC SDK's statistics (com.tencent.trtc): the remote users of the room.
 */
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {

    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCRemoteStatistics {
        public String userId;
    }
}
