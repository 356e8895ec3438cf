/*
 * Shows an order before payment and lets the user confirm it. The order id and optional address
 * and voucher ids come from the launch extras. Without a valid order id the screen shows a toast
 * and closes after two seconds. Otherwise load fetches the order detail and fills in the default
 * address, item rows and amounts. Tapping the address opens AddressActivity in choose mode, and an
 * AddressEvent received by onEvent updates the shown address and user_address_id. Tapping buy
 * sends the order id and current address id to confirm and, on status 1, opens CashierActivity.
 * mHandler turns a payment result message into a success or failure toast.
 */
package com.velnorio.rzlife.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.LoginActivity;
import com.velnorio.rzlife.activity.me.AddressActivity;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.OrderDetail;
import com.velnorio.rzlife.entity.OrderItem;
import com.velnorio.rzlife.entity.event.AddressEvent;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pay_type)
    TextView mPayType;
    @BindView(R.id.coupon)
    TextView mCoupon;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.post)
    TextView mPost;
    @BindView(R.id.pay_money)
    TextView mPayMoney;
    /**
     * Must be at least 1 for the screen to load. It is sent with both the detail and the confirm
     * requests.
     */
    private int order_id;
    /**
     * Starts from the extras. The order's default address in load, or an AddressEvent, then
     * replace it, and the value current at buy time is the one sent to confirm.
     */
    private int user_address_id;
    private int user_voucher_id;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("提交订单");
        // With no valid order, the toast stays visible for 2000 ms before finish. The early return
        // skips the list setup and the request.
        if (order_id < 1) {
            toast("创建订单失败");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
            return;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        load();
    }

    /**
     * Posts uid, token and order_id to the order detail service and fills the screen from the
     * answer. Nothing is shown on failure or on a null body.
     */
    private void load() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("order_id", order_id);
        HttpHelper.getInstance().getService(OrderApi.class).orderDetail(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<OrderDetail>>() {
                    @Override
                    public void onResponse(Call<Result<OrderDetail>> call, Response<Result<OrderDetail>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mAddress == null) return;
                        if (response.body() == null) return;
                        // The response's getAlldata string is parsed into a plain JSONObject so
                        // that status and msg can be read before any typed conversion.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") != 1) {
                            // Any status other than 1 shows the server's msg as a toast and leaves
                            // the screen unfilled.
                            toast(result.getString("msg"));
                            return;
                        }
                        // The data object is written back to a string and parsed again to turn the
                        // generic JSONObject into an OrderDetail.
                        OrderDetail orderDetail = JSON.parseObject(JSON.toJSONString(result.getJSONObject("data")), OrderDetail.class);
                        // With no default address, the text stays unchanged and user_address_id
                        // keeps its value from the extras.
                        if (orderDetail.getDefault_address() != null) {
                            // Joins province, city, county and street with single spaces, the same
                            // format onEvent uses.
                            mAddress.setText(orderDetail.getDefault_address().getProvince_name() + " " + orderDetail.getDefault_address().getCity_name() + " " + orderDetail.getDefault_address().getCounty_name() + " " + orderDetail.getDefault_address().getAddress());
                            user_address_id = orderDetail.getDefault_address().getUser_address_id();
                        }
                        // A new adapter is created for each response, so the rows always match the
                        // latest order detail.
                        mRecyclerView.setAdapter(new BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_goods, orderDetail.getItems()) {
                            @Override
                            protected void convert(BaseViewHolder helper, OrderItem item) {
                                ImageLoader.load(item.getPic(), helper.getView(R.id.cover));
                                helper.setText(R.id.name, item.getTitle())
                                        .setText(R.id.size_name, "¥ " + item.getTotal_amount_rmb())
                                        .setText(R.id.order_num, item.getNum() + "");
                                helper.getView(R.id.goods_item_layout).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                            }
                        });
                        mMoney.setText("¥ " + orderDetail.getTotal_amount_rmb());
                        mPost.setText("¥ " + orderDetail.getFreight());
                        mPayMoney.setText("支付金额 ¥ " + orderDetail.getPay_amount_rmb());
                    }

                    @Override
                    public void onFailure(Call<Result<OrderDetail>> call, Throwable t) {

                    }
                });
    }

    private int pay_type;

    /**
     * Handles the address row and the buy button, which are wired by the binding class.
     */
    @OnClick({R.id.address_layout, R.id.buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_layout:
                Bundle bundle = new Bundle();
                // isChoose set to true opens AddressActivity for picking an address. onEvent below
                // applies an AddressEvent to this screen.
                bundle.putBoolean("isChoose", true);
                startActivity(AddressActivity.class, bundle);
                break;
            case R.id.buy:
                // A uid below 1 counts as not logged in. The user is sent to LoginActivity and no
                // request is made.
                if (App.getConfig().getUid() < 1) {
                    toast("未登录");
                    startActivity(LoginActivity.class, null);
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", App.getConfig().getUid());
                jsonObject.put("token", App.getConfig().getToken());
                jsonObject.put("order_id", order_id);
                // This is 0 when no address came from the extras, the detail or an event.
                jsonObject.put("user_address_id", user_address_id);
                HttpHelper.getInstance().getService(OrderApi.class).confirm(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                        .enqueue(new retrofit2.Callback<Result<JSONObject>>() {
                            @Override
                            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                                if (response.body() == null) return;
                                JSONObject result = JSON.parseObject(response.body().getAlldata());
                                if (result.getIntValue("status") != 1) {
                                    toast(result.getString("msg"));
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                // Passes on the same order_id to CashierActivity.
                                bundle.putInt("order_id", order_id);
                                startActivity(CashierActivity.class, bundle);
                            }

                            @Override
                            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        order_id = bundle.getInt("order_id", 0);
        // Each missing key defaults to 0. An order_id of 0 makes initSetting close the screen.
        user_voucher_id = bundle.getInt("user_voucher_id", 0);
        user_address_id = bundle.getInt("user_address_id", 0);
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order;
    }

    // Payment result message; resultStatus "9000" means success
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Only what 121 is handled. Other messages are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 121: {
                    // The cast is unchecked, so the sender must put a Map of strings in obj or a
                    // ClassCastException is thrown here.
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String result = resultMap.get("result");
                    String resultStatus = resultMap.get("resultStatus");
                    // TextUtils.equals accepts null, so a missing resultStatus counts as a
                    // failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Runs on the main thread for each AddressEvent this subscriber receives. It rewrites the
     * address line and sets the id that the next buy tap sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        mAddress.setText(event.address.getProvince_name() + " " + event.address.getCity_name() + " " + event.address.getCounty_name() + " " + event.address.getAddress());
        user_address_id = event.address.getUser_address_id();
    }
}
