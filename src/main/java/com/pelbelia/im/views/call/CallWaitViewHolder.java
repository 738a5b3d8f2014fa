package com.pelbelia.im.views.call;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;

/**
 * The view of a call waiting for its peer; a call screen gives its layout.
 */
public abstract class CallWaitViewHolder extends AbsViewHolder {

    public CallWaitViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
