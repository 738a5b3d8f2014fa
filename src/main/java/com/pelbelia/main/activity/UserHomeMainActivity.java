/*
 * Shows another user's home page: a collapsing header with that user's profile and attractive
 * tags, a paged list of their dynamics, and follow, chat, gift-wall, block and report actions.
 * init binds views and listeners, then calls refreshData, which loads page 1 of dynamics and, on
 * success, calls loadUserInfo to fill the header. Pull-to-refresh goes through refreshData and
 * load-more through loadData, and both share the page counter mPage. EventBus is registered at the
 * end of init and unregistered in onDestroy. In between, follow, block, like, comment and delete
 * events keep the header, mUserBean and the adapter rows in step with changes made on other
 * screens.
 */
package com.pelbelia.main.activity;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.BaseInfoGravitionBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.event.BlackEvent;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ResourceUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.adapter.MyDynamicAdapter;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.event.DynamicCommentEvent;
import com.pelbelia.dynamic.event.DynamicDeleteEvent;
import com.pelbelia.dynamic.event.DynamicLikeEvent;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.UserHomeMainAdapter;
import com.pelbelia.main.dialog.MyAttractiveTagListDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */

@Route(path = "/main/UserHomeMainActivity")
public class UserHomeMainActivity extends AbsActivity implements View.OnClickListener {

    private final static String TAG = "UserHomeMainActivity";
    private ImageView mAvatar;
    private TextView mName;
    private TextView mFollow;
    private ImageView iv_vip_icon;
    private TextView mBtnFollow;
    private TextView mFans;
    /**
     * Uid of the user being shown, read from the "toUid" intent extra. It is sent with every
     * request and compared against each event's uid.
     */
    private String mToUid;
    private String mFollowString;
    private String mFollowingString;
    /**
     * True only when mToUid is non-empty and equals the logged-in uid.
     */
    private boolean mSelf;
    private TextView mGiftNum;
    private View mVVisit;
    /**
     * Profile from the latest successful loadUserInfo, and null until then. clickChat and
     * showBottomDialog do nothing while it is null.
     */
    private UserBean mUserBean;
    private TextView mVisit;
    private TextView mVisitNew;
    private View mViewNoData;
    private RecyclerView mDynamicRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Base vertical offset for the parallax image; the scroll listener translates the image to
     * mOffset minus mScrollY.
     */
    private int mOffset = 0;
    /**
     * Scroll position clamped to 0..300dp, which drives both the toolbar alpha and the image
     * translation.
     */
    private int mScrollY = 0;

