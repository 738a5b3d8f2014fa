package com.pelbelia.common.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A holder that shows a list or page; loadData() (re)loads it.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }
}
