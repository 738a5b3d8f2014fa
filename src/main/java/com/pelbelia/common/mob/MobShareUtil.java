package com.pelbelia.common.mob;

/**
 * Sharing to other apps. The sharing service's SDK is not part of this build, so nothing is held.
 */
public class MobShareUtil {

    public void release() {
    }
}
