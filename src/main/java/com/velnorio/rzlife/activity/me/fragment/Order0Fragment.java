/*
 * Shows the user's orders fetched with type 1 as a paged, pull-to-refresh list, and lets each row
 * act on its order according to its status code. initSetting builds the adapter, wires the row
 * buttons and the refresh and load-more gestures, then fires the first load. load keeps the shared
 * page counter and either replaces or extends the adapter data. Every request is a JSON object of
 * uid, token and call-specific fields, passed through EncryptUtil.encryptSce before the OrderApi
 * call, and a reply counts as successful when its parsed status is 1. Row buttons go through
 * action2 and action3 either to another screen or to cancelOrder and confirmOrder, which patch the
 * adapter in place instead of reloading.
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
import com.velnorio.rzlife.activity.me.OrderEvaluateActivity;
import com.velnorio.rzlife.activity.me.OrderRefundActivity;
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

public class Order0Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter<Order, BaseViewHolder> mAdapter;
    /**
     * Last page number requested. It is 0 until the first load(false) sets it to 1, is raised
     * before each load-more, and is rolled back when that load-more fails so a retry asks for the
     * same page.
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
        // Rows use item_order, and the adapter starts with no data; load fills it.
        mAdapter=new BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order,null) {
            @Override
            protected void convert(BaseViewHolder helper, Order item) {
                FlexboxLayout flexboxLayout = helper.getView(R.id.cover);
                // Row views are recycled, so item views added for an earlier order must be cleared
                // first, or a reused row would show both orders' items.
                if(flexboxLayout.getChildCount()>0){
                    flexboxLayout.removeAllViews();
                }
                if(item.getItems()!=null){
                    for(OrderItem orderItem:item.getItems()){
                        LinearLayout layout=new LinearLayout(_mActivity);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ImageView imageView=new ImageView(_mActivity);
                        // LinearLayout.LayoutParams takes raw pixels, so the 108 by 108 thumbnail
                        // and its 20-pixel gap to the title are not scaled by screen density.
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
                        // Weight 1 lets the title take the width left over after the fixed-size
                        // thumbnail.
                        params2.weight=1;
                        textView.setLayoutParams(params2);
                        layout.addView(textView);

                        flexboxLayout.addView(layout);
                    }
                }
                // buy_num counts the order's item entries; for example, 3 entries give 共3件, and a
                // null list counts as 0.
                helper.setText(R.id.order_num, item.getOrdernum())
                        .setText(R.id.status, getStatusStr(item.getStatus()))
                        .setText(R.id.buy_num, "共"+(item.getItems()==null?0:item.getItems().size())+"件")
                        .setText(R.id.pay_money, "实付款:"+item.getTotal_amount_rmb());
                // Buttons 2 and 3 report clicks to the adapter's child-click listener on every
                // row; whether a click does anything depends on the status checks in action2 and
                // action3.
                helper.addOnClickListener(R.id.order_action_2)
                        .addOnClickListener(R.id.order_action_3);
                //订单状态：-1已取消 0新订单 1已支付 2已发货 3已收货 4已完成
                switch (item.getStatus()){
                    // Every case sets all three buttons, because a recycled row would otherwise
                    // keep the visibility and labels of the order it showed before. Only status 3
                    // shows two buttons.
                    case 0:
                        helper.setGone(R.id.order_action_1,false)
                                .setGone(R.id.order_action_2,false)
                                .setVisible(R.id.order_action_3,true)
                                .setText(R.id.order_action_3,"取消订单");
                        break;
                    case 1:
                        helper.setGone(R.id.order_action_1,false)
                                .setGone(R.id.order_action_2,false)
                                .setVisible(R.id.order_action_3,true)
                                .setText(R.id.order_action_3,"查看订单");
                        break;
                    case 2:
                        helper.setGone(R.id.order_action_1,false)
                                .setGone(R.id.order_action_2,false)
                                .setVisible(R.id.order_action_3,true)
                                .setText(R.id.order_action_3,"确认收货");
                        break;
                    case 3:
                        helper.setGone(R.id.order_action_1,false)
                                .setVisible(R.id.order_action_2,true)
                                .setVisible(R.id.order_action_3,true)
                                .setText(R.id.order_action_2,"申请退货")
                                .setText(R.id.order_action_3,"评价");
                        break;
                    // Cancelled orders, completed orders and any unlisted status share this
                    // branch, which hides every button.
                    case -1:
                    case 4:
                    default:
                        helper.setGone(R.id.order_action_1,false)
                                .setGone(R.id.order_action_2,false)
                                .setGone(R.id.order_action_3,false);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // position is the adapter index of the clicked row, passed on so the screens and callbacks
        // below can refer back to that row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.order_action_1){

                }else if(view.getId()==R.id.order_action_2){
                    action2(mAdapter.getItem(position),position);
                }else if(view.getId()==R.id.order_action_3){
                    action3(mAdapter.getItem(position),position);
                }
            }
        });
        // Pulling down reloads page 1; pulling up at the end of the list asks for the next page.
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
     * Only a received order (status 3) reacts to button 2, opening the refund screen with the
     * order id and row position; any other status does nothing.
     */
    private void action2(Order item,int position){
        //订单状态：-1已取消 0新订单 1已支付 2已发货 3已收货 4已完成
        switch (item.getStatus()){
            case 3:
                Bundle bundle=new Bundle();
                bundle.putInt("order_id",item.getOrder_id());
                bundle.putInt("position",position);
                startActivity(OrderRefundActivity.class,bundle);
                break;
        }
    }

    /**
     * Button 3 acts according to the label convert gave it: status 0 cancels, 1 opens the details,
     * 2 confirms receipt and 3 opens the evaluation screen. Other statuses do nothing, and convert
     * hides the button for them.
     */
    private void action3(Order item,int position){
        //订单状态：-1已取消 0新订单 1已支付 2已发货 3已收货 4已完成
        switch (item.getStatus()){
            case 0:
                cancelOrder(item.getOrder_id(),position);
                break;
            case 1:
                Bundle bundle=new Bundle();
                bundle.putInt("order_id",item.getOrder_id());
                bundle.putInt("position",position);
                startActivity(OrderDetailActivity.class,bundle);
                break;
            case 2:
                confirmOrder(item.getOrder_id(),position);
                break;
            case 3:
                Bundle bundle2=new Bundle();
                bundle2.putInt("order_id",item.getOrder_id());
                bundle2.putInt("position",position);
                startActivity(OrderEvaluateActivity.class,bundle2);
                break;
        }
    }

    /**
     * Confirms receipt on the server and, on success, updates the row locally rather than
     * reloading the list.
     */
    private void confirmOrder(int order_id,final int position){
        JSONObject p=new JSONObject();
        p.put("uid", App.getConfig().getUid());
        p.put("token", App.getConfig().getToken());
        p.put("order_id",order_id);
        HttpHelper.getInstance().getService(OrderApi.class)
                .orderEnsure(EncryptUtil.encryptSce(p.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // A null body ends here with no message and no change to the row.
                        if(response.body()==null) return;
                        // getAlldata is parsed as a JSON string, and its status field decides
                        // success.
                        JSONObject data= JSON.parseObject(response.body().getAlldata());
                        if(data.getIntValue("status")==1){
                            new PromptDialog.Builder(_mActivity)
                                    .title("确认收货")
                                    .content("您已确认收货，感谢您的惠顾!")
                                    .build().show();
                            // Switching the local model to status 3 makes the next bind show the
                            // refund and evaluate buttons for this row.
                            mAdapter.getItem(position).setStatus(3);
                            // A full rebind is needed because only the model was changed and the
                            // adapter was not told which row changed.
                            mAdapter.notifyDataSetChanged();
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
     * Cancels the order on the server. On success its row is removed at the index captured when
     * the button was clicked; otherwise the server's msg text is shown.
     */
    private void cancelOrder(int order_id,final int position){
        JSONObject p=new JSONObject();
        p.put("uid", App.getConfig().getUid());
        p.put("token", App.getConfig().getToken());
        p.put("order_id",order_id);
        HttpHelper.getInstance().getService(OrderApi.class)
                .orderCancel(EncryptUtil.encryptSce(p.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // A null body ends the callback with no message and leaves the list
                        // unchanged.
                        if(response.body()==null) return;
                        JSONObject data= JSON.parseObject(response.body().getAlldata());
                        if(data.getIntValue("status")==1){
                            toast("已取消订单");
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
     * When isAdd is true, load fetches the next page and appends it. When false, it reloads page
     * 1, replaces the data and re-enables the load-more that an earlier short page switched off.
     * isAdd is read inside the callbacks, which Java allows because it is effectively final.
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
        // type 1 selects the orders this list shows; page is the counter set just above.
        p.put("type",1);
        p.put("page",this.page);
        HttpHelper.getInstance().getService(OrderApi.class)
                .orderMy(EncryptUtil.encryptSce(p.toJSONString()))
                .enqueue(new Callback<Result<Order>>() {
                    @Override
                    public void onResponse(Call<Result<Order>> call, Response<Result<Order>> response) {
                        // On a null body both indicators are stopped and a load-more page is
                        // rolled back, without a message.
                        if(response.body()==null){
                            // The answer can arrive after unbind has set the bound views to null.
                            if (mRefreshLayout == null) return;
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // The increment is undone so the next pull-up retries the same page;
                            // for example, a failed page 2 resets the counter to 1, and the retry
                            // asks for 2 again.
                            if(isAdd){
                                page=page-1;
                            }
                            return;
                        }
                        JSONObject data= JSON.parseObject(response.body().getAlldata());
                        // Only the indicator that is actually running is finished.
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.finishRefresh();
                        }
                        if(mRefreshLayout.isLoading()){
                            mRefreshLayout.finishLoadMore();
                        }
                        // On a non-success status this list shows no message and only rolls a
                        // load-more page back.
                        if(data.getIntValue("status")==1){
                            // The orders array is serialized back to a string and parsed as a list
                            // of Order objects.
                            List<Order> list=JSON.parseArray(JSON.toJSONString(data.getJSONObject("data").getJSONArray("orders")),Order.class);
                            // Page 1 (first load or refresh) replaces the whole list; later pages
                            // are appended to it.
                            if(page==1){
                                mAdapter.setNewData(list);
                            }else{
                                mAdapter.addData(list);
                            }
                            // A page with fewer than 5 orders is treated as the last one. For
                            // example, 3 orders turn load-more off until the next refresh calls
                            // setNoMoreData(false).
                            if(list.size()<5){
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else if(isAdd){
                            // A refresh that fails this way keeps page at 1; only a load-more is
                            // rolled back.
                            page=page-1;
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
                        // This is the only path in load that shows a network error message.
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * Maps a status code to the label shown in the row; any unlisted value yields an empty label.
     */
    private String getStatusStr(int status){
        switch (status){
            case -1:return "已取消";
            case 0:return "新订单";
            case 1:return "已支付";
            case 2:return "已发货";
            case 3:return "已收货";
            case 4:return "已完成";
        }
        return "";
    }
}
