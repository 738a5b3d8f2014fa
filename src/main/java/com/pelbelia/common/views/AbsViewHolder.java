/*
 * Keeps the context, parent and inflated content view that subclasses fill in init and show with
 * addToParent.
 */
package com.pelbelia.common.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of screen inflated from getLayoutId() for a parent view. The constructor runs
 * processArguments(args), inflates the layout, then init().
 */
public abstract class AbsViewHolder {

    protected String mTag;
    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mTag = getClass().getSimpleName();
        mContext = context;
        mParentView = parentView;
        // Runs from the superclass constructor, before the subclass's own field initializers, so
        // both processArguments and init see those fields unset; GiftAnimViewHolder's mHide, for
        // one, is null during init.
        processArguments(args);
        // attachToRoot false takes the parent's layout params without adding the view; addToParent
        // adds it later.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected View findViewById(int res) {
        return mContentView.findViewById(res);
    }

    protected void setOnClickListner(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void addToParent() {
        // Adds only if the view is not attached anywhere, so repeated calls don't throw.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    /**
     * Valid only when the context passed in is a FragmentActivity; any other context throws a
     * ClassCastException here.
     */
    public FragmentActivity getActivity() {
        return (FragmentActivity) mContext;
    }

    protected void finishActivity() {
        ((Activity) mContext).finish();
    }

    public void onStart() {
    }

    public void onDestroy() {
    }
}
