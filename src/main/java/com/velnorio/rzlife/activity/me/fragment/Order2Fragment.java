/*
 * Shows the user's orders from request type 3 in a list with pull-to-refresh and load-more, and
 * lets each row open the order's details or confirm receipt. initSetting builds the row adapter
 * and wires the child-click and refresh listeners, then calls load(false) for page 1. load updates
 * the shared page counter and sends an encrypted orderMy request. Its callback either replaces the
 * adapter data or appends to it, and it moves page back when a load-more fails. confirmOrder sends
 * orderEnsure for one order and removes that row when the server reports success.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.velnorio.rzlife.activity.me.OrderDetailActivity;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Order;
import com.velnorio.rzlife.entity.OrderItem;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.PromptDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的订单
 */

public class Order2Fragment extends BaseFragment {

    /**
     * Row adapter used by convert, the child-click handler, confirmOrder and load. It is created
     * in initSetting with no data, so the list stays empty until the first page arrives.
     */
    private BaseQuickAdapter<Order, BaseViewHolder> mAdapter;
    /**
     * Page number of the latest orderMy request. It is 0 until the first load(false) sets it to 1.
     * A load-more increments it before sending and decrements it again when that request fails, so
     * the same page is requested next time.
     */
    private int page;

    /**
     * Bound from R.layout.common_list, the layout that getLayoutRes returns.
     */
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void immersionInit() {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_list;
    }

    @Override
    protected void initSetting() {
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Each row inflates item_order. Passing a null list gives an empty adapter until
        // setNewData is called.
        mAdapter = new BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order, null) {
            @Override
            protected void convert(BaseViewHolder helper, Order item) {
                FlexboxLayout coverView = helper.getView(R.id.cover);
                // Rows are recycled, so the product lines added for an earlier order are cleared
                // first. Without this, they would pile up on every rebind.
                if (coverView.getChildCount() > 0) coverView.removeAllViews();
                // 处理封面
                if (item.getItems() != null) {
                    // Adds one horizontal line per order item. Each line has a 108×108 pixel
                    // center-cropped cover with a 20 pixel right margin, then the title, which
                    // takes the remaining width through weight 1.
                    for (OrderItem it : item.getItems()) {
                        LinearLayout ll = new LinearLayout(_mActivity);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ImageView imageView = new ImageView(_mActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(108, 108);
                        params.rightMargin = 20;
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.load(it.getPic(), imageView);
                        ll.addView(imageView);

                        TextView textView = new TextView(_mActivity);
                        textView.setText(it.getTitle());
                        textView.setTextColor(Color.parseColor("#787878"));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        lp.weight = 1.0F;
                        textView.setLayoutParams(lp);
                        ll.addView(textView);

                        coverView.addView(ll);
                    }
                }

                // buy_num counts entries in the items list, not units, so a null list shows 共0件.
                // The status text comes from getStatusStr, which gives an empty string for unknown
                // codes.
                helper.setText(R.id.order_num, item.getOrdernum())
                        .setText(R.id.status, getStatusStr(item.getStatus()))
                        .setText(R.id.buy_num, "共" + (item.getItems() == null ? 0 : item.getItems().size()) + "件")
                        .setText(R.id.pay_money, "实付款:" + item.getTotal_amount_rmb());
                // Every row gets the same buttons, whatever its status. The first button is
                // hidden, the second shows 查看订单 and the third shows 确认收货. Both visible buttons are
                // registered so their clicks reach the OnItemChildClickListener below.
                helper.setGone(R.id.order_action_1, false)
                        .setVisible(R.id.order_action_2, true).setText(R.id.order_action_2, "查看订单")
                        .setVisible(R.id.order_action_3, true).setText(R.id.order_action_3, "确认收货")
                        .addOnClickListener(R.id.order_action_2)
                        .addOnClickListener(R.id.order_action_3);
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The adapter position goes to confirmOrder, which removes that row on success.
                // OrderDetailActivity receives the position together with the order id.
                if (view.getId() == R.id.order_action_3) {
                    Order order = mAdapter.getItem(position);
                    confirmOrder(order.getOrder_id(), position);
                } else if (view.getId() == R.id.order_action_2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_id", mAdapter.getItem(position).getOrder_id());
                    bundle.putInt("position", position);
                    startActivity(OrderDetailActivity.class, bundle);
                }
            }
        });

