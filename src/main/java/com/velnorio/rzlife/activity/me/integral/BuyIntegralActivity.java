/*
 * Lists integral offers for sale in a paged RecyclerView and opens IntegralDetailActivity for a
 * tapped row. Paging uses the adapter's own load-more footer; the SmartRefreshLayout's refresh and
 * load-more are both turned off. load sends an encrypted request with uid, token and page. It
 * replaces the list on page 1 or appends to it otherwise, and ends paging when a page has fewer
 * than 10 entries. A BuyIntegralEvent received on the main thread reloads from page 1, which is
 * how a finished purchase in BuyActivity refreshes this list.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.SellIntegral;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class BuyIntegralActivity extends BaseActivity {

    /**
     * One-based number of the page last requested. A reload sets it to 1, and load-more raises it
     * and lowers it again when the request fails.
     */
    private int page;
    private BaseQuickAdapter<SellIntegral, BaseViewHolder> mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("买积分");

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);

        // Fills in seller, amount, unit price, expiry and total for each offer. Amount and total
        // are coloured through Html.fromHtml font tags. base_root is registered for child clicks
        // so that a tap anywhere on the row reaches the listener below.
        mAdapter = new BaseQuickAdapter<SellIntegral, BaseViewHolder>(R.layout.item_buy_integral, null) {
            @Override
            protected void convert(BaseViewHolder helper, SellIntegral item) {
                helper.setText(R.id.title, "卖家：" + item.getSeller_name())
                        .setText(R.id.integral_num, Html.fromHtml("积分:<font color=\"#ff9401\">" + item.getIntegral_num() + "</font>"))
                        .setText(R.id.price, "(单价" + item.getIntegral_price() + "元/积分)")
                        .setText(R.id.time, "到期时间：" + item.getExpire_time())
                        .setText(R.id.money, Html.fromHtml("¥ <font color=\"#ff9401\">" + item.getIntegral_money() + "</font> 元"))
                        .addOnClickListener(R.id.base_root);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // The adapter calls this when the list is scrolled to its end, as long as its load-more is
        // still enabled.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                load(true);
            }
        }, mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.base_root: {
                        // The offer's integral_id goes to the detail screen under the same
                        // "integral_id" key.
                        SellIntegral item = mAdapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("integral_id", item.getIntegral_id());
                        startActivity(IntegralDetailActivity.class, bundle);
                        break;
                    }
                }
            }
        });

        // Both are off, so the only ways to reload from page 1 are the first call here and
        // onEvent.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        load(false);
    }

    private void load(final boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
            // Turns the adapter's load-more back on, undoing an earlier loadMoreEnd, so a reload
            // can page again.
            mAdapter.setEnableLoadMore(true);
        }
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig()
                .getUid());
        object.put("token", App.getConfig()
                .getToken());
        object.put("page", page);
        HttpHelper.getInstance()
                .getService(MeApi.class)
                .integralBuyList(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // With no body, a load-more undoes its increment and shows the adapter's
                        // failed footer, so the user can retry the same page. A first-page load
                        // just stops.
                        if (response.body() == null) {
                            if (loadMore) {
                                page--;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        JSONObject object = JSONObject.parseObject(response.body()
                                .getAlldata());
                        if (object.getIntValue("status") == 1) {
                            JSONObject data = object.getJSONObject("data");
                            List<SellIntegral> result = JSON.parseArray(JSON.toJSONString(data.getJSONArray("buylist")), SellIntegral.class);
                            // loadMoreComplete is called only after appending, because only a
                            // load-more started the adapter's footer.
                            if (page == 1) {
                                mAdapter.setNewData(result);
                            } else {
                                mAdapter.addData(result);
                                mAdapter.loadMoreComplete();
                            }
                            // A page shorter than 10 ends paging. If page 1 returns 7 offers, the
                            // footer shows its end state. If it returns 10, scrolling down
                            // requests page 2.
                            if (result.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // A failed load-more goes back to the earlier page and shows a retry
                        // footer; a failed reload only shows the toast.
                        if (loadMore) {
                            page--;
                            mAdapter.loadMoreFail();
                        }
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this)
                .destroy();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    /**
     * Carries no data; BuyActivity posts it after a successful purchase.
     */
    public static class BuyIntegralEvent {

    }

    /**
     * Delivered on the main thread because load changes adapter state; it always reloads from page
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyIntegralEvent event) {
        load(false);
    }
}
