/*
 * An abstract base for list views on the my-meet screen; it only forwards the context and parent
 * view to AbsMainViewHolder.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsMainViewHolder;

/**
 * A list of the my-meet screen.
 */
public abstract class AbsMeetListViewHolder extends AbsMainViewHolder {

    public AbsMeetListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
