/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader of the SmartRefreshLayout library
 * (not available here): the header type of onHeaderMoving; the stand-in has no header.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
