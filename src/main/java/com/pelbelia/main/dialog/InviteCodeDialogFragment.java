/*
 * Centered dialog that collects a six-character invite code and submits it to the server. init
 * reads a canCancel flag from the arguments and uses it to choose between a cancel/confirm button
 * row and a single confirm button. The code view's callback keeps mInputOver and mInviteCode in
 * step with the typed text. Either confirm button calls confirm, which sends the request only once
 * a full code has been entered and dismisses on code 0.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.custom.DefineCodeView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

public class InviteCodeDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private static final String TAG = "InviteCodeDialogFragmen";
    private ImageView mIvTop;
    private DefineCodeView mCodeView;
    private View mLlBottom;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    /**
     * Set from the canCancel argument; it decides whether the dialog is cancelable and which
     * buttons are shown.
     */
    private boolean mCanCancel;
    /**
     * True only while the code view reports exactly six characters; confirm checks it before
     * sending.
     */
    private boolean mInputOver;
    private String mInviteCode;
    private TextView mBtnConfirm2;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_code;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(260);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments the dialog closes at once and no views are bound.
            dismiss();
            return;
        }
        // A missing canCancel key reads as false, which gives the single-button layout.
        mCanCancel = bundle.getBoolean("canCancel");
        setCancelable(mCanCancel);
        mIvTop = (ImageView) findViewById(R.id.iv_top);
        mCodeView = (DefineCodeView) findViewById(R.id.code_view);
        mLlBottom = findViewById(R.id.ll_bottom);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        mBtnConfirm2 = (TextView) findViewById(R.id.btn_confirm_2);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm2.setOnClickListener(this);
        // Cancelable dialogs show the bottom row with its cancel button. Others show only the
        // second confirm button, so no button closes them.
        if (mCanCancel) {
            mLlBottom.setVisibility(View.VISIBLE);
        } else {
            mBtnConfirm2.setVisibility(View.VISIBLE);
        }


        mCodeView.setCallBack(new DefineCodeView.ResultCallBack() {
            @Override
            public void backResult(String result) {
                L.e(TAG, "result---->" + result);
                // A result of any other length, for example 5 characters after a deletion, clears
                // the stored code so an older full code is not submitted.
                if (!TextUtils.isEmpty(result) && result.length() == 6) {
                    mInputOver = true;
                    mInviteCode = result;
                } else {
                    mInputOver = false;
                    mInviteCode = "";
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            dismiss();

        } else if (i == R.id.btn_confirm) {
            confirm();

        } else if (i == R.id.btn_confirm_2) {
            confirm();
        }
    }

    private void confirm() {
        // An incomplete code makes the tap do nothing, and no message is shown.
        if (mInputOver && !TextUtils.isEmpty(mInviteCode)) {
            MainHttpUtil.setInviteCode(mInviteCode, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        dismiss();
                    }
                    // The server message is shown whether or not the code was accepted.
                    ToastUtil.show(msg);
                }
            });
        }
    }


    @Override
    protected boolean canCancel() {
        // Reported to the base class as not cancelable, separately from the setCancelable call
        // made in init.
        return false;
    }
}
