/*
 * Shows the user's favorites of type 1 as a vertical list of goods cards, and tapping a card opens
 * the goods detail screen. initSetting builds the adapter and wires the refresh layout so that
 * pull-to-refresh and load-more both call load. It then starts a refresh at once. load sends uid,
 * token and type 1, encrypted, to MeApi.myFav and replaces the whole adapter list with the "fav"
 * array from the reply. Every outcome stops the refresh layout's spinners. No page number is sent,
 * so each call fetches the full list again.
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
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Collection;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Collection0Fragment extends BaseFragment {

    /**
     * ButterKnife fills these from the common_list layout and sets them back to null on unbind,
     * which is why the callbacks check mRefreshLayout.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in initSetting with no data; each successful load swaps in the full list.
     */
    private BaseQuickAdapter<Collection, BaseViewHolder> mAdapter;

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        // The ids refreshLayout and recyclerView must exist in this layout, because ButterKnife
        // fails when a required bound view is missing.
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
        // A vertical linear layout puts one goods card on each row.
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Passing null as the initial data leaves the list empty until the first reply arrives.
        mAdapter = new BaseQuickAdapter<Collection, BaseViewHolder>(R.layout.item_goods, null) {
            @Override
            protected void convert(BaseViewHolder holder, Collection data) {
                ImageLoader.load(data.getPic(), holder.getView(R.id.cover));
                // Prefixes the price with the yuan sign and a space, so a price of 19.9 shows as
                // "¥ 19.9". setGone with false hides discount and view_num (GONE) on every
                // favorite row.
                holder.setText(R.id.name, data.getTitle()).setText(R.id.vip_price, "\u00a5 " + data.getPrice())
                        .setGone(R.id.discount, false)
                        .setGone(R.id.view_num, false);
                // Registers the card root so taps reach the item-child listener below rather than
                // a plain item-click listener.
                holder.addOnClickListener(R.id.goods_item_layout);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.goods_item_layout) {
                    Bundle bundle = new Bundle();
                    // The favorite's type_id is sent as goods_id, and the detail screen reads that
                    // key.
                    bundle.putInt("goods_id", mAdapter.getItem(position).getType_id());
                    startActivity(GoodsDetailActivity.class, bundle);
                }
            }
        });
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
        // autoRefresh fires onRefresh, so the first load runs without the user pulling.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Refresh passes false and load-more passes true, but the request built below is the same in
     * both cases.
     */
    private void load(boolean next) {
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        // Selects which favorites this tab lists; Collection1Fragment sends 2 instead.
        params.put("type", 1);
        HttpHelper.getInstance()
                .getService(MeApi.class)
                .myFav(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Retrofit gives a null body when no response was parsed, for example on a
                        // non-2xx status. The spinners still have to be stopped, or the layout
                        // keeps showing progress.
                        if (response.body() == null) {
                            // The answer can arrive after unbind has set the bound views to null.
                            if (mRefreshLayout == null) return;
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            return;
                        }
                        // getAlldata holds the reply as JSON text, and "status" and "data" are
                        // read from it.
                        JSONObject resultObj = JSON.parseObject(response.body().getAlldata());
                        // Checks the state first so that only an animation that is actually
                        // running gets finished.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // Only status 1 updates the list. Any other status leaves the current rows
                        // as they are, with the spinners already stopped.
                        if (resultObj.getIntValue("status") == 1) {
                            List<Collection> data = JSON
                                    .parseArray(JSON.toJSONString(resultObj.getJSONObject("data").getJSONArray("fav")), Collection.class);
                            // setNewData replaces the rows, so a load-more shows the same list
                            // again instead of appending to it.
                            mAdapter.setNewData(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Shown on a network error or an exception in the call. The message means
                        // "network request failed".
                        toast("网络请求失败");
                    }
                });
    }
}
