/*
 * Shows the user's orders fetched with type 2 as a paged, pull-to-refresh list in which every row
 * offers only a cancel button. initSetting builds the adapter, sends button 3 clicks to
 * cancelOrder, hooks refresh and load-more to load, then fires the first load. load keeps the
 * shared page counter and either replaces or extends the adapter data. Requests are JSON objects
 * of uid, token and call-specific fields, encrypted with EncryptUtil.encryptSce before the
 * OrderApi call, and a reply counts as successful when its parsed status is 1.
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

public class Order1Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter<Order, BaseViewHolder> mAdapter;
    /**
     * Last page number requested. It is 0 until the first load(false) sets it to 1, rises before
     * each load-more, and is rolled back when a load-more fails.
     */
    private int page;

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_list;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void immersionInit() {

    }

    @Override
    protected void initSetting() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter=new BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order,null) {
            @Override
            protected void convert(BaseViewHolder helper, Order item) {
                FlexboxLayout flexboxLayout = helper.getView(R.id.cover);
                // Recycled row views still hold the previous order's item views, so these are
                // cleared before this order's items are added.
                if(flexboxLayout.getChildCount()>0){
                    flexboxLayout.removeAllViews();
                }
                if(item.getItems()!=null){
                    for(OrderItem orderItem:item.getItems()){
                        LinearLayout layout=new LinearLayout(_mActivity);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ImageView imageView=new ImageView(_mActivity);
                        // These sizes are raw pixels, not dp, because LinearLayout.LayoutParams
                        // takes pixels.
                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(108,108);
                        params.rightMargin=20;
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.load(orderItem.getPic(),imageView);
                        layout.addView(imageView);

                        TextView textView=new TextView(_mActivity);
                        textView.setText(orderItem.getTitle());
                        textView.setTextColor(Color.parseColor("#787878"));
                        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.gravity= Gravity.LEFT|Gravity.CENTER_VERTICAL;
                        params2.weight=1;
                        textView.setLayoutParams(params2);
                        layout.addView(textView);

                        flexboxLayout.addView(layout);
                    }
                }
                // The item count falls back to 0 when the order has no item list.
                helper.setText(R.id.order_num, item.getOrdernum())
                        .setText(R.id.status, getStatusStr(item.getStatus()))
                        .setText(R.id.buy_num, "共"+(item.getItems()==null?0:item.getItems().size())+"件")
                        .setText(R.id.pay_money, "实付款:"+item.getTotal_amount_rmb());
                // Every row gets the same buttons whatever its status: 1 and 2 hidden, and 3
                // labelled for cancelling and wired to the child-click listener.
                helper.setGone(R.id.order_action_1,false)
                        .setGone(R.id.order_action_2,false)
                        .setVisible(R.id.order_action_3,true)
                        .setText(R.id.order_action_3,"取消订单")
                        .addOnClickListener(R.id.order_action_3);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only button 3 is handled; the position is the clicked row's index in the
                // adapter.
                if(view.getId()==R.id.order_action_3){
                    cancelOrder(mAdapter.getItem(position).getOrder_id(),position);
                }
            }
        });
        // Pulling down reloads page 1; pulling up at the end asks for the next page.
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
        // First fill of the list once the views are bound.
        load(false);
    }

    /**
     * On success the row is removed locally; a null body leaves the list unchanged with no message,
     * and a network failure leaves it unchanged with a message.
     */
    private void cancelOrder(int order_id,final int position){
        // The body carries uid and token from App.getConfig() plus the order id, and the whole
        // object is encrypted before sending.
        JSONObject p=new JSONObject();
        p.put("uid", App.getConfig().getUid());
        p.put("token", App.getConfig().getToken());
        p.put("order_id",order_id);
        HttpHelper.getInstance().getService(OrderApi.class)
                .orderCancel(EncryptUtil.encryptSce(p.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if(response.body()==null) return;
                        JSONObject data= JSON.parseObject(response.body().getAlldata());
                        if(data.getIntValue("status")==1){
                            toast("已取消订单");
                            // The row is removed by the index captured at click time, without
                            // reloading the list.
                            mAdapter.remove(position);
                        }else{
                            toast(data.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * When isAdd is true, load fetches and appends the next page. When false, it reloads page 1,
     * replaces the data and re-enables load-more. isAdd must stay effectively final because the
     * callbacks read it.
     */
    private void load(boolean isAdd){
        if(isAdd){
            this.page=this.page+1;
        }else{
            this.page=1;
            mRefreshLayout.setNoMoreData(false);
        }
        JSONObject p=new JSONObject();
        p.put("uid", App.getConfig().getUid());
        p.put("token", App.getConfig().getToken());
        // type 2 selects the orders this list shows; page is the counter set just above.
        p.put("type",2);
        p.put("page",this.page);
        HttpHelper.getInstance().getService(OrderApi.class)
                .orderMy(EncryptUtil.encryptSce(p.toJSONString()))
                .enqueue(new Callback<Result<Order>>() {
                    @Override
                    public void onResponse(Call<Result<Order>> call, Response<Result<Order>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // On a null body both indicators are stopped and a load-more page is
                        // rolled back, without a message.
                        if(response.body()==null){
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if(isAdd){
                                page=page-1;
                            }
                            return;
                        }
                        JSONObject data= JSON.parseObject(response.body().getAlldata());
                        // Only the indicator that is running is finished.
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.finishRefresh();
                        }
                        if(mRefreshLayout.isLoading()){
                            mRefreshLayout.finishLoadMore();
                        }
                        if(data.getIntValue("status")==1){
                            // The orders array is serialized back to a string and parsed as a list
                            // of Order objects; page 1 then replaces the data and later pages
                            // append.
                            List<Order> list=JSON.parseArray(JSON.toJSONString(data.getJSONObject("data").getJSONArray("orders")),Order.class);
                            if(page==1){
                                mAdapter.setNewData(list);
                            }else{
                                mAdapter.addData(list);
                            }
                            // Fewer than 5 orders marks the last page. For example, 2 orders turn
                            // load-more off until a refresh calls setNoMoreData(false).
                            if(list.size()<5){
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else{
                            // On a non-success status, a load-more page is rolled back and the
                            // server's msg text is shown.
                            if(isAdd){
                                page=page-1;
                            }
                            toast(data.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Order>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // Both indicators are finished here because the callback does not check
                        // which one started the call.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if(isAdd){
                            page=page-1;
                        }
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * Maps status codes 0 to 4 to their labels; any other value, including -1, yields an empty
     * label.
     */
    private String getStatusStr(int status){
        switch (status){
            case 0:return "新订单";
            case 1:return "已支付";
            case 2:return "已发货";
            case 3:return "已收货";
            case 4:return "已完成";
        }
        return "";
    }
}
