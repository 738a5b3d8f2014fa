/*
 * Serves as the start screen. main reads the login flag, shows either the phone login group or the
 * account menu, and routes the buttons to onClick. onClick either opens another screen directly or
 * first calls the server and acts in the callback: the share buttons fetch the invite URLs and
 * pass them as fragment arguments, the party button opens the anchor room with the returned room
 * bean, and login sends an SMS code before opening code entry. The VIP dialog's charge callback
 * updates the cached user in CommonAppConfig, which SuperVipActivity reads.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.InviteShareDialogFragment;
import com.pelbelia.common.dialog.ShareWithCopyDialogFragment;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.InviteCodeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.dialog.AudioMatchChargeDialogFragment;
import com.pelbelia.main.dialog.BuyVipChargeDialogFragment;

import java.io.File;

/**
 * The launcher. Logged out, it asks for a phone number to log in; logged in, it opens the screens
 * of the user's own account.
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {

    /**
     * CLEAR_TOP finishes the activities above an existing instance in the task, and NEW_TASK lets
     * a non-activity context start the screen.
     */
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
        // The login state is read only when main runs, so the visible group does not change on its
        // own after a login or logout.
        boolean login = CommonAppConfig.getInstance().isLogin();
        findViewById(R.id.group_menu).setVisibility(login ? View.VISIBLE : View.GONE);
        findViewById(R.id.group_login).setVisibility(login ? View.GONE : View.VISIBLE);
        // Listeners go on all twelve buttons, including those inside the group hidden for the
        // current login state.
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
            final AbsDialogFragment dialog = id == R.id.btn_share ? shareDialog() : new InviteShareDialogFragment();
            // The dialog is built before the request, but it only gets its arguments and is shown
            // on code 0. On failure it is dropped and the server's message is shown instead.
            CommonHttpUtil.getShareInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code != 0) {
                        ToastUtil.show(msg);
                        return;
                    }
                    // info[0] holds one JSON object, and its two keys are copied into the bundle
                    // under the same names.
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
            // Unlike the share dialogs, this one needs no server call first; its only argument is
            // canCancel.
            InviteCodeDialogFragment fragment = new InviteCodeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("canCancel", true);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager());
        } else if (id == R.id.btn_gift_wall) {
            // Passes the cached logged-in user as read at click time.
            GiftWallActivity.forward(mContext, CommonAppConfig.getInstance().getUserBean());
        } else if (id == R.id.btn_buy_unlock) {
            new AudioMatchChargeDialogFragment().show(getSupportFragmentManager());
        } else if (id == R.id.btn_buy_vip) {
            BuyVipChargeDialogFragment vip = new BuyVipChargeDialogFragment();
            vip.setActionListener(new BuyVipChargeDialogFragment.ActionListener() {
                @Override
                public void onCharge() {
                    // The server made the user a VIP: so is the app's user from now on.
                    UserBean.VipBean vipInfo = new UserBean.VipBean();
                    vipInfo.setVip(true);
                    // This replaces any earlier vip info object on the cached user, so
                    // SuperVipActivity shows VIP at once. All other fields of the new VipBean keep
                    // their defaults.
                    CommonAppConfig.getInstance().getUserBean().setVipinfo(vipInfo);
                }
            });
            vip.show(getSupportFragmentManager());
        } else if (id == R.id.btn_my_meet) {
            MyMeetActivity.forward(mContext);
        } else if (id == R.id.btn_party) {
            // On code 0, info[0] is parsed into a ChatPartyBean and passed as the liveRoomBean
            // extra; otherwise only the server's message is shown.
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
     * The share sheet: save keeps the user's QR image in the camera folder, a share target's poster
     * goes to the sharing service.
     */
    private ShareWithCopyDialogFragment shareDialog() {
        ShareWithCopyDialogFragment dialog = new ShareWithCopyDialogFragment();
        dialog.setClickActionListener(new ShareWithCopyDialogFragment.ClickActionListener() {
            @Override
            public void onQRCodeClick(String url) {
                // Glide decodes the QR image URL into a Bitmap and delivers it to one of the two
                // callbacks below.
                Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                        // mkdirs creates the camera folder and any parents when they are missing.
                        // Its result is ignored, so a folder that cannot be created only shows up
                        // as a failed save.
                        dir.mkdirs();
                        // The file name comes from StringUtil.generateFileName with a .png suffix,
                        // and saveBitmap's boolean result picks the toast.
                        boolean saved = BitmapUtil.getInstance().saveBitmap(bitmap, new File(dir, StringUtil.generateFileName() + ".png"));
                        ToastUtil.show(WordUtil.getString(saved ? R.string.save_success : R.string.save_failure));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed download shows the same failure toast as a failed write.
                        ToastUtil.show(WordUtil.getString(R.string.save_failure));
                    }
                });
            }

            @Override
            public void onSharePoster(String shareType, String imagePath) {
                // Both values come from the dialog and are handed to MobShareUtil unchanged.
                new MobShareUtil().shareImage(shareType, imagePath);
            }
        });
        return dialog;
    }

    /**
     * Has the server send a login code to the phone, then opens the code entry.
     */
    private void getLoginCode() {
        // Phone and country are the trimmed field texts, so empty fields are sent as empty strings
        // and left to the server to reject.
        final String phone = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
        final String country = ((EditText) findViewById(R.id.et_country)).getText().toString().trim();
        MainHttpUtil.getLoginCode(phone, country, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server's message is shown on both success and failure. Only code 0 opens
                // code entry, and it gets the same phone and country the code was sent for.
                ToastUtil.show(msg);
                if (code == 0) {
                    LoginVerificationCodeActivity.forward(mContext, phone, country);
                }
            }
        });
    }
}
