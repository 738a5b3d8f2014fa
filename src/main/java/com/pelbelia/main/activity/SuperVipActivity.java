/*
 * Shows one text telling whether the cached user is a VIP.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;

/**
 * The user's VIP state.
 */
public class SuperVipActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SuperVipActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_text;
    }

    @Override
    protected void main() {
        super.main();
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        // A missing user or missing vip info counts as not VIP; MainActivity's VIP purchase is
        // what sets this info.
        boolean vip = u != null && u.getVipinfo() != null && u.getVipinfo().isVip();
        ((TextView) findViewById(R.id.tv_text)).setText(vip ? R.string.vip_yes : R.string.vip_no);
    }
}
