/*
 * Builds an AlertDialog from the Builder's settings: message, buttons, cancelability, an optional
 * title and background dimming, with both buttons reporting to one SimpleCallback2.
 */
package com.pelbelia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.pelbelia.common.R;

/**
 * Confirm dialogs.
 */
public class DialogUitl {

    /**
     * Confirm gets the dialog and the builder's content text; cancel gets nothing.
     */
    public interface SimpleCallback2 {
        void onConfirmClick(Dialog dialog, String content);

        void onCancelClick();
    }

    public static class Builder {

        private final Context mContext;
        private String mContent;
        private String mCancelString;
        private String mConfrimString;
        /**
         * These flags start false: unless set, the dialog can't be cancelled with back or outside
         * taps, is not dimmed behind and has no title.
         */
        private boolean mCancelable;
        private boolean mBackgroundDimEnabled;
        private boolean mShowTitle;
        private SimpleCallback2 mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            mShowTitle = showTitle;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            mCancelString = cancelString;
            return this;
        }

        public Builder setConfrimString(String confrimString) {
            mConfrimString = confrimString;
            return this;
        }

        public Builder setClickCallback(SimpleCallback2 clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        /**
         * Reads the fields at build time, so later setters don't change the returned dialog,
         * except that the click handlers read mClickCallback and mContent only when clicked.
         */
        public Dialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setMessage(mContent)
                    .setCancelable(mCancelable)
                    .setPositiveButton(mConfrimString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no callback the button only closes the dialog, as AlertDialog
                            // buttons dismiss it after their listener runs.
                            if (mClickCallback != null) {
                                // The cast holds because the listener receives the AlertDialog
                                // itself.
                                mClickCallback.onConfirmClick((Dialog) dialog, mContent);
                            }
                        }
                    })
                    .setNegativeButton(mCancelString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mClickCallback != null) {
                                mClickCallback.onCancelClick();
                            }
                        }
                    });
            if (mShowTitle) {
                builder.setTitle(R.string.dialog_tip);
            }
            // The window exists once create has run, so the dim flag can be cleared here before
            // the dialog is shown.
            AlertDialog dialog = builder.create();
            if (!mBackgroundDimEnabled) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }
    }
}