    private View mBtnBottomContainer;
    private View mVGiftNum;
    private View mRlOtherTitle;
    private LinearLayout ll_auto_wrapper;
    private View ll_tags_wrapper;
    private ImageView mIvParallax;
    private ImageView mBtnOptionMore;
    private View mLlMineTitle;
    private TextView mTimeAndDynamicNums;
    /**
     * Measured size of the parallax image once it is laid out. onHeaderMoving stretches the image
     * from this size.
     */
    private int mParallaxWidth;
    private int mParallaxHeight;
    private UserHomeMainAdapter mUserHomeAdapter;
    /**
     * 1-based page of dynamics last requested. refreshData resets it, and loadData advances it and
     * rolls it back when a page comes back empty or fails.
     */
    private int mPage = 1;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_main;
    }

    @Override
    protected void main() {
        super.main();
        init();
    }

    private void init() {
        //判断是否自己的主页
        mToUid = getIntent().getStringExtra("toUid");
        // An empty or missing extra counts as another user's page.
        mSelf = !TextUtils.isEmpty(mToUid) && mToUid.equals(CommonAppConfig.getInstance().getUid());

        // The own profile is not shown here, so the activity closes before any view is bound or
        // any request is sent.
        if (mSelf) {
            finish();
            return;
        }

        mViewNoData = findViewById(R.id.v_empty);

        //设置偏量
        mIvParallax = findViewById(R.id.iv_parallax);

        // Measured sizes are 0 before the first layout pass, so they are read in a runnable posted
        // to the view's queue. Until it runs, both fields stay 0.
        mIvParallax.post(new Runnable() {
            @Override
            public void run() {
                mParallaxWidth = mIvParallax.getMeasuredWidth();
                mParallaxHeight = mIvParallax.getMeasuredHeight();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);

        iv_vip_icon = findViewById(R.id.iv_vip_icon);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            private int h = DpUtil.dp2px(300);
            // colorPrimary with its alpha byte cleared, so the scroll listener can OR in an alpha
            // computed from scroll distance.
            private int color_2 = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)&0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates stop once the last position reached h. Because scrollY is clamped before
                // being stored, lastScrollY never exceeds h, and a jump past h still ends fully
                // opaque. Scrolling back under h resumes updates from the next event.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    // Alpha grows linearly with scroll. With h of 900px and a scroll of 450px,
                    // alpha is 255 * 450 / 900 = 127, so the toolbar is about half opaque.
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color_2);
                    // The image moves up at the same rate as the content, starting from mOffset.
                    mIvParallax.setTranslationY(mOffset - mScrollY);
                }

                lastScrollY = scrollY;
            }
        });

        //初始化刷新区域
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is off while the list does not fill the screen, and the footer stays attached
        // after loading finishes.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Pull-down reloads page 1 and pull-up appends the next page; the header drag also drives
        // the toolbar fade and the image stretch.
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The toolbar fades out as the header is pulled. percent is capped at 1, so alpha
                // stops at 0 instead of going negative.
                toolbar.setAlpha(1 - Math.min(percent, 1));
                ViewGroup.LayoutParams lp = mIvParallax.getLayoutParams();
                // Width grows 0.7px per pixel of pull: with width 1080 and offset 100 it becomes
                // 1150.
                lp.width = (int) (mParallaxWidth + 0.7d * offset);
                // Keeps the image's proportions: with width 1080, height 600 and offset 100, the
                // height becomes 600 * 1160 / 1080 = 644.
                lp.height = (int) (mParallaxHeight * ((mParallaxWidth + 0.8d * offset) / mParallaxWidth));//根据原来的比例适当降低上升速度
                mIvParallax.setLayoutParams(lp);
            }
        });

        //RecyclerView
        mDynamicRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mDynamicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));


        mBtnBottomContainer = findViewById(R.id.ll_bottom_btn);
        mBtnFollow = (TextView) findViewById(R.id.btn_bottom_follow);
        mRlOtherTitle = findViewById(R.id.rl_other_title);
        mGiftNum = (TextView) findViewById(R.id.gift_num);
        mBtnOptionMore = findViewById(R.id.btn_option_more);

        mLlMineTitle = findViewById(R.id.ll_mine_title);


        // The list of this user's dynamics. refreshData replaces its rows and loadData appends to
        // them.
        mUserHomeAdapter = new UserHomeMainAdapter(mContext,1);

        mDynamicRecyclerView.setAdapter(mUserHomeAdapter);

        mAvatar = findViewById(R.id.avatar);


        mBtnSetMyAttractiveTag = findViewById(R.id.tv_attractivev_tag);
        mBtnSetMyAttractiveTag.setOnClickListener(this);
        ll_auto_wrapper = findViewById(R.id.ll_auto_wrapper);
        ll_tags_wrapper = findViewById(R.id.ll_tags_wrapper);


        mTimeAndDynamicNums = (TextView) findViewById(R.id.tv_time_nums);
        mName = (TextView) findViewById(R.id.name);
        mFollow = (TextView) findViewById(R.id.follow);
        mFans = (TextView) findViewById(R.id.fans);
        mVVisit = findViewById(R.id.btn_visit);
        mVGiftNum = findViewById(R.id.btn_gift);
        mVisit = (TextView) findViewById(R.id.visit);
        mVisitNew = (TextView) findViewById(R.id.visit_new);
        View btnAvatar = findViewById(R.id.btn_avatar);
        findViewById(R.id.btn_follow).setOnClickListener(this);
        findViewById(R.id.btn_fans).setOnClickListener(this);
        //我的
        findViewById(R.id.btn_open_vip).setOnClickListener(this);
        findViewById(R.id.btn_gift_list).setOnClickListener(this);
        // Button labels that setFollowState switches between.
        mFollowString = WordUtil.getString(R.string.follow);
        mFollowingString = WordUtil.getString(R.string.following);
        // The own-profile layout shows visitor count, avatar editing and the tag button, and hides
        // the bottom bar.
        if (mSelf) {
            mVVisit.setVisibility(View.VISIBLE);
            mVGiftNum.setVisibility(View.INVISIBLE);
            if(mLlMineTitle.getVisibility()!=View.VISIBLE){
                mLlMineTitle.setVisibility(View.VISIBLE);
            }
            mRlOtherTitle.setVisibility(View.INVISIBLE);
            mBtnSetMyAttractiveTag.setVisibility(View.VISIBLE);
            btnAvatar.setVisibility(View.VISIBLE);
            btnAvatar.setOnClickListener(this);
            findViewById(R.id.btn_visit).setOnClickListener(this);
            if (mBtnBottomContainer.getVisibility() == View.VISIBLE) {
                mBtnBottomContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            mVVisit.setVisibility(View.INVISIBLE);
            mVGiftNum.setVisibility(View.VISIBLE);
            mLlMineTitle.setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_edit_name).setVisibility(View.GONE);
            mRlOtherTitle.setVisibility(View.VISIBLE);
            mBtnSetMyAttractiveTag.setVisibility(View.INVISIBLE);
            mBtnOptionMore .setOnClickListener(this);
            btnAvatar.setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_pri_msg).setOnClickListener(this);
            findViewById(R.id.btn_bottom_follow).setOnClickListener(this);
            findViewById(R.id.btn_gift).setOnClickListener(this);
            mBtnBottomContainer.setVisibility(View.VISIBLE);
        }
        // The first load starts after every view is bound, because its callbacks write into those
        // views.
        refreshData();
        EventBus.getDefault().register(this);
    }

    /**
     * Restarts paging at 1. On success it replaces the adapter rows, reloads the header and
     * toggles the empty view.
     */
    private void refreshData() {
        L.e(TAG,"refreshData--->");
        mPage = 1 ;
        MainHttpUtil.getOtherDynamics(mToUid, mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    //动态
                    List<MyDynamicBean> dynamicBeans = JSON.parseArray(Arrays.toString(info), MyDynamicBean.class);

                    if(mUserHomeAdapter != null){
                        mUserHomeAdapter.refreshData(dynamicBeans);
                    }

                    // Runs after every successful page-1 load, so a pull-to-refresh also refreshes
                    // the header.
                    loadUserInfo();

                    // A null or empty first page shows the empty view.
                    if (dynamicBeans == null || dynamicBeans.size() == 0) {
                        mViewNoData.setVisibility(View.VISIBLE);
                    } else {
                        mViewNoData.setVisibility(View.INVISIBLE);
                    }
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the header's refresh indicator.
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh(true);
                }
            }
        });
    }

    /**
     * Advances mPage before the request. An empty page, a non-zero code or an error rolls it back,
     * so the next pull asks for the same page again. For example, if page 3 comes back empty,
     * mPage returns to 2 and the next load-more requests 3 again.
     */
    private void loadData(){
        L.e(TAG,"refreshData--->");
        mPage++ ;
        MainHttpUtil.getOtherDynamics(mToUid, mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<MyDynamicBean> dynamicBeans = JSON.parseArray(Arrays.toString(info), MyDynamicBean.class);
                    if (dynamicBeans == null || dynamicBeans.size() <= 0) {
                        // The mPage > 1 guard keeps the counter at 1 or above.
                        if(mPage > 1){
                            mPage -- ;
                        }
                        return;
                    }
                    if(mUserHomeAdapter != null){
                        // Adds the page after the rows already shown.
                        mUserHomeAdapter.insertList(dynamicBeans);
                    }
                } else {
                    if(mPage > 1){
                        mPage -- ;
                    }
                }
            }
            @Override
            public void onError() {
                super.onError();
                if(mPage > 1){
                    mPage -- ;
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the footer's loading indicator.
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore(true);
                }
            }
        });
    }


    /**
     * 获取主页信息
     */
    private void loadUserInfo() {
        MainHttpUtil.getUserHome(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only the first info element is read, as the profile object. obj is kept
                    // because the follow flag is read from it directly.
                    JSONObject obj = JSON.parseObject(info[0]);
                    final UserBean u = JSON.toJavaObject(obj, UserBean.class);
                    mUserBean = u;//设置用户信息
                    ImgLoader.displayAvatar(mContext, u.getAvatarThumb(), mAvatar);
                    mName.setText(u.getUserNiceName());


                    // Shows the VIP icon only when the profile's vip info says so, and hides it
                    // otherwise.
                    if(u.getVipinfo().isVip()){//是vip
                        if(iv_vip_icon.getVisibility() != View.VISIBLE){
                            iv_vip_icon.setVisibility(View.VISIBLE);
                        }
                    }else if(iv_vip_icon.getVisibility() == View.VISIBLE){
                        iv_vip_icon.setVisibility(View.INVISIBLE);
                    }
                    mTimeAndDynamicNums.setText(u.getExitAndDynamicNum());// 几小时前 | 动态 123
                    // Counts are formatted by StringUtil.toWan before display.
                    mFollow.setText(StringUtil.toWan(u.getFollowNum()));//关注数
                    mFans.setText(StringUtil.toWan(u.getFansNum()));
                    if (mSelf) {
                        mVisit.setText(StringUtil.toWan(u.getVisitNums()));
                        int visitNew = u.getNewNums();
                        // New visits show as "+n" only when the count is positive.
                        if (visitNew > 0) {
                            mVisitNew.setText("+" + StringUtil.toWan(visitNew));
                            mVisitNew.setVisibility(View.VISIBLE);
                        } else {
                            mVisitNew.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mGiftNum.setText(u.getGiftNums());
                    }

                    //吸引力标签
                    if (u.getGravitionList() != null && u.getGravitionList().size() > 0) {
                        ll_tags_wrapper.setVisibility(View.VISIBLE);
                        mBtnSetMyAttractiveTag.setVisibility(View.INVISIBLE);
                        ll_auto_wrapper.post(new Runnable() {
                            @Override
                            public void run() {

                                addAttractiveTagsTextView(u.getGravitionList());

                            }
                        });


                    } else {
                        ll_tags_wrapper.setVisibility(View.INVISIBLE);
                    }


                    // isattent of 1 makes the button show the "following" label.
                    setFollowState(obj.getIntValue("isattent"));
                } else {
                    // A non-zero code shows the server message and leaves the header as it was.
                    ToastUtil.show(msg);
                }
            }
        });
    }







    /**
     * Ids given to the image buttons built in addAttractiveTagsTextView; onClick tells them apart
     * from layout views by these values.
     */
    private int btn_add_attractive_tags = 98765422;
    private TextView mBtnSetMyAttractiveTag;
    private int btn_go_edit_tags = 98765411;

    /**
     * 代码创建并添加标签
     *
     * @param tags
     */
    private void addAttractiveTagsTextView(List<BaseInfoGravitionBean> tags){
        // Rebuilds one row of tags that fits ll_auto_wrapper's current width. The row ends with
        // the tag-list icon, preceded by the add-tag icon on the own profile.
        if (ll_auto_wrapper != null) {

            ll_auto_wrapper.removeAllViews();
            // Width budget in pixels; each added child subtracts its expected width.
            int remainWidth = ll_auto_wrapper.getWidth();
            ImageView btn_add_sigal_tag = new ImageView(mContext);
            ImageView i_go_edit_tags = new ImageView(mContext);
            LinearLayout.LayoutParams lp_add_sigal_tag = new LinearLayout.LayoutParams(DpUtil.dp2px(20), DpUtil.dp2px(20));
            lp_add_sigal_tag.leftMargin = DpUtil.dp2px(5);
            if (mSelf) {
                btn_add_sigal_tag.setId(btn_add_attractive_tags);
                btn_add_sigal_tag.setImageResource(R.mipmap.ic_main_me_add_tag);
                btn_add_sigal_tag.setOnClickListener(this);
                btn_add_sigal_tag.setLayoutParams(lp_add_sigal_tag);
                // Each icon reserves 30dp: its 20dp width, its 5dp margin, and slack.
                remainWidth -= DpUtil.dp2px(30);
            }


            i_go_edit_tags.setId(btn_go_edit_tags);
            i_go_edit_tags.setImageResource(R.mipmap.ic_main_me_to_tags);
            i_go_edit_tags.setOnClickListener(this);
            i_go_edit_tags.setLayoutParams(lp_add_sigal_tag);
            remainWidth -= DpUtil.dp2px(30);


            for (int i = 0; i<tags.size();i++) {
                // Tags stop once less than 40dp remains.
                if (remainWidth < DpUtil.dp2px(40)) {//小于40不再添加
                    break;
                }
                TextView valueTV = new TextView(mContext);
                valueTV.setSingleLine(true);
                valueTV.setEllipsize(TextUtils.TruncateAt.END);
                valueTV.setTextSize(14);
                valueTV.setText(tags.get(i).getName());
                valueTV.setPadding(DpUtil.dp2px(5), 0, DpUtil.dp2px(5), 0);
                valueTV.setTextColor(ResourceUtil.getColor(R.color.white));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                lp.leftMargin = DpUtil.dp2px(5);
                valueTV.setLayoutParams(lp);
                valueTV.setBackground(ResourceUtil.getDrawable(R.drawable.bg_transparent_oval_gray, false));


                // Expected width is the text width plus 15dp, which is the 10dp padding plus the
                // 5dp margin. With a 300dp row and one icon, 270dp remains; a tag whose text is
                // 50dp costs 65dp, leaving 205dp.
                int currentExpectWidth = (int) valueTV.getPaint().measureText(valueTV.getText().toString()) + DpUtil.dp2px(15);
                ll_auto_wrapper.addView(valueTV);
                // A tag that does not fit is still added, but it is narrowed to the remaining
                // width minus 10px and ellipsized, and no further tags are added.
                if (currentExpectWidth > remainWidth) {
                    valueTV.setWidth(remainWidth-10);
                    break;
                } else {
                    remainWidth -= currentExpectWidth;
                }

            }


            if (mSelf) {
                ll_auto_wrapper.addView(btn_add_sigal_tag);
            }
            // Icons are added after the tags so they sit at the end of the row.
            ll_auto_wrapper.addView(i_go_edit_tags);

            ((LinearLayout.LayoutParams)ll_auto_wrapper.getLayoutParams()).gravity = Gravity.CENTER;
            ll_auto_wrapper.requestLayout();//重新设置由子代构成的大小

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        // The more-options button is checked on its own and does not match any branch of the chain
        // below.
        if(vId == R.id.btn_option_more){
            showBottomDialog();
        }
        if (v.getId() == R.id.btn_avatar) {
            EditAvatarActivity.forward(mContext);
        } else if (v.getId() == R.id.btn_follow) {
            forwardFollow();
        } else if (v.getId() == R.id.btn_fans) {
            forwardFans();
        } else if (v.getId() == R.id.btn_visit) {
            forwardVisit();
        } else if (v.getId() == btn_add_attractive_tags) {
            EditMyAttractiveTagActivity.forward(mContext);
        } else if (v.getId() == btn_go_edit_tags) {
            openAttractiveTag();
        } else if (v.getId() == R.id.btn_bottom_follow) {
            clickFollow();
        } else if (v.getId() == R.id.btn_pri_msg) {
            clickChat();
        }  else if (v.getId() == R.id.btn_gift_list) {
        clickGiftWall();
        } else if (v.getId() == R.id.btn_open_vip) {
            // The VIP screen opens only on the own profile.
            if(mSelf){
                SuperVipActivity.forward(mContext);
            }
        }else if (v.getId() == R.id.btn_gift) {
            clickGiftWall();
        }
    }

    /**
     * 私信
     */
    private void clickChat() {
        if (mUserBean != null) {
            // The chat screen receives the profile along with its follow and block flags, each
            // turned into a boolean by comparing with 1.
            ChatRoomActivity.forward(mContext, mUserBean, mUserBean.getIsFollow() == 1, mUserBean.getIsblack() == 1, true);
        }
    }

    /**
     * 礼物墙
     */
    private void clickGiftWall() {
        // Passes the loaded profile bean to the gift wall.
        GiftWallActivity.forward(mContext, mUserBean);
    }


    /**
     * 关注按钮点击
     */
    private void clickFollow() {
        // No callback is given, so the button text changes here only when a FollowEvent reaches
        // onFollowEvent.
        CommonHttpUtil.setAttention(mToUid, null);
    }


    /**
     * 关注改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Only this page's user's follow changes the button and flags; the dynamics follow below.
        if (e.getToUid().equals(mToUid)) {
            setFollowState(e.getAttention());
            if (mUserBean != null) {
                mUserBean.setIsFollow(e.getAttention());
                // Following a user also clears the blocked flag on the local profile.
                if (e.getAttention() == 1) {
                    mUserBean.setIsblack(0);
                }
            }
        }
        // The event's follow state is copied to every loaded dynamic written by the event's user.
        if(mUserHomeAdapter.getSize() == 0){
            return;
        }
        List<MyDynamicBean> data= mUserHomeAdapter.getData();
        for(MyDynamicBean item : data){
            if(StringUtil.equals(item.getUid(),e.getToUid())){
                item.setIsattent(e.getAttention());
            }
        }
    }


    /**
     * 拉黑改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(BlackEvent e) {
        if (e.getToUid().equals(mToUid)) {
            // Nothing is changed until the profile has loaded.
            if (e == null || mUserBean == null) {
                return;
            }
            int isBlack = e.getIsBlack();
            // Blocking clears both follow flags and sets the button back to the "follow" label.
            if (isBlack == 1) {
                mUserBean.setIsFollow(0);

                mUserBean.setIsattent(0);
                setFollowState(mUserBean.getIsFollow());
            }
            mUserBean.setIsblack(isBlack);
        }
    }

            /**
             * 动态点赞改变,包括点赞数和是否点赞了
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onDynamicLikeEvent(DynamicLikeEvent e) {
                // Nothing to update when the list is empty.
                int size = mUserHomeAdapter.getSize();
                if (size <= 0) {
                    return;
                }
                // Events posted by MyDynamicAdapter are skipped.
                if (e.compare(MyDynamicAdapter.class.getName())) {//动态适配器发出的修改不处理
                    return;
                }
                List<MyDynamicBean> dataList = mUserHomeAdapter.getData();
                // Only the first row with the event's dynamic id gets the new like state and
                // count, and only that row is redrawn.
                for (int i = 0; i < size; i++) {
                    DynamicBean bean = dataList.get(i);
                    if (StringUtil.equals(bean.getId(), e.getDynamicId())) {
                        bean.setIslike(e.getIsLike());
                        bean.setLikes(e.getLikesNum());
                        mUserHomeAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }


    /**
     * 动态评论数改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicCommentEvent(DynamicCommentEvent e) {
        L.e(TAG, e.getId());
        // The whole list reloads from page 1, which also resets load-more paging.
        refreshData();//重新刷新
    }

    /**
     * 动态删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDeleteEvent(DynamicDeleteEvent e) {
        // As with comments, a deletion reloads from page 1 instead of removing a single row.
        refreshData();
    }

    private void openAttractiveTag() {
        // Opens the tag list for the user shown.
        new MyAttractiveTagListDialogFragment().setToUid(mToUid).show(getSupportFragmentManager());
    }

    /**
     * 查看访问列表
     */
    private void forwardVisit() {
        // Opens the visitor list without a uid.
        MyMeetActivity.forward(mContext);
    }

    /**
     * 查看关注的人
     */
    private void forwardFollow() {
        FollowActivity.forward(mContext,mToUid);
    }

    /**
     * 查看粉丝
     */
    private void forwardFans() {
        FansActivity.forward(mContext, mToUid);
    }

    /**
     * A value of 1 shows the "following" label, and any other value shows "follow".
     */
    private void setFollowState(int isFollow) {
        if (isFollow == 1) {
            if (mBtnFollow != null) {
                mBtnFollow.setText(mFollowingString);
            }
        } else {
            if (mBtnFollow != null) {
                mBtnFollow.setText(mFollowString);
            }
        }
    }

    /***
     * 展示某用户相关
     */
    private void showBottomDialog() {
        // The block label depends on the loaded profile, so the menu does not open before
        // loadUserInfo succeeds.
        if(null == mUserBean){
            return;
        }
        final int isBlack = mUserBean.getIsblack();
        // The label shows the current block state; isBlack is captured when the menu is built.
        final String blackStr = isBlack==1?getString(R.string.black_ing):getString(R.string.black);
        final String reportStr = getString(R.string.report);
        BottomDealFragment.DialogButton blackButton = new BottomDealFragment.DialogButton(blackStr, new BottomDealFragment.ClickListnter() {
            @Override
            public void click(View v) {
                // When not blocked, the click goes through showBlackDialog. When already blocked,
                // it sends setBlack for mToUid directly. mUserBean's flag changes only in
                // onBlackEvent.
                if(isBlack == 0){
                    showBlackDialog();
                }else {
                    CommonHttpUtil.setBlack(mToUid);
                }
            }
        });
        blackButton.setTextColor(getResources().getColor(R.color.dialog_list_normal_textcolor));

        BottomDealFragment.DialogButton reportButton = new BottomDealFragment.DialogButton(reportStr, new BottomDealFragment.ClickListnter() {
            @Override
            public void click(View v) {
                UserReportActivity.forward(mContext,mToUid);
            }
        });
        reportButton.setTextColor(getResources().getColor(R.color.dialog_list_normal_textcolor));

        BottomDealFragment bottomDealFragment = new BottomDealFragment();
        // The menu lists block first, then report.
        bottomDealFragment.setDialogButtonArray(blackButton,reportButton);
        bottomDealFragment.show(getSupportFragmentManager());
    }

    private void showBlackDialog() {
        // Sends the block request for the user shown.
        CommonHttpUtil.setBlack(mToUid);
    }
}
