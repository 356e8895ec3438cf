/*
 * Pages through the user's income and expense records, rendering each as amount, type, title and
 * time. Refresh sets page to 1 and re-enables load-more, while load-more raises page by one. load
 * sends uid, token and page to MeApi.income. A status-1 reply replaces the list on page 1 and
 * appends on later pages. A failed or rejected load-more lowers page again, so the next pull
 * retries the same page. initSetting does not start a refresh itself.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.Income;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Income0Fragment extends BaseFragment {

    /**
     * ButterKnife binds these views and clears them on unbind, which the callback guards depend
     * on.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Rows are replaced on a page-1 reply and appended on any later page.
     */
    private BaseQuickAdapter<Income, BaseViewHolder> mAdapter;
    /**
     * The page last requested: 1 after a refresh, raised by one on each load-more and lowered
     * again when that load-more fails.
     */
    private int page;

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
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // item_income is the row layout; the list starts empty.
        mAdapter = new BaseQuickAdapter<Income, BaseViewHolder>(R.layout.item_income, null) {
            @Override
            protected void convert(BaseViewHolder holder, Income data) {
                // Amount gets a yuan sign, so ex_amount 12.5 shows "¥ 12.5". consume_type 1 shows
                // "收入" (income), and any other value shows "支出" (expense).
                holder.setText(R.id.amount, "\u00a5 " + data.getEx_amount())
                        .setText(R.id.type, data.getConsume_type() == 1 ? "收入" : "支出")
                        .setText(R.id.content, data.getTitle()).setText(R.id.time, data.getTime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Load-more is enabled until a short page calls finishLoadMoreWithNoMoreData.
        mRefreshLayout.setEnableLoadMore(true);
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
        // Example: a refresh sets page to 1 and two load-mores take it to 3. If that third request
        // fails, page drops back to 2, and the next pull asks for 3 again.
        if (next) {
            page++;
        } else {
            page = 1;
            // Clears the no-more-data state left by an earlier short page, so load-more works
            // again after a refresh.
            mRefreshLayout.setNoMoreData(false);
        }
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        // page is read here, when the request is built, so each request carries the value current
        // at send time.
        params.put("page", page);
        HttpHelper.getInstance()
                .getService(MeApi.class)
                .income(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // No parsed body: both animations are stopped and a load-more's page bump
                        // is undone.
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (next) {
                                page--;
                            }
                            return;
                        }
                        // The alldata text is parsed to reach status and data.consume.
                        JSONObject resultObj = JSON.parseObject(response.body().getAlldata(), JSONObject.class);
                        // Each animation is finished only if it is running.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (resultObj.getIntValue("status") == 1) {
                            List<Income> data = JSON.parseArray(JSON.toJSONString(resultObj.getJSONObject("data")
                                    .getJSONArray("consume")), Income.class);
                            // page 1 means this reply answers a refresh, so the list is replaced
                            // rather than extended.
                            if (page == 1) {
                                mAdapter.setNewData(data);
                            } else {
                                mAdapter.addData(data);
                            }
                            // A reply with fewer than 5 rows ends paging. For example, 3 rows on
                            // page 4 switch the footer to no more data, and load-more stops until
                            // the next refresh.
                            if (data.size() < 5) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (next) {
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Same rollback as for a missing body, then a toast meaning "network
                        // request failed".
                        if (next) {
                            page--;
                        }
                        toast("网络请求失败");
                    }
                });
    }
}
