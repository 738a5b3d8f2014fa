/*
 * Stand-in for com.youth.banner.Banner of the Banner library (not available here): a ViewPager
 * with one page per item, each an ImageView filled by the ImageLoader.
 */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which is a FrameLayout that by default turns its pages on a timer
 * and loops, this stub is a plain ViewPager that moves only when swiped.
 */
public class Banner extends ViewPager {

    private ImageLoader mImageLoader;
    private List<?> mList = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageLoader.displayImage(getContext(), mList.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Shows these items; null shows none.
     */
    public void update(List<?> list) {
        mList = list == null ? new ArrayList<>() : list;
        getAdapter().notifyDataSetChanged();
    }
}
