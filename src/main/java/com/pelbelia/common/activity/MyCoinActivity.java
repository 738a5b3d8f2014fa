/*
 * Screen that shows the coin balance and starts a top-up. main() asks the server for the balance
 * and writes the amount into the layout when the reply code is 0. The charge button sends a charge
 * request and shows the server's message whatever the code is.
 */
package com.pelbelia.common.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.R;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

/**
 * The own coin balance, and topping it up.
 */
public class MyCoinActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.my_coin));
        findViewById(R.id.btn_charge).setOnClickListener(this);
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Other codes leave the balance text as the layout has it. The first info entry is
                // a JSON object, and its coin field fills the coins format.
                if (code == 0) {
                    ((TextView) findViewById(R.id.tv_coin)).setText(getString(R.string.coins, JSON.parseObject(info[0]).getString("coin")));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        CommonHttpUtil.charge(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
            }
        });
    }
}
