/*
 * Checkout screen for one order. It fetches the order's title, amount due and usable balance, and
 * lets the user pick one of four payment methods through check boxes that uncheck each other. The
 * buy button then posts the order with the chosen method. The order id arrives through
 * getBundleExtras and is sent with the uid and token from App.getConfig() in both encrypted
 * requests. For methods 1 and 2, the server's reply carries an app payment request that is handed
 * to UnifyPayPlugin or to the IWXAPI SDK. For the other methods, a success dialog appears at once,
 * and confirming it finishes the activity.
 */
package com.velnorio.rzlife.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.LogUtil;
import com.velnorio.rzlife.widget.PromptDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashierActivity extends BaseActivity {

    //微信
    @BindView(R.id.wexin)
    CheckBox mWexin;
    //支付宝
    @BindView(R.id.alipay)
    CheckBox mAlipay;
    //可用余额
    @BindView(R.id.balance)
    CheckBox mBalance;
    //可用积分
    @BindView(R.id.score)
    CheckBox mScore;
    /**
     * Selected payment method: 1 for mAlipay, 2 for mWexin, 3 for mBalance and 4 for mScore. It is
     * set by the check box listeners and sent as pay_type. Unchecking a box does not change it, so
     * it keeps the last method that was checked.
     */
    private int pay_type;

    //订单ID
    private int order_id;
    //名称
    @BindView(R.id.name)
    TextView mTitle;
    //余额
    @BindView(R.id.money)
    TextView mMoney;
    //支付金额
    @BindView(R.id.pay_money)
    TextView mPayMoney;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("收银台");
        // load() only enqueues its request, so the listeners below are in place before its reply
        // fills the text views.
        load();
        // Method 1 is what the buy button sends if no box is ever checked.
        pay_type = 1;
        // Each listener acts only when its own box becomes checked: it records its method number
        // and unchecks the other three. Those setChecked(false) calls fire the other listeners
        // with false, which they ignore, so the four boxes behave like a radio group.
        mAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    pay_type = 1;
                    mWexin.setChecked(false);
                    mBalance.setChecked(false);
                    mScore.setChecked(false);
                }
            }
        });

        mWexin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    pay_type = 2;
                    mAlipay.setChecked(false);
                    mBalance.setChecked(false);
                    mScore.setChecked(false);
                }
            }
        });

        mBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    pay_type = 3;
                    mAlipay.setChecked(false);
                    mWexin.setChecked(false);
                    mScore.setChecked(false);
                }
            }
        });

        mScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    pay_type = 4;
                    mAlipay.setChecked(false);
                    mWexin.setChecked(false);
                    mBalance.setChecked(false);
                }
            }
        });

        // Sends uid, token, order_id and pay_type to orderPay, encrypted by
        // EncryptUtil.encryptSce; the reply decides which payment path runs.
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = new JSONObject();
                json.put("uid", App.getConfig().getUid());
                json.put("token", App.getConfig().getToken());
                json.put("order_id", order_id);
                json.put("pay_type", pay_type);
                HttpHelper.getInstance().getService(OrderApi.class)
                        .orderPay(EncryptUtil.encryptSce(json.toJSONString()))
                        .enqueue(new Callback<Result<JSONObject>>() {
                            @Override
                            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {

                                // An empty body ends the callback with no message to the user, and
                                // network failures reach an empty onFailure.
                                if (response.body() == null) {
                                    return;
                                }

                                // The payload is read from getAlldata() as raw JSON, and status 1
                                // means the server accepted the payment request.
                                JSONObject res = JSON.parseObject(response.body().getAlldata());

                                if (res.getIntValue("status") == 1) {
                                    // For method 1 the payment starts only when
                                    // data.paydata.errCode is "SUCCESS"; any other value ends here
                                    // without a message. The appPayRequest object is passed on as
                                    // a JSON string.
                                    if (pay_type == 1) {
                                        if ("SUCCESS".equals(res.getJSONObject("data").getJSONObject("paydata").getString("errCode"))) {
                                            String data = res.getJSONObject("data").getJSONObject("paydata").getJSONObject("appPayRequest").toJSONString();
                                            alipay(data);
                                        }
                                    } else if (pay_type == 2) {
                                        // For method 2 the appPayRequest object itself is passed,
                                        // because wpay reads its fields one by one.
                                        JSONObject data = res.getJSONObject("data").getJSONObject("paydata").getJSONObject("appPayRequest");
                                        wpay(data);
                                    } else {
                                        // Methods 3 and 4 need no outside payment app, so the
                                        // accepted reply alone counts as paid, and confirming the
                                        // dialog finishes the activity.
                                        new PromptDialog.Builder(CashierActivity.this)
                                                .title("支付成功!")
                                                .content("您已成功支付订单，可在“我的订单”中查看")
                                                .callBack(new PromptDialog.OnPromptListener() {
                                                    @Override
                                                    public void onPrompt() {
                                                        finish();
                                                    }
                                                })
                                                .build().show();
                                    }
                                } else {
                                    // Any status other than 1 shows the server's msg text.
                                    toast(res.getString("msg"));
                                }
                            }

                            @Override
                            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                            }
                        });
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == 121) {

                Map<String, String> result = (Map<String, String>) msg.obj;
                String resultInfo = result.get("result");
                String resultStatus = result.get("resultStatus");

                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(CashierActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void _wpay(String data) {
        UnifyPayPlugin api = UnifyPayPlugin.getInstance(this);
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "01";
        msg.payData = data;
        api.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultMsg) {
                toast(JSON.parseObject(resultMsg).getString("resultMsg"));
            }
        });
        api.sendPayRequest(msg);
    }

    /**
     * Builds a PayReq from the appPayRequest fields appid, partnerid, prepayid, noncestr,
     * timestamp and sign, and hands it to the IWXAPI SDK through sendReq.
     */
    private void wpay(JSONObject data) {
        String appid = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, null, false);

        api.registerApp(appid);

        PayReq req = new PayReq();

        req.appId = data.getString("appid");
        req.partnerId = data.getString("partnerid");
        req.prepayId = data.getString("prepayid");
        // packageValue is a fixed string, not a field from the server reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getString("noncestr");
        req.timeStamp = data.getString("timestamp");
        req.sign = data.getString("sign");

        api.sendReq(req);
    }

    /**
     * Starts the payment through UnifyPayPlugin, with the server's appPayRequest JSON as payData.
     * The listener logs both results and toasts the resultMsg field parsed from the plugin's
     * resultMsg JSON; the check below then decides whether the success dialog appears.
     */
    private void alipay(String data) {
        UnifyPayPlugin api = UnifyPayPlugin.getInstance(this);

        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "02";
        msg.payData = data;
        api.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultMsg) {
                LogUtil.info("UnifyPayListener", "resultCode: " + resultCode + "resultMsg： " + resultMsg);
                toast(JSON.parseObject(resultMsg).getString("resultMsg"));

                // The success dialog shows only for resultCode "0000" (paid).
                if (!"0000".equals(resultCode)) return;
                new PromptDialog.Builder(CashierActivity.this)
                        .title("支付成功!")
                        .content("您已成功支付订单，可在“我的订单”中查看")
                        .callBack(new PromptDialog.OnPromptListener() {
                            @Override
                            public void onPrompt() {
                                finish();
                            }
                        })
                        .build().show();
            }
        });
        api.sendPayRequest(msg);
        finish();
    }

    /**
     * Fetches the order summary through orderCheckOutstand with uid, token and order_id, and fills
     * the three text views. A null body or a network failure leaves the views unchanged, and a
     * status other than 1 shows the server's msg.
     */
    private void load() {

        JSONObject json = new JSONObject();
        json.put("uid", App.getConfig().getUid());
        json.put("token", App.getConfig().getToken());
        json.put("order_id", order_id);
        HttpHelper.getInstance().getService(OrderApi.class)
                .orderCheckOutstand(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {

                        if (response.body() == null) {
                            return;
                        }

                        JSONObject res = JSON.parseObject(response.body().getAlldata());

                        if (res.getIntValue("status") != 1) {
                            toast(res.getString("msg"));
                            return;
                        }
                        mTitle.setText(res.getJSONObject("data").getString("title"));
                        // getFloatValue gives 0 when a field is missing, and float concatenation
                        // always keeps a decimal: pay_amount_rmb 12 shows as "¥ 12.0 元" and 12.5
                        // as "¥ 12.5 元".
                        mPayMoney.setText("¥ " + res.getJSONObject("data").getFloatValue("pay_amount_rmb") + " 元");
                        mMoney.setText("可用余额: " + res.getJSONObject("data").getFloatValue("usable_rmb") + "元");
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that initSetting set up for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra leaves order_id at 0, which both requests then send unchanged.
        order_id = extras.getInt("order_id", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_cashier;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
