/*
 * Stand-in for com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener of the
 * SmartRefreshLayout library (not available here): the callbacks of a SmartRefreshLayout, each
 * doing nothing until overridden.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener {

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /** The header moved by offset pixels (the stand-in has no header and never calls this). */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
