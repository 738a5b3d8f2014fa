/*
 * Bottom dialog for buying VIP. It loads price rules into a horizontal list and buys the selected
 * one, and it also shows a rounded image banner built from the same response. init binds the views
 * and calls loadData. That callback fills the adapter and the balance, stores the thumbs list in
 * mBannerList and calls showBanner, which sets up and refreshes the Banner and hides it when the
 * list is empty. confirm posts buyVip for the selected rule and, on code 0, notifies the
 * ActionListener and dismisses.
 */
package com.pelbelia.main.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.MyRoundImageLoader;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.im.adapter.AudioMatchChargeAdapter;
import com.pelbelia.im.bean.AudioMatchChargeBean;
import com.pelbelia.main.bean.UnlockRulesThumbsBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class BuyVipChargeDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private Banner mBanner;
    private RecyclerView mRecyclerView;
    private TextView mTvCoin;
    private AudioMatchChargeAdapter mAdapter;
    private ActionListener mActionListener;
    private String mCoin;
    /**
     * Last thumbs list from the server. The banner's image loader casts its items to this type,
     * and showBanner uses it to decide visibility.
     */
    private List<UnlockRulesThumbsBean> mBannerList;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_vip_charge;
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
        // Height follows the content instead of the fixed size used by the unlock dialog.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void init() {
        super.init();
        mBanner = (Banner) findViewById(R.id.banner);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        loadData();
    }

    private void loadData() {
        MainHttpUtil.getVipRules(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] carries rules, coin and thumbs together, so one request feeds both
                    // the list and the banner.
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<AudioMatchChargeBean> list = JSON.parseArray(obj.getString("rules"), AudioMatchChargeBean.class);
                    mCoin = obj.getString("coin");
                    // The list adapter is built only on the first successful load; later loads
                    // leave the list as it was.
                    if (mAdapter == null) {
                        mAdapter = new AudioMatchChargeAdapter(mContext, list);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    mTvCoin.setText(mCoin + CommonAppConfig.getInstance().getCoinName());

                    // If thumbs yields a null or empty list, showBanner hides the banner.
                    List<UnlockRulesThumbsBean> bannerList = JSON.parseArray(obj.getString("thumbs"), UnlockRulesThumbsBean.class);
                    // compares the old banner items with the new ones; the banner is refreshed either way
                    if (bannerList != null && bannerList.size() > 0 && mBannerList != null && mBannerList.size() == bannerList.size()) {
                        for (int i = 0; i < mBannerList.size(); i++) {
                            UnlockRulesThumbsBean oldBean = mBannerList.get(i);
                            if (oldBean != null) {
                                if (!oldBean.isEqual(bannerList.get(i))) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Stored before showBanner is called, because showBanner reads the field and
                    // not this local.
                    mBannerList = bannerList;
                    showBanner();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });

    }

    /**
     * On each call it reapplies the rounded clip and the image loader, then pushes mBannerList
     * into the Banner and toggles its visibility.
     */
    private void showBanner() {
        // Null until init has bound the views.
        if (mBanner == null) {
            return;
        }
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 25 dp corner radius. It is recomputed from the view's current size each time the
                // outline is requested.
                int h = DpUtil.dp2px(25);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), h);
            }
        });
        // Without clipping, the outline would only shape the shadow and the images would draw with
        // square corners.
        mBanner.setClipToOutline(true);
        mBanner.setImageLoader(new MyRoundImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner items are the UnlockRulesThumbsBean objects passed to update, so path
                // is cast back to get the image address.
                UnlockRulesThumbsBean bean = (UnlockRulesThumbsBean) path;
                ImgLoader.display(mContext, bean.getThumb(), imageView);
            }
        });
        // update gets the list before the visibility check, so with an empty list the banner is
        // refreshed and then hidden.
        mBanner.update(mBannerList);
        if (mBannerList != null && mBannerList.size() > 0) {
            if (mBanner.getVisibility() != View.VISIBLE) {
                mBanner.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBanner.getVisibility() != View.GONE) {
                mBanner.setVisibility(View.GONE);
            }
        }
    }

    private void confirm() {
        if (mAdapter != null) {
            AudioMatchChargeBean bean = mAdapter.getSelectedBean();
            if (bean == null) {
                // Same prompt string the unlock dialog uses when no plan is selected.
                ToastUtil.show(WordUtil.getString(R.string.select_unlock_meal_plz));
                return;
            }
            // The rule id and price come from the selected bean. Success notifies the listener
            // before dismissing, and the message is toasted either way.
            MainHttpUtil.buyVip(bean.getId(), bean.getCoin(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (mActionListener != null) {
                            mActionListener.onCharge();
                        }
                        dismiss();
                    }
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
     * Host callback fired after a successful VIP purchase.
     */
    public interface ActionListener {
        void onCharge();
    }

}
