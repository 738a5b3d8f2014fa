/*
 * Callback interface with a single no-argument method, onAllGranted.
 */
package com.pelbelia.common.interfaces;

public interface PermissionCallback {
    void onAllGranted();
}
