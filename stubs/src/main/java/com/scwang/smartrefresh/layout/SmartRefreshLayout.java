/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of the SmartRefreshLayout library
 * (not available here): a FrameLayout around one content view. Pulling the content down at its top
 * refreshes, pulling it up at its end loads more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    // How far (px) the content must be pulled.
    private final int mTrigger;
    private SimpleMultiPurposeListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mLoadMoreWhenNotFull = true;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enable) {
        mLoadMoreWhenNotFull = enable;
    }

    /** No effect: the stand-in has no footer view. */
    public void setEnableFooterFollowWhenLoadFinished(boolean enable) {
    }

    /** No effect: the stand-in never bounces. */
    public void setEnableOverScrollBounce(boolean enable) {
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mListener = listener;
    }

    /** Refreshes, as a pull down does. */
    public void autoRefresh() {
        if (mEnableRefresh && !mLoading && mListener != null) {
            mLoading = true;
            mListener.onRefresh(this);
        }
    }

    /** Loads more, as a pull up at the end does. */
    public void autoLoadMore() {
        if (mEnableLoadMore && !mLoading && mListener != null) {
            mLoading = true;
            mListener.onLoadMore(this);
        }
    }

    public void finishRefresh(boolean success) {
        mLoading = false;
    }

    public void finishLoadMore(boolean success) {
        mLoading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        }
        View content = getChildAt(0);
        float dy = e.getY() - mDownY;
        // Only a pull past the content's edge is taken; content that cannot scroll is "not full".
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && (dy > mTouchSlop && !content.canScrollVertically(-1)
                || dy < -mTouchSlop && !content.canScrollVertically(1) && (mLoadMoreWhenNotFull || content.canScrollVertically(-1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() - mDownY > mTrigger) {
            autoRefresh();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() - mDownY < -mTrigger) {
            autoLoadMore();
        }
        return true;
    }
}