        // Pulling down calls load(false) to restart at page 1, and pulling up calls load(true) for
        // the next page.
        mRefreshLayout.setEnableLoadMore(true);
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

        // The first page is fetched as soon as the list is set up.
        load(false);
    }

    private void action3(Order order, int position) {
        switch (order.getStatus()) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("order_id", order.getOrder_id());
                bundle.putInt("position", position);
                startActivity(OrderDetailActivity.class, bundle);
                break;
            case 2:
                confirmOrder(order.getOrder_id(), position);
                break;
        }
    }

    /**
     * Builds a JSON body with the stored uid and token plus order_id, passes it through
     * EncryptUtil.encryptSce and sends it with OrderApi.orderEnsure. The result arrives
     * asynchronously.
     */
    private void confirmOrder(int order_id, final int position) {
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        params.put("order_id", order_id);

        HttpHelper.getInstance().getService(OrderApi.class).orderEnsure(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // An empty body ends the callback with no message to the user.
                        if (response.body() == null) return;

                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        // Status 1 means the confirmation succeeded: a prompt dialog is shown and
                        // the row at position is removed. Any other status shows the server's msg
                        // as a toast.
                        if (result.getIntValue("status") == 1) {
                            new PromptDialog.Builder(_mActivity)
                                    .title("确认收货")
                                    .content("您已确认收货，感谢您的惠顾!")
                                    .build()
                                    .show();
                            mAdapter.remove(position);
                        } else {
                            toast(result.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });

    }

    /**
     * With isLoadMore true, this asks for page+1 and appends the result. With false, it resets
     * page to 1 and clears an earlier no-more-data state so pull-up works again, and the result
     * replaces the list.
     */
    private void load(boolean isLoadMore) {
        if (isLoadMore) {
            page ++;
        } else {
            page = 1;
            mRefreshLayout.setNoMoreData(false);
        }

        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        // The type value, 3 here, is the only parameter that differs from the request
        // Order3Fragment sends.
        params.put("type", 3);
        params.put("page", page);

        HttpHelper.getInstance().getService(OrderApi.class).orderMy(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result<Order>>() {
                    @Override
                    public void onResponse(Call<Result<Order>> call, Response<Result<Order>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // With no body, both indicators are stopped and a load-more is rolled
                        // back. For example, a failed page 3 returns page to 2, so the next
                        // pull-up asks for 3 again.
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (isLoadMore) {
                                page--;
                            }
                            return;
                        }

                        // getAlldata is parsed as a JSON object. Its status field and its
                        // data.orders array drive the rest of the callback.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());

                        // Only an indicator that is still running is finished here.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (result.getIntValue("status") == 1) {
                            // data.orders is serialized back to text and then parsed into a list
                            // of Order objects.
                            List<Order> list = JSON.parseArray(JSON.toJSONString(result.getJSONObject("data").getJSONArray("orders")), Order.class);
                            // Page 1 replaces the adapter data, so a refresh drops any pages
                            // loaded before it. Later pages are appended.
                            if (page == 1) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                            // A page with fewer than 5 orders, for example 3, marks the end. The
                            // footer switches to no-more-data, and pull-up stops until load(false)
                            // calls setNoMoreData(false).
                            if (list.size() < 5) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (isLoadMore) {
                            // A status other than 1 undoes the load-more increment. A failed
                            // refresh leaves page at 1.
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Order>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // On a transport failure, both indicators are stopped whatever their
                        // state, a load-more page is rolled back and a network-failure toast is
                        // shown.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (isLoadMore) {
                            page--;
                        }
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * 订单状态： 0:新订单,1:已支付,2:已发货,3.已收货,4.已完成 -1:已取消
     * @param status 状态码
     * @return 返回状态描述
     */
    private String getStatusStr(int status) {
        // Codes -1 through 4 have labels. Any other value returns this empty string.
        String str = "";
        switch (status) {
            case -1:
                str = "已取消";
                break;
            case 0:
                str = "新订单";
                break;
            case 1:
                str = "已支付";
                break;
            case 2:
                str = "已发货";
                break;
            case 3:
                str = "已收货";
                break;
            case 4:
                str = "已完成";
                break;
        }
        return str;
    }

}
