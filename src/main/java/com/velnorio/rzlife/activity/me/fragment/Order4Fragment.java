/*
 * Shows the signed-in user's orders of request type 5 as a vertical list with pull-to-refresh and
 * swipe-up paging. initSetting sets up the RecyclerView and an adapter that builds each order's
 * item rows when a row is bound. It then connects the refresh and load-more gestures to load and
 * fetches page 1 straight away. load sends an encrypted JSON request and the page field links it
 * to its callbacks: page 1 replaces the list and later pages append to it. Paging stops when a
 * page returns fewer than 5 orders, and a failed load-more lowers the page number again.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Order;
import com.velnorio.rzlife.entity.OrderItem;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Order4Fragment extends BaseFragment {

    /**
     * One-based number of the page last requested. Refresh sets it to 1, and load-more raises it
     * before sending and lowers it again on failure, so the next swipe asks for the same page. For
     * example, with page at 2, a failed load-more goes 2→3→2.
     */
    private int page;
    /**
     * Created in initSetting and fed only by load's callback, so load must not run before
     * initSetting.
     */
    private BaseQuickAdapter<Order, BaseViewHolder> mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initView(View view) {
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void immersionInit() {

    }

    @Override
    protected void initSetting() {
        LinearLayoutManager mManager = new LinearLayoutManager(_mActivity);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);

        // Starts with no data; the list arrives through setNewData or addData in load.
        mAdapter = new BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order, null) {
            @Override
            protected void convert(BaseViewHolder helper, Order item) {
                FlexboxLayout flexboxLayout = helper.getView(R.id.cover);
                // Row views are recycled, so the item views built for an earlier order must be
                // removed first, or they would pile up under this order.
                if (flexboxLayout.getChildCount() > 0) {
                    flexboxLayout.removeAllViews();
                }
                if (item.getItems() != null) {
                    for (OrderItem orderItem : item.getItems()) {
                        // Each order item becomes a horizontal row with a 108×108 pixel
                        // centre-cropped picture and a 20 pixel right margin. A grey title fills
                        // the rest of the width through weight 1. These LayoutParams sizes are raw
                        // pixels, not dp.
                        LinearLayout layout = new LinearLayout(_mActivity);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ImageView imageView = new ImageView(_mActivity);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(108, 108);
                        lp.rightMargin = 20;
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.load(orderItem.getPic(), imageView);
                        layout.addView(imageView);

                        TextView tv = new TextView(_mActivity);
                        tv.setText(orderItem.getTitle());
                        tv.setTextColor(Color.parseColor("#787878"));
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        lp1.weight = 1;
                        tv.setLayoutParams(lp1);
                        layout.addView(tv);
                        flexboxLayout.addView(layout);
                    }
                }
                // The count shows the size of the items list, or 0 when it is null. An order with
                // 3 items gets the "共3件" text.
                helper.setText(R.id.order_num, item.getOrdernum())
                        .setText(R.id.status, getStatusStr(item.getStatus()))
                        .setText(R.id.buy_num, "共" + (item.getItems() != null ? item.getItems()
                                .size() : 0) + "件")
                        .setText(R.id.pay_money, "实付款:" + item.getTotal_amount_rmb());
                // setGone with false hides the view, so all three action buttons are hidden for
                // every order on this screen.
                helper.setGone(R.id.order_action_1, false)
                        .setGone(R.id.order_action_2, false)
                        .setGone(R.id.order_action_3, false);
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        // The child-click listener is empty, so taps on row children do nothing here.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // A swipe up runs load(true) and a pull down runs load(false). The first load(false) is
        // called directly, with no refresh animation started.
        mRefreshLayout.setEnableLoadMore(true); // 开启加载
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(false);
            }
        });
        load(false);
    }

    private void load(final boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
            // Clears the no-more-data state left by an earlier short page, so paging works again
            // after a refresh.
            mRefreshLayout.setNoMoreData(false);
        }
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig()
                .getUid());
        object.put("token", App.getConfig()
                .getToken());
        // The request always sends type 5 with the current page. The whole JSON body goes through
        // EncryptUtil.encryptSce before it is sent.
        object.put("type", 5);
        object.put("page", page);
        HttpHelper.getInstance()
                .getService(OrderApi.class)
                .orderMy(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<Order>>() {
                    @Override
                    public void onResponse(Call<Result<Order>> call, Response<Result<Order>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // With no body, both indicators are stopped and a load-more's page
                        // increment is undone, so the list stays as it was.
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (loadMore) {
                                page--;
                            }
                            return;
                        }
                        // Alldata holds a JSON string with a status and a data object, parsed here
                        // with fastjson.
                        JSONObject jsonObject = JSONObject.parseObject(response.body()
                                .getAlldata());
                        // Only the animation that is actually running is ended. A load that no
                        // gesture started has neither running.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (jsonObject.getIntValue("status") == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The orders array is turned back into a string and parsed again to
                            // get typed Order objects.
                            List<Order> result = JSON.parseArray(JSON.toJSONString(data.getJSONArray("orders")), Order.class);
                            // A page value of 1 means this was a refresh or the first load, so the
                            // list is replaced; any other page is appended.
                            if (page == 1) {
                                mAdapter.setNewData(result);
                            } else {
                                mAdapter.addData(result);
                            }
                            // A page shorter than 5 is taken as the last one. If page 2 returns 3
                            // orders, paging stops. If it returns exactly 5, paging stays on and
                            // the next page decides.
                            if (result.size() < 5) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (loadMore) {
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Order>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (loadMore) {
                            page--;
                        }
                        // After stopping both indicators and undoing the page increment, a fixed
                        // network-failure message is shown.
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * Turns statuses 0 to 4 into fixed labels. Any other value returns an empty string, so the
     * status view shows nothing.
     */
    private String getStatusStr(int status) {
        String statusStr = "";
        switch (status) {
            case 0: {
                statusStr = "新订单";
                break;
            }
            case 1: {
                statusStr = "已支付";
                break;
            }
            case 2: {
                statusStr = "已发货";
                break;
            }
            case 3: {
                statusStr = "已收货";
                break;
            }
            case 4: {
                statusStr = "已完成";
                break;
            }
        }
        return statusStr;
    }

    @Override
    protected int getLayoutRes() {
        // This layout must provide the recyclerView and refreshLayout ids bound above.
        return R.layout.common_list;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }
}
