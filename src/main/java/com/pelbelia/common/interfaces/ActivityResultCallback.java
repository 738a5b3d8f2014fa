/*
 * Callback with one method that receives an Intent of returned data.
 */
package com.pelbelia.common.interfaces;

import android.content.Intent;

public interface ActivityResultCallback {
    void onSuccess(Intent data);
}
