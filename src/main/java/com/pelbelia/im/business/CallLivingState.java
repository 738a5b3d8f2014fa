package com.pelbelia.im.business;

/**
 * The state of a running call: entered the room, front camera, camera on, hands-free, muted.
 */
public class CallLivingState {
    public boolean isEnterRoom;
    public boolean isFront;
    public boolean isOpenCamera;
    public boolean isHandsFree;
    public boolean isMute;
}
