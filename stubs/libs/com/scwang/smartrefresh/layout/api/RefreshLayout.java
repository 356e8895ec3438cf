package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's api.RefreshLayout: the refresh layout as its listeners see
 * it (the listeners get the layout that called them).
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);

    boolean isRefreshing();

    boolean isLoading();
}
