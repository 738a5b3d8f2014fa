/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of the SmartRefreshLayout library
 * (not available here): the layout handed to the listener's callbacks.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
