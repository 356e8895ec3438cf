/*
 * Shows a vertical, pull-to-refresh list of goods and opens GoodsDetailActivity when a row is
 * tapped. Refresh and load-more both go through load, which moves the shared page counter, posts
 * the user's uid and token to the goods index service, and then replaces or appends the adapter
 * rows depending on whether page is 1. When there is no response body or the request fails, the
 * refresh and load-more animations stop and any load-more increment of page is undone.
 * ImmersionBar is set up in initSetting and released in onDestroy.
 */
package com.velnorio.rzlife.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.ShopApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Goods;
import com.velnorio.rzlife.entity.GoodsIndex;
import com.velnorio.rzlife.util.ArithmeticUtil;
import com.velnorio.rzlife.util.EncryptUtil;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsActivity_bak extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Category passed in the launch extras, 0 when the extras lack it.
     */
    private int category_id;
    /**
     * 1-based page number shared by every load call: a refresh sets it to 1 and a load-more adds 1
     * (for example 1 to 2). A failed load-more takes it back, so the next attempt asks for the
     * same page again.
     */
    private int page;

    @Override
    protected void initSetting() {
        // Status bar styling set up here is released with ImmersionBar.destroy in onDestroy.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("商城");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with no data; load fills it through setNewData or addData. convert
        // binds one Goods to an item_goods row each time a row is shown.
        mAdapter = new BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_goods, null) {
            @Override
            protected void convert(BaseViewHolder helper, Goods item) {
                ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                // discount shown as cost / price on a scale of 10
                helper.setText(R.id.name, item.getTitle())
                        .setText(R.id.vip_price, "¥ " + item.getPrice())
                        .setText(R.id.discount, "折扣 " + ArithmeticUtil.round(item.getCost_pice() / item.getPrice() * 10, 2) + "折")
                        .setText(R.id.view_num, "人气 " + item.getView_num());
                // Registering goods_item_layout as a child click target is what makes the adapter
                // call the OnItemChildClickListener below for that view.
                helper.addOnClickListener(R.id.goods_item_layout);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.goods_item_layout) {
                    Bundle bundle = new Bundle();
                    // Reads the Goods at the tapped adapter position and passes its id under the
                    // key goods_id.
                    bundle.putInt("goods_id", mAdapter.getItem(i).getGoods_id());
                    startActivity(GoodsDetailActivity.class, bundle);
                }
            }
        });

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(true);
            }
        });
        // Starts a refresh straight away, which calls onRefresh and then load(false), so the first
        // page loads without a pull from the user.
        mRefreshLayout.autoRefresh();
    }

    /**
     * loadMore chooses the paging step: true moves to the next page, false restarts at page 1. The
     * callbacks capture it to decide whether to undo that step on failure.
     */
    private void load(boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
            // A refresh re-enables load-more after an earlier success marked the list as having no
            // more data.
            mRefreshLayout.setNoMoreData(false);
        }
        // The request body holds uid and token from App's config. It is turned into a JSON string
        // and passed through EncryptUtil.encryptSce before it is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        HttpHelper.getInstance().getService(ShopApi.class).goodsIndex(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<GoodsIndex>>() {
                    @Override
                    public void onResponse(Call<Result<GoodsIndex>> call, Response<Result<GoodsIndex>> response) {
                        // Retrofit leaves the body null when the response is not successful. That
                        // case is handled like a failure, but without a toast.
                        if (response.body() == null) {
                            // The answer can arrive after unbind has set the bound views to null.
                            if (mRefreshLayout == null) return;
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (loadMore) {
                                // Undoes the increment made at the start of load, so page still
                                // names the last page that loaded.
                                page--;
                            }
                            return;
                        }
                        // The payload arrives as a string in getAlldata and is parsed a second
                        // time. The anonymous TypeReference keeps the generic type, so fastjson
                        // builds a GoodsIndex inside the Result.
                        Result<GoodsIndex> result = JSON.parseObject(response.body().getAlldata(),
                                new TypeReference<Result<GoodsIndex>>() {
                                }.getType());
                        // Stops only the animation that is running: refresh for load(false),
                        // load-more for load(true).
                        if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                        if (mRefreshLayout.isLoading()) mRefreshLayout.finishLoadMore();
                        // Only status 1 changes the list. Any other status leaves the rows as they
                        // are and shows no message.
                        if (result.getStatus() == 1) {
                            // Page 1 replaces all rows, so a refresh drops earlier pages; later
                            // pages are appended to the end.
                            if (page == 1) {
                                mAdapter.setNewData(result.getData().getGoods());
                            } else {
                                mAdapter.addData(result.getData().getGoods());
                            }
                            mAdapter.notifyDataSetChanged();
                            // Marks the footer as having no more data after every successful
                            // response. Only a refresh clears this again.
                            mRefreshLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<GoodsIndex>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (loadMore) {
                            page--;
                        }
                        // The toast text tells the user that the network request failed.
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * Declared below its first use but shared by initSetting's item click handler and load's
     * callbacks.
     */
    private BaseQuickAdapter<Goods, BaseViewHolder> mAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Both keys default when absent: the category to 0 and the title to an empty string.
        category_id = bundle.getInt("category_id", 0);
        setTitle(bundle.getString("title", ""));
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        // The layout must contain the recyclerView and refreshLayout ids that the fields above are
        // bound to.
        return R.layout.common_list;
    }
}
