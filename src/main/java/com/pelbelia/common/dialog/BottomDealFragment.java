/*
 * Bottom sheet that builds one centred 48dp row per DialogButton, in the order given, plus the
 * layout's cancel button, and handles all of them in one click method. The buttons must be set
 * with setDialogButtonArray before init runs, because rows are built only there.
 */
package com.pelbelia.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.DpUtil;

/**
 * A menu at the bottom: one row per button, then cancel. A tapped row closes the menu and runs its
 * listener.
 */
public class BottomDealFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Starts empty, so a sheet shown without buttons has only the cancel button.
     */
    private DialogButton[] mButtons = new DialogButton[0];

    public interface ClickListnter {
        void click(View v);
    }

    /** A row: its text, colour and what it does. */
    public static class DialogButton {
        private final String mText;
        private final ClickListnter mListener;
        /**
         * Opaque dark grey unless setTextColor is called before init builds the row.
         */
        private int mTextColor = 0xff333333;

        public DialogButton(String text, ClickListnter listener) {
            mText = text;
            mListener = listener;
        }

        public void setTextColor(int color) {
            mTextColor = color;
        }
    }

    public void setDialogButtonArray(DialogButton... buttons) {
        // The varargs array is kept as given; calling this with no arguments leaves no rows.
        mButtons = buttons;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_deal;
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
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        ViewGroup list = (ViewGroup) findViewById(R.id.ll_buttons);
        for (DialogButton button : mButtons) {
            TextView row = new TextView(mContext);
            row.setText(button.mText);
            row.setTextColor(button.mTextColor);
            row.setGravity(Gravity.CENTER);
            // The tag carries the button to onClick; the cancel button has no tag, which is how
            // onClick tells it apart.
            row.setTag(button);
            row.setOnClickListener(this);
            list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(48));
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the sheet before running the listener, so every row, and cancel as well,
        // dismisses it.
        dismiss();
        if (v.getTag() != null) {
            ((DialogButton) v.getTag()).mListener.click(v);
        }
    }
}
