/*
 * Shows a bottom-anchored dialog, 500 dp tall, with two swipeable pages titled by the miyou and
 * chat_recent strings, and builds each page's content only when it is first shown. init creates
 * one empty FrameLayout per page, gives the frames to a ViewPager, and binds a MagicIndicator tab
 * strip to that pager, so tapping a title and swiping both move the pager and the strip together.
 * Each page selection calls loadPageData. On a page's first visit it creates a
 * PartyInviteUserChildViewHolder with the page index and mStream, and on every visit it asks that
 * holder to load its data. setStream has to run before init, because the holders read mStream only
 * when they are created.
 */
package com.pelbelia.live.ui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.view.PartyInviteUserChildViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PartyInviteUserDialogFragment extends AbsDialogFragment {
    /**
     * Number of pages. It must match the length of mTitles built in init, because the navigator
     * counts titles while the pager counts frames.
     */
    private static final int PAGE_COUNT = 2;
    private MagicIndicator mIndicator;
    protected List<FrameLayout> mViewList;
    /**
     * Holders indexed by page position and filled lazily by loadPageData; a null slot means that
     * page has not been shown yet.
     */
    private AbsMainViewHolder[] mViewHolders;
    private ViewPager mViewPager;
    private PartyInviteUserChildViewHolder mMiYouViewHolder;
    private PartyInviteUserChildViewHolder mChatViewHolder;
    private String[] mTitles;
    /**
     * Stream value handed to each child holder when it is created; changing it later does not
     * reach holders that already exist.
     */
    private String mStream;

    /**
     * Returns this so the call can be chained when the dialog is built.
     */
    public PartyInviteUserDialogFragment setStream(String stream) {
        mStream = stream;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_invite_user;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(500);
        // The window fills the screen width, is 500 dp tall, sits on the bottom edge and opens
        // with the bottom-to-top animation.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        mTitles = new String[]{WordUtil.getString(R.string.miyou), WordUtil.getString(R.string.chat_recent)};
        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsMainViewHolder[PAGE_COUNT];
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // With only two pages, a limit of 1 keeps both frames alive once they have been built, so
        // switching tabs does not destroy a holder's views.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        // Only page selection is used here; it creates or reloads the selected page through
        // loadPageData.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createIPagerTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIPagerIndicator(context);
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scroll and selection, so swiping updates
        // the highlighted title.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Setting page 0 on a pager already at 0 does not fire onPageSelected, so the first page
        // is loaded explicitly on the next line.
        mViewPager.setCurrentItem(0);
        loadPageData(0);
    }

    /**
     * Draws a short rounded line in the global colour under the selected title, with all sizes
     * converted from dp through DpUtil.
     */
    protected IPagerIndicator createIPagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setXOffset(DpUtil.dp2px(10));
        indicator.setYOffset(DpUtil.dp2px(3));
        indicator.setLineWidth(DpUtil.dp2px(5));
        indicator.setLineHeight(DpUtil.dp2px(2));
        indicator.setRoundRadius(DpUtil.dp2px(10));
        indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
        return indicator;
    }

    /**
     * Builds the title for index, fading from gray1 to textColor as it becomes selected. Tapping
     * it moves the pager to that page, and the page listener then calls loadPageData.
     */
    protected IPagerTitleView createIPagerTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
        titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor));
        titleView.setText(mTitles[index]);
        titleView.setTextSize(14);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }

            }
        });
        return titleView;
    }

    /**
     * Creates the holder for position on its first request, adds it to that page's frame and
     * subscribes it to the activity lifecycle, then calls loadData on every request, so returning
     * to a tab reloads it. Example: the first swipe to page 1 builds mChatViewHolder with type 1
     * and loads it, and a swipe back to 0 reuses mMiYouViewHolder and only reloads. It returns
     * without doing anything before init has built the arrays, or when no holder type matches
     * position.
     */
    protected void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout fl = mViewList.get(position);
                if (fl == null) {
                    return;
                }
                if (position == 0) {
                    mMiYouViewHolder = new PartyInviteUserChildViewHolder(mContext, fl, 0, mStream);
                    vh = mMiYouViewHolder;
                }
                if (position == 1) {
                    mChatViewHolder = new PartyInviteUserChildViewHolder(mContext, fl, 1, mStream);
                    vh = mChatViewHolder;
                }
                if (vh == null) {
                    return;
                }
                // Caching the holder means later selections of this page skip creation and only
                // reload its data.
                mViewHolders[position] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            } else {
                return;
            }
        }
        if (vh != null) {
            vh.loadData();
        }
    }

}
