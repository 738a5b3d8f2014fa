package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.InviteShareDialogFragment;
import com.pelbelia.common.dialog.ShareWithCopyDialogFragment;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.InviteCodeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.dialog.AudioMatchChargeDialogFragment;
import com.pelbelia.main.dialog.BuyVipChargeDialogFragment;

/**
 * The launcher. Logged out, it asks for a phone number to log in; logged in, it opens the screens
 * of the user's own account.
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
        findViewById(R.id.group_login).setVisibility(login ? View.GONE : View.VISIBLE);
        int[] buttons = {R.id.btn_edit_name, R.id.btn_edit_avatar, R.id.btn_manager, R.id.btn_login, R.id.btn_invite_code,
                R.id.btn_invite_poster, R.id.btn_share, R.id.btn_gift_wall,
                R.id.btn_buy_unlock, R.id.btn_buy_vip, R.id.btn_my_meet, R.id.btn_party};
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
        } else if (id == R.id.btn_invite_poster || id == R.id.btn_share) {
            // Both open with the user's invite QR image URL and share web URL.
            final AbsDialogFragment dialog = id == R.id.btn_share ? new ShareWithCopyDialogFragment() : new InviteShareDialogFragment();
            CommonHttpUtil.getShareInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code != 0) {
                        ToastUtil.show(msg);
                        return;
                    }
                    JSONObject obj = JSON.parseObject(info[0]);
                    Bundle bundle = new Bundle();
                    bundle.putString("inviteQRCodeUrl", obj.getString("inviteQRCodeUrl"));
                    bundle.putString("webUrl", obj.getString("webUrl"));
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager());
                }
            });
        } else if (id == R.id.btn_login) {
            getLoginCode();
        } else if (id == R.id.btn_invite_code) {
            InviteCodeDialogFragment fragment = new InviteCodeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("canCancel", true);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager());
        } else if (id == R.id.btn_gift_wall) {
            GiftWallActivity.forward(mContext, CommonAppConfig.getInstance().getUserBean());
        } else if (id == R.id.btn_buy_unlock) {
            new AudioMatchChargeDialogFragment().show(getSupportFragmentManager());
        } else if (id == R.id.btn_buy_vip) {
            new BuyVipChargeDialogFragment().show(getSupportFragmentManager());
        } else if (id == R.id.btn_my_meet) {
            MyMeetActivity.forward(mContext);
        } else if (id == R.id.btn_party) {
            LiveHttpUtil.openPartyRoom(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        startActivity(new Intent(mContext, ChatPartyAnchorActivity.class)
                                .putExtra("liveRoomBean", JSON.parseObject(info[0], ChatPartyBean.class)));
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }

    /**
     * Has the server send a login code to the phone, then opens the code entry.
     */
    private void getLoginCode() {
        final String phone = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        final String country = ((EditText) findViewById(R.id.et_country)).getText().toString().trim();
        MainHttpUtil.getLoginCode(phone, country, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 0) {
                    LoginVerificationCodeActivity.forward(mContext, phone, country);
                }
            }
        });
    }
}
