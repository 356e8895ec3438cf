/*
 * Shows one order's details. On setup it posts the signed-in user's uid, token and order id,
 * encrypted as one JSON string, to the order-info service, then fills the header, item list and
 * amount fields from the reply. The order's status code in that reply picks which of two action
 * buttons to show. The reply's data object is kept in orderData, and both button handlers read it
 * again to map the same status to an action: cancelling or confirming receipt through further
 * encrypted requests that close the screen on success, or opening the evaluation or refund screen
 * with the order id and position.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.operationLayout)
    RelativeLayout mOperationLayout;
    @BindView(R.id.button1)
    Button mButton1;
    @BindView(R.id.button2)
    Button mButton2;

    @BindView(R.id.order_num)
    TextView mOrderNum;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.contacts)
    TextView mContacts;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.feedback_layout)
    RelativeLayout mChat;

    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.post)
    TextView mPost;
    @BindView(R.id.coupon)
    TextView mCoupon;
    @BindView(R.id.pay_money)
    TextView mPayMoney;
    @BindView(R.id.time)
    TextView mTime;

    /**
     * Read from the launch extras in getBundleExtras, defaulting to 0; load and the cancel and
     * confirm requests send it as order_id, so it must be set before initSetting calls load.
     */
    private int order_id;
    /**
     * List position from the launch extras, passed along with the order id to the evaluation and
     * refund screens.
     */
    private int position;
    /**
     * Data object of the last successful order-info reply; it stays null until load's callback
     * succeeds, and action1, action2 and each item row's binding all read the order status and
     * qrcode from it.
     */
    private JSONObject orderData;
    @Override
    protected void initSetting() {
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setTitle("订单详情");
        // load only enqueues the request; its reply is handled later on the main thread, so the
        // layout manager set below is in place before the callback attaches an adapter.
        load();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action1();
            }
        });
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action2();
            }
        });
    }

    /**
     * Runs the action that load put on button2 for the same status: 0 cancels, 2 confirms receipt,
     * 3 opens the evaluation screen and 4 opens a refund request; any other status does nothing.
     */
    private void action2() {
        JSONObject order = orderData.getJSONObject("order");
        switch (order.getIntValue("status")) {
            case 0://取消订单
                cancelOrder(order_id, position);
                break;
            case 2://确认收货
                confirmOrder(order_id, position);
                break;
            case 3://评价
                Bundle bundle = new Bundle();
                bundle.putInt("order_id", order_id);
                bundle.putInt("position", position);
                startActivity(OrderEvaluateActivity.class, bundle);
                break;
            case 4://申请退款
                Bundle bundle1 = new Bundle();
                bundle1.putInt("order_id", order_id);
                bundle1.putInt("position", position);
                startActivity(OrderRefundActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * Button1 is shown only for status 3, where load labels it as a return request, so only that
     * status opens the refund screen here.
     */
    private void action1() {
        JSONObject order = orderData.getJSONObject("order");
        switch (order.getIntValue("status")) {
            case 3://申请退款
                Bundle bundle = new Bundle();
                bundle.putInt("order_id", order_id);
                bundle.putInt("position", position);
                startActivity(OrderRefundActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same encrypted uid, token and order id body as load, to the confirm endpoint. A
     * parsed reply with status 1 toasts and closes the screen; any other status shows the server's
     * msg; a transport failure shows a network-error toast. The position argument is not used
     * here.
     */
    private void confirmOrder(int order_id, final int position) {
        JSONObject postData = new JSONObject();
        postData.put("uid", App.getConfig().getUid());
        postData.put("token", App.getConfig().getToken());
        postData.put("order_id", order_id);
        HttpHelper.getInstance()
                .getService(OrderApi.class)
                .orderEnsure(EncryptUtil.encryptSce(postData.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // Retrofit gives a null body for non-2xx responses, so such replies end
                        // here without any message.
                        if (response.body() == null)
                            return;
                        JSONObject data = JSON.parseObject(response.body().getAlldata());
                        if (data.getIntValue("status") == 1) {
                            toast("已确认收货");
                            finish();
                        } else {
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
     * Same request shape and reply handling as confirmOrder, sent to the cancel endpoint. On
     * success it toasts and finishes. Other statuses show msg, and a network failure produces no
     * message.
     */
    private void cancelOrder(int order_id, final int position) {
        JSONObject postData = new JSONObject();
        postData.put("uid", App.getConfig().getUid());
        postData.put("token", App.getConfig().getToken());
        postData.put("order_id", order_id);
        HttpHelper.getInstance()
                .getService(OrderApi.class)
                .orderCancel(EncryptUtil.encryptSce(postData.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null)
                            return;
                        JSONObject data = JSON.parseObject(response.body().getAlldata());
                        if (data.getIntValue("status") == 1) {
                            toast("已取消订单");
                            finish();
                        } else {
                            toast(data.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }

    /**
     * Requests the order details, and on a reply with status 1 stores the data object and renders
     * it into the bound views. Any other status shows the server's msg and closes the screen after
     * a delay.
     */
    private void load() {
        JSONObject data = new JSONObject();
        data.put("uid", App.getConfig().getUid());
        data.put("token", App.getConfig().getToken());
        data.put("order_id", order_id);
        HttpHelper.getInstance()
                .getService(OrderApi.class)
                .orderInfo(EncryptUtil.encryptSce(data.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mOperationLayout == null) return;
                        if (response.body() == null)
                            return;
                        JSONObject data = JSON.parseObject(response.body().getAlldata());
                        if (data.getIntValue("status") == 1) {
                            // orderData must be assigned here, before the adapter is created,
                            // because each row's convert reads it when the row is bound.
                            orderData = data.getJSONObject("data");
                            // Status picks the bottom bar: -1 and 1 hide it; 0 shows only button2
                            // for cancel; 2 shows only button2 for confirm receipt; 3 shows both,
                            // return request and evaluate; 4 shows only button2 for return
                            // request. Unknown codes leave the bar as the layout defined it.
                            switch (orderData.getJSONObject("order").getIntValue("status")) {
                                case -1://已取消
                                    mOperationLayout.setVisibility(View.GONE);
                                    break;
                                case 0://新订单
                                    mOperationLayout.setVisibility(View.VISIBLE);
                                    mButton1.setVisibility(View.GONE);
                                    mButton2.setVisibility(View.VISIBLE);
                                    mButton2.setText("取消订单");
                                    break;
                                case 1://已支付
                                    mOperationLayout.setVisibility(View.GONE);
                                    break;
                                case 2://已发货
                                    mOperationLayout.setVisibility(View.VISIBLE);
                                    mButton1.setVisibility(View.GONE);
                                    mButton2.setVisibility(View.VISIBLE);
                                    mButton2.setText("确认收货");
                                    break;
                                case 3://已收货
                                    mOperationLayout.setVisibility(View.VISIBLE);
                                    mButton1.setVisibility(View.VISIBLE);
                                    mButton2.setVisibility(View.VISIBLE);
                                    mButton1.setText("申请退货");
                                    mButton2.setText("评价");
                                    break;
                                case 4://已完成
                                    mOperationLayout.setVisibility(View.VISIBLE);
                                    mButton1.setVisibility(View.GONE);
                                    mButton2.setVisibility(View.VISIBLE);
                                    mButton2.setText("申请退货");
                                    break;
                                default:
                                    break;
                            }
                            mOrderNum.setText(orderData.getJSONObject("order").getString("ordernum"));
                            mStatus.setText(getStatusStr(orderData.getJSONObject("order").getIntValue("status")));
                            mContacts.setText(orderData.getJSONObject("order").getString("contact"));
                            mPhone.setText(orderData.getJSONObject("order").getString("phone"));
                            mAddress.setText(orderData.getJSONObject("order").getString("address"));
                            // The item list is shown only when order_item is present and has at
                            // least one entry; an absent or empty array hides the RecyclerView.
                            if (null != orderData.getJSONArray("order_item") && orderData.getJSONArray("order_item").size() > 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                List<JSONObject> res = new ArrayList<>();
                                for (int i = 0; i < orderData.getJSONArray("order_item").size(); i++) {
                                    JSONObject entity = orderData.getJSONArray("order_item").getJSONObject(i);
                                    res.add(entity);
                                }
                                // Each row shows the item's picture, title, amount and quantity; a
                                // num of 2 shows as "2 件". The qrcode view is made visible first
                                // and then hidden again below when it does not apply.
                                mRecyclerView.setAdapter(new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_order_goods, res) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, JSONObject item) {
                                        ImageLoader.load(item.getString("pic"), helper.getView(R.id.cover));
                                        helper.setText(R.id.name, item.getString("title"))
                                                .setText(R.id.size_name, "￥ " + item.getString("total_amount_rmb"))
                                                .setText(R.id.order_num, item.getIntValue("num") + " 件")
                                                .setVisible(R.id.qrcode,true)
                                                .setGone(R.id.image,false);
                                        // The QR view is hidden when the reply has no qrcode
                                        // string or the status is 0 or below (new or cancelled).
                                        // Otherwise tapping it opens that qrcode value in
                                        // WebViewActivity. The check uses the order-level qrcode,
                                        // so every row gets the same result.
                                        if (TextUtils.isEmpty(orderData.getString("qrcode")) || orderData.getJSONObject("order").getIntValue("status") <= 0) {
                                            helper.setGone(R.id.qrcode,false);
                                        } else {
                                            helper.getView(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString(WebViewActivity.WEB_TITLE,"二维码");
                                                    bundle.putString(WebViewActivity.WEB_URL,orderData.getString("qrcode"));
                                                    startActivity(WebViewActivity.class,bundle);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            // Amounts are parsed as floats and shown with Java's float formatting,
                            // so a voucher_amount of 5 becomes " -5.0" and a pay_total_amount of
                            // 12.5 becomes "￥ 12.5"; a missing key reads as 0.
                            mMoney.setText(" " + orderData.getFloatValue("total_amount_rmb"));
                            mPost.setText(" " + orderData.getFloatValue("freight_fee"));
                            mCoupon.setText(" -" + orderData.getFloatValue("voucher_amount"));
                            mPayMoney.setText("￥ " + orderData.getFloatValue("pay_total_amount"));
                            mTime.setText(orderData.getJSONObject("order").getString("create_ymd"));
                        } else {
                            toast(data.getString("msg"));
                            // The 2000 ms delay keeps the error toast on screen before the
                            // activity closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }
                    }

                    // A network failure leaves the screen as the layout defined it, with no
                    // message.
                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status and navigation bar setup made through ImmersionBar in initSetting.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Absent extras give 0 for both values.
        order_id = extras.getInt("order_id", 0);
        position = extras.getInt("position", 0);
    }

    /**
     * Maps status codes -1 to 4 to display labels: cancelled, new, paid, shipped, received,
     * completed. Any other code yields an empty string, so the status view shows nothing.
     */
    private String getStatusStr(int status) {
        String s = "";
        switch (status) {
            case -1:
                s = "已取消";
                break;
            case 0:
                s = "新订单";
                break;
            case 1:
                s = "已支付";
                break;
            case 2:
                s = "已发货";
                break;
            case 3:
                s = "已收货";
                break;
            case 4:
                s = "已完成";
                break;
        }
        return s;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public boolean showToolBar() {
        // Turns on the toolbar that initSetting hands to ImmersionBar as the title bar.
        return true;
    }
}
