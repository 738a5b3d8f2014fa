/*
 * Shows a centered invite card dialog built from the "inviteQRCodeUrl" argument, the app icon and
 * name, and the current user's nickname, avatar and ID. init checks the QR URL before anything
 * else and dismisses at once when it is empty, so the views are bound and the buttons wired only
 * when there is a code to show. The close button dismisses the dialog. The save button snapshots
 * the rl_container view into a bitmap and writes it as a PNG into the camera image folder, with a
 * toast when the write succeeds.
 */
package com.pelbelia.common.dialog;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;

public class InviteShareDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private View btn_close;
    private View btn_save;
    private ImageView iv_qr_code;
    private ImageView iv_app_icon;
    private TextView tv_app_name;
    private ImageView iv_avatar;
    private TextView tv_user_name;
    private TextView tv_code;
    private TextView tv_uid;
    private View rl_container;
    private RecyclerView mRecyclerView;
    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is a fixed 330dp converted to pixels and the height follows the content, so
        // the card keeps one width on every screen density.
        params.width = DpUtil.dp2px(330);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        // Arguments are read without a null check, so the caller must always supply a bundle.
        String qrCodeUrl = getArguments().getString("inviteQRCodeUrl");
        // A null or empty URL ends init here, which leaves every view field null and no click
        // listener set.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            dismiss();
            return;
        }
        rl_container = findViewById(R.id.rl_container);
        btn_save = findViewById(R.id.btn_save);
        btn_close = findViewById(R.id.btn_close);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        ImgLoader.display(mContext, qrCodeUrl, iv_qr_code);

        iv_app_icon = (ImageView) findViewById(R.id.iv_app_icon);
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_uid = (TextView) findViewById(R.id.tv_uid);

        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), iv_app_icon);
        tv_app_name.setText(CommonAppConfig.getInstance().getAppName());
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        tv_user_name.setText(userBean.getUserNiceName());
        ImgLoader.display(mContext, userBean.getAvatar(), iv_avatar);
        // The prefix uses a full-width colon before the numeric user ID.
        tv_uid.setText("ID：" + userBean.getId());
        btn_close.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected boolean canCancel() {
        // Returning true tells the base dialog class that this dialog may be cancelled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view ID because both buttons share this one listener.
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();

        } else if (i == R.id.btn_save) {
            saveQRCode();

        }
    }

    private void saveQRCode() {
        // The drawing cache is switched on only around the snapshot, so the container is not left
        // caching once the copy is taken.
        rl_container.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rl_container.getDrawingCache());
        rl_container.setDrawingCacheEnabled(false);
        // The target folder is created with any missing parents the first time a save happens.
        File file = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = StringUtil.generateFileName();
        // A generated name gets a PNG extension; for example, a generated name "abc" becomes
        // "abc.png" in that folder.
        fileName = fileName + ".png";
        File destFile = new File(file, fileName);
        // The toast and the recycle run only when saveBitmap reports success; a failed write gives
        // no message.
        if (BitmapUtil.getInstance().saveBitmap(bitmap, destFile)) {
            ToastUtil.show(WordUtil.getString(R.string.save_success));
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Callback contract whose single method carries a code and a link URL.
     */
    public interface ActionListener {
        void onItemClick(String code, String linkUrl);
    }
}
