/*
 * Shows a paged grid of the gifts a given user has received and, when that user is someone else,
 * lets the viewer send one. The user arrives as a Parcelable "userBean" extra, and the screen
 * closes at once without it. CommonRefreshView drives loading through the DataHelper: it takes the
 * adapter from getAdapter, calls loadData with a page number and turns each response into
 * GiftWallBean items via processData. The send button opens MainGiftDialogFragment with this
 * activity as its listener; a successful send plays the gift animation and calls initData again.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.presenter.GiftAnimViewHolder;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.dialog.MainGiftDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GiftWallAdapter;
import com.pelbelia.main.bean.GiftWallBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class GiftWallActivity extends AbsActivity implements View.OnClickListener, MainGiftDialogFragment.ActionListener {

    private CommonRefreshView mRefreshView;
    private GiftWallAdapter mAdapter;
    private TextView mBtnSendGift;
    private GiftAnimViewHolder mGiftAnimViewHolder;
    private UserBean mUserBean;
    /**
     * True when the shown user is the logged-in user; it is written in main().
     */
    private boolean mIsSelf;
    public static void forward(Context context, UserBean bean) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        intent.putExtra("userBean",bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_gift_wall;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.gift_wall));
        mUserBean=getIntent().getParcelableExtra("userBean");
        if(mUserBean==null){
            // The return is needed because finish() does not stop the rest of main() from running
            // with a null bean.
            finish();
            return;
        }
        mBtnSendGift=(TextView) findViewById(R.id.btn_send_gift);
        // Compares with the logged-in uid, so the bean's id must be non-null.
        if(mUserBean.getId().equals(CommonAppConfig.getInstance().getUid())){
            mIsSelf=true;
            // INVISIBLE keeps the button's space in the layout, and no click listener is attached
            // in this branch.
            mBtnSendGift.setVisibility(View.INVISIBLE);
        }else {
            mIsSelf=false;
            mBtnSendGift.setVisibility(View.VISIBLE);
            mBtnSendGift.setOnClickListener(this);
        }
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3, GridLayoutManager.VERTICAL,false);
        mRefreshView.setLayoutManager(gridLayoutManager);
        mRefreshView.setEmptyLayoutTips(WordUtil.getString(R.string.gift_wall_no_data));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<GiftWallBean>() {
            @Override
            public RefreshAdapter<GiftWallBean> getAdapter() {
                // Created lazily once and returned on every later call, so refreshes reuse the
                // same adapter.
                if (mAdapter == null) {
                    mAdapter = new GiftWallAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Pages by the shown user's id; p is the page number chosen by the refresh view.
                MainHttpUtil.getUserGiftlist(mUserBean.getId(),p,callback);
            }

            @Override
            public List<GiftWallBean> processData(String[] info) {
                // Joins the response strings into one JSON array text before parsing, so each
                // element must be an object text.
                return JSON.parseArray(Arrays.toString(info), GiftWallBean.class);
            }

            // No extra work after refresh or load-more results; the refresh view handles the list
            // itself.
            @Override
            public void onRefreshSuccess(List<GiftWallBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<GiftWallBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });


        // The animation container is attached before the first load so sends can animate over the
        // grid.
        mGiftAnimViewHolder = new GiftAnimViewHolder(GiftWallActivity.this, (ViewGroup) findViewById(R.id.fl_gift_container));
        mGiftAnimViewHolder.addToParent();
        // Called only after the DataHelper is set, since loading goes through it.
        mRefreshView.initData();
    }

    private void clickSendGift() {
        MainGiftDialogFragment fragment = new MainGiftDialogFragment();
        fragment.setActionListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userBean", mUserBean);
        fragment.setArguments(bundle);
        // setType returns the fragment, which allows show to be chained; the dialog receives the
        // shown user through the bundle.
        fragment.setType(2).show(getSupportFragmentManager());
    }


    @Override
    public void onChargeClick() {
        // Opens the coin screen when the dialog asks the user to top up.
        RouteUtil.forwardMyCoin();
    }

    @Override
    public void onSendSuccess(ChatReceiveGiftBean bean) {
        mGiftAnimViewHolder.showGiftAnim(bean);
        if (mRefreshView!=null){
            // Reloads the wall so the new gift appears.
            mRefreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        if (id == R.id.btn_send_gift) {
            clickSendGift();
        }
    }
}
