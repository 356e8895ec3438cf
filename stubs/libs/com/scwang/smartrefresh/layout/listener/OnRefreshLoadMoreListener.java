package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout's listener.OnRefreshLoadMoreListener: both callbacks in one.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
