/*
 * Sets up a vertical coupon list inside a refresh layout, using the item_coupon row layout.
 * Pull-to-refresh calls load with false and load-more calls it with true. Unlike the collection
 * tabs, initSetting does not call autoRefresh, so nothing is requested until the user pulls.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.entity.Coupon;

public class Coupon0Fragment extends BaseFragment {

    /**
     * Bound from common_list by ButterKnife, which fails if the id is missing.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds Coupon rows and is created in initSetting with no data.
     */
    private BaseQuickAdapter<Coupon, BaseViewHolder> mAdapter;

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_list;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void immersionInit() {

    }

    @Override
    protected void initSetting() {
        // One coupon per row, stacked vertically.
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The null initial list leaves the adapter empty.
        mAdapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon, null) {
            @Override
            protected void convert(BaseViewHolder holder, Coupon data) {

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Load-more stays enabled, so pull-up gestures reach onLoadMore.
        mRefreshLayout.setEnableLoadMore(true);
        // One listener handles both gestures and passes true only for load-more.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                load(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load(false);
            }
        });
    }

    private void load(boolean next) {

    }
}
