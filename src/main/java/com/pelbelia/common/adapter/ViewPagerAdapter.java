/*
 * Pager adapter over a fixed list of views, one per page. The key object of each page is its view
 * itself, so isViewFromObject is a plain identity test.
 */
package com.pelbelia.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Pages of a ViewPager: the given views, one per page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<FrameLayout> mViewList;

    public ViewPagerAdapter(List<FrameLayout> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The view joins the container when its page is built and leaves it in destroyItem. It is
        // therefore attached only while its page is live.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
