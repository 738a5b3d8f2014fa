/*
 * Template for dialog fragments: onCreateDialog builds the dialog from the subclass's layout,
 * style, cancel flag and window setup. init() runs later, in onActivityCreated, once the root view
 * and context are set, so subclasses wire up their views there through findViewById.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's dialogs: inflates getLayoutId() in a dialog of getDialogStyle(), applies
 * canCancel() and setWindowAttributes(window), then runs init().
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // Set on the fragment rather than on the dialog, because DialogFragment applies its own
        // cancelable flag to the dialog it shows.
        setCancelable(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    public void init() {
    }

    protected View findViewById(int id) {
        // Valid only after onCreateDialog has run, since mRootView is null before that.
        return mRootView.findViewById(id);
    }

    public void show(FragmentManager manager) {
        // Tags the fragment with the subclass's simple name.
        show(manager, getClass().getSimpleName());
    }
}
