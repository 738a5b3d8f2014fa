/*
 * Shows a bottom input box whose text, trimmed, goes to the hosting PartyActivity's
 * sendChatMessage; the box then closes.
 */
package com.pelbelia.live.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.PartyActivity;

/**
 * The party room's chat input; with "atName" the text starts with "@name ". Send posts it to the
 * room.
 */
public class LiveInputDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText mInput;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_input;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Stretches the dialog across the screen and pins it to the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        mInput = (EditText) findViewById(R.id.et_input);
        // With atName "Ann" the box starts as "@Ann " and the cursor is put after the space, so
        // typing continues the mention.
        String atName = getArguments().getString("atName");
        if (atName != null) {
            mInput.setText("@" + atName + " ");
            mInput.setSelection(mInput.length());
        }
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Text that is empty or only spaces sends nothing and leaves the dialog open; the host
        // must be a PartyActivity for the cast.
        String text = mInput.getText().toString().trim();
        if (!text.isEmpty()) {
            ((PartyActivity) mContext).sendChatMessage(text);
            dismiss();
        }
    }
}
