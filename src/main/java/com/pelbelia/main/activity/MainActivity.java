package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.AudioMatchChargeDialogFragment;
import com.pelbelia.main.dialog.BuyVipChargeDialogFragment;

/**
 * The launcher. Logged in, it opens the screens of the user's own account.
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {

    public static void forward(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        super.main();
        boolean login = CommonAppConfig.getInstance().isLogin();
        findViewById(R.id.group_menu).setVisibility(login ? View.VISIBLE : View.GONE);
        int[] buttons = {R.id.btn_edit_name, R.id.btn_edit_avatar, R.id.btn_manager, R.id.btn_buy_unlock, R.id.btn_buy_vip};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_edit_name) {
            EditNiceNameActivity.forward(mContext);
        } else if (id == R.id.btn_edit_avatar) {
            EditAvatarActivity.forward(mContext);
        } else if (id == R.id.btn_manager) {
            GroupChatmanagementActivity.forward(mContext);
        } else if (id == R.id.btn_buy_unlock) {
            new AudioMatchChargeDialogFragment().show(getSupportFragmentManager());
        } else if (id == R.id.btn_buy_vip) {
            new BuyVipChargeDialogFragment().show(getSupportFragmentManager());
        }
    }
}
