package com.pelbelia.common.http;

import com.pelbelia.common.utils.L;

/**
 * Answer of one API call, delivered on the main thread: onSuccess (or onError), then onFinish.
 * info holds the JSON text of each element of the answer's "info" array.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
        L.e("HttpCallback", "request failed");
    }

    public void onFinish() {
    }
}
