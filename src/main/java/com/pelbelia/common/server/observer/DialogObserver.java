/*
 * Shows a progress dialog when the call is subscribed and dismisses it on error, before the toast,
 * or on completion; onNext leaves it up until onComplete follows.
 */
package com.pelbelia.common.server.observer;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * A DefaultObserver that shows a waiting dialog until the call ends.
 */
public class DialogObserver<T> extends DefaultObserver<T> {

    private final ProgressDialog mDialog;

    public DialogObserver(Context context) {
        mDialog = new ProgressDialog(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDialog.show();
    }

    @Override
    public void onError(Throwable e) {
        mDialog.dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        mDialog.dismiss();
    }
}
