/*
 * Extends the common share dialog with a copy-link entry and image-poster sharing.
 * onActivityCreated inflates a detached poster layout, fills it with the QR code, app identity and
 * current user, and routes each adapter click by its type string. "copy" puts the "webUrl"
 * argument on the clipboard, "save" passes the QR URL to the ClickActionListener, and every other
 * type becomes a poster share. A poster share first gets storage permission through
 * ProcessResultUtil, then measures, lays out and draws the poster into a PNG, reports the share
 * type and file path, and dismisses. Once mPermissionEnable is true, later poster shares skip the
 * permission request.
 */
package com.pelbelia.common.dialog;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CommonShareAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;

public class ShareWithCopyDialogFragment extends CommonShareDialogFragment {

    private String mLinkUrl;
    private String mQRCodeUrl;
    /**
     * The poster is inflated with no parent, so it is never attached to a window and has to be
     * measured and laid out by hand before it can be drawn.
     */
    private View mPosterView;
    private ClickActionListener mClickActionListener;
    private MobShareUtil mMobShareUtil;
    private ImageView iv_app_icon;
    private TextView tv_app_name;
    private ImageView iv_avatar;
    private TextView tv_user_name;
    private ImageView iv_qr_code;
    private TextView tv_uid;
    private boolean mPermissionEnable;
    private ProcessResultUtil mProcessResultUtil;

    public void setClickActionListener(ClickActionListener clickActionListener) {
        mClickActionListener = clickActionListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper needs the hosting activity, which is why it is built here rather than in a
        // field initializer.
        mProcessResultUtil = new ProcessResultUtil(getActivity());
        // The poster content is filled once here, not on each share click, so the images requested
        // through ImgLoader can load before a share draws the poster.
        mPosterView = LayoutInflater.from(mContext).inflate(R.layout.view_invite_share_poster, null);
        Bundle bundle = getArguments();
        // The link may be missing; copyLink returns silently when it is null or empty.
        mLinkUrl = bundle.getString("webUrl");
        mQRCodeUrl = bundle.getString("inviteQRCodeUrl");
        iv_app_icon = (ImageView) mPosterView.findViewById(R.id.iv_app_icon);
        tv_app_name = (TextView) mPosterView.findViewById(R.id.tv_app_name);
        iv_avatar = (ImageView) mPosterView.findViewById(R.id.iv_avatar);
        tv_user_name = (TextView) mPosterView.findViewById(R.id.tv_user_name);
        iv_qr_code = (ImageView) mPosterView.findViewById(R.id.iv_qr_code);
        tv_uid = (TextView) mPosterView.findViewById(R.id.tv_uid);

        ImgLoader.display(mContext, mQRCodeUrl, iv_qr_code);

        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), iv_app_icon);
        tv_app_name.setText(CommonAppConfig.getInstance().getAppName());
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        tv_user_name.setText(userBean.getUserNiceName());
        ImgLoader.display(mContext, userBean.getAvatar(), iv_avatar);
        tv_uid.setText("ID：" + userBean.getId());

        // For example, type "copy" goes to copyLink, "save" goes to onQRCodeClick, and any other
        // value, such as a share platform type, goes to createPoster.
        setActionListener(new ActionListener() {
            @Override
            public void onItemClick(String type) {
                if ("copy".equals(type)) {
                    copyLink(mLinkUrl);
                } else if ("save".equals(type)) {
                    if(mClickActionListener !=null) {
                        mClickActionListener.onQRCodeClick(mQRCodeUrl);
                    }

                } else {
                    createPoster(type);
                }
            }
        });
    }

    /**
     * The flag is only ever set to true here, and the poster is made then. A denied request leaves
     * it unchanged and shows the save-failure toast.
     */
    private void checkPermissions(final String shareType) {
        // Read and write storage access are requested together, and the callback receives whether
        // the request was granted.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean permission) {
                if (permission) {
                    mPermissionEnable = true;
                    createPoster(shareType);
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.save_failure));
                }
            }
        });
    }

    private void createPoster(final String shareType) {
        // Without the permission yet, it asks first and the answer goes on from there.
        if (!mPermissionEnable) {
            checkPermissions(shareType);
            return;
        }
        // The 330dp width matches the invite dialog, so the saved poster has the same width as
        // that card.
        int width = DpUtil.dp2px(330);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutView(mPosterView, width, height);
        // The bitmap size comes from the layout just applied, so layoutView must run before this
        // call.
        Bitmap bitmap = loadBitmapFromView(mPosterView);
        File file = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = StringUtil.generateFileName();
        fileName = fileName + ".png";
        File destFile = new File(file, fileName);
        // When saving fails, there is no callback and no dismiss, and the dialog stays open.
        if (BitmapUtil.getInstance().saveBitmap(bitmap, destFile)) {
            if (mClickActionListener != null) {
                mClickActionListener.onSharePoster(shareType, destFile.getPath());
            }
            // The dialog closes only after the listener has received the saved file's path.
            dismiss();
        }
    }


    private Bitmap loadBitmapFromView(View view) {
        // Both sizes come from the view's last layout; a width or height of zero would make
        // Bitmap.createBitmap throw.
        int w = view.getWidth();
        int h = view.getHeight();
        // ARGB_8888 uses four bytes per pixel; for example, 330dp at 3x density is 990 px wide,
        // and with a 1200 px height that comes to 4,752,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // The view is laid out again at the origin so that its drawing lines up with the canvas at
        // 0,0.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }

    /**
     * 手动布局
     */
    private void layoutView(View v, int width, int height) {
        //指定整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        // EXACTLY fixes the width at the requested pixel count, so text wraps at the poster's set
        // width.
        final int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        //为了保证View里面的信息完整，需要重新测量View
        v.measure(measuredWidth, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        // The final layout uses the measured size, so the getWidth and getHeight calls in
        // loadBitmapFromView return that size.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    protected CommonShareAdapter initAdapter() {
        CommonShareAdapter adapter = super.initAdapter();
        // A link item is added to the share list that the base class builds.
        adapter.addLink();
        return adapter;
    }

    private void copyLink(String url) {
        // An empty URL returns without touching the clipboard and without a toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", url));
        ToastUtil.show(WordUtil.getString(R.string.copy_success_1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share helper is released only when it has been assigned.
        if (mMobShareUtil != null) {
            mMobShareUtil.release();
        }
    }

    /**
     * onQRCodeClick receives the QR URL for a "save" click; onSharePoster receives the share type
     * and the path of the saved PNG.
     */
    public interface ClickActionListener {
        void onQRCodeClick(String url);

        void onSharePoster(String shareType, String imagePath);
    }
}
