/*
 * A bottom sheet for choosing and sending a gift. init wires the charge and send buttons, shows
 * the gifts in a four-column grid and loads them from the server; tapping a gift only records it
 * in mGift. Send posts the gift to the user in the "userBean" argument and, on success, closes the
 * dialog and hands the result to the listener. Charge closes the dialog and leaves the next step
 * to the listener.
 */
package com.pelbelia.im.dialog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.GiftAdapter;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.GiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;

import java.util.Arrays;

/**
 * Bottom dialog of the gift list: the picked gift is sent, for its price in coins, to the user
 * passed as "userBean". The charge button asks the listener to open the coin screen.
 */
public class MainGiftDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    public interface ActionListener {
        void onChargeClick();

        void onSendSuccess(ChatReceiveGiftBean bean);
    }

    /**
     * Both button paths call this without a check, so it must be set before the dialog is shown.
     */
    private ActionListener mActionListener;
    private GiftAdapter<GiftBean> mAdapter;
    /**
     * The last gift tapped. It stays null until a tap, and while it is null the send button shows
     * a prompt instead of sending.
     */
    private GiftBean mGift;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_gift;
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
        // Makes the window full width and anchors it at the bottom, on top of the R.style.dialog
        // style.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Where the dialog is opened from (2: a gift wall). Gifts are listed and sent alike for each.
     */
    public MainGiftDialogFragment setType(int type) {
        return this;
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.btn_charge).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rlv_gift);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new GiftAdapter<>(mContext);
        // A tap overwrites the previous pick. Nothing is sent until the send button is pressed.
        mAdapter.setOnItemClickListener(new OnItemClickListener<GiftBean>() {
            @Override
            public void onItemClick(GiftBean bean, int position) {
                mGift = bean;
            }
        });
        recyclerView.setAdapter(mAdapter);
        CommonHttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON object per gift, and Arrays.toString joins them into a
                    // JSON array that parseArray reads. For example, {"{a}","{b}"} becomes "[{a},
                    // {b}]", which gives two GiftBeans.
                    mAdapter.refreshData(JSON.parseArray(Arrays.toString(info), GiftBean.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the charge and send buttons use this listener, so any click other than charge is a
        // send.
        if (v.getId() == R.id.btn_charge) {
            dismiss();
            mActionListener.onChargeClick();
        } else if (mGift == null) {
            ToastUtil.show(R.string.gift_pick);
        } else {
            send(mGift, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The server's message is shown for success and failure alike; only code 0
                    // closes the dialog and notifies the listener.
                    ToastUtil.show(msg);
                    if (code == 0) {
                        dismiss();
                        mActionListener.onSendSuccess(JSON.parseObject(info[0], ChatReceiveGiftBean.class));
                    }
                }
            });
        }
    }

    /**
     * Sends the gift to the user passed as "userBean".
     */
    protected void send(GiftBean gift, HttpCallback callback) {
        // Protected so that subclasses can override it. It reads "userBean" from the fragment
        // arguments, so those must be set before a send.
        UserBean toUser = getArguments().getParcelable("userBean");
        CommonHttpUtil.sendGift(toUser.getId(), gift.getId(), callback);
    }
}
