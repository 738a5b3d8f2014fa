/*
 * Bottom-sheet dialog that fetches unlock price rules from the server, shows them in a horizontal
 * list and buys the one the user selects. init binds the views and starts loadData, whose callback
 * fills the adapter and the coin balance label. confirm reads the adapter's selected item and
 * posts the purchase; on code 0 it notifies the ActionListener and then dismisses. The adapter
 * field also works as a loaded flag: confirm does nothing until the first successful load has
 * created it.
 */
package com.pelbelia.main.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.im.adapter.AudioMatchChargeAdapter;
import com.pelbelia.im.bean.AudioMatchChargeBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class AudioMatchChargeDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mTvCoin;
    private AudioMatchChargeAdapter mAdapter;
    private ActionListener mActionListener;
    /**
     * Balance string from the response's coin field, shown with the app's coin name appended.
     */
    private String mCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_audio_match_charge;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 400 dp converted to pixels, with full width and anchored to the bottom
        // edge.
        params.height = DpUtil.dp2px(400);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void init() {
        super.init();
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Called last so the views the callback writes to are already bound.
        loadData();
    }

    private void loadData() {
        MainHttpUtil.getUnlockRules(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is a JSON object that holds a rules array and a coin value.
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<AudioMatchChargeBean> list = JSON.parseArray(obj.getString("rules"), AudioMatchChargeBean.class);
                    mCoin = obj.getString("coin");

                    // The adapter is created only once, so a later successful load updates the
                    // balance text but keeps the first list.
                    if (mAdapter == null) {
                        mAdapter = new AudioMatchChargeAdapter(mContext, list);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    mTvCoin.setText(mCoin + CommonAppConfig.getInstance().getCoinName());
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void confirm() {
        // Before loading finishes there is no adapter, so a tap on confirm is ignored without any
        // message.
        if (mAdapter != null) {
            AudioMatchChargeBean bean = mAdapter.getSelectedBean();
            if (bean == null) {
                ToastUtil.show(WordUtil.getString(R.string.select_unlock_meal_plz));
                return;
            }
            // Sends the selected rule's id and its price. On success the listener is called first
            // and the dialog is dismissed after it.
            MainHttpUtil.buyUnlock(bean.getId(), bean.getCoin(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (mActionListener != null) {
                            mActionListener.onCharge();
                        }
                        dismiss();
                    }
                    // The server message is toasted on success and on failure alike.
                    ToastUtil.show(msg);
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            confirm();
        }

    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Host callback, fired once for each successful purchase, just before the dialog dismisses.
     */
    public interface ActionListener {
        void onCharge();
    }

}
