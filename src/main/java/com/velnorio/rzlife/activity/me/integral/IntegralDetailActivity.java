/*
 * Shows one points trade, fetched by its id, and offers actions that depend on who is viewing and
 * on the trade's status. load() posts an encrypted request. On success it fills the text views and
 * sets the visibility, text and click handler for the phone line and the two action buttons. Those
 * handlers call cancelByBuyer, confirmBySeller or cancelBySeller, or open BuyActivity with the
 * same id. Each server action that succeeds calls load() again, so the screen redraws from fresh
 * data, while a BuyIntegralEvent from elsewhere only hides both buttons without reloading.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分交易详情
 */
public class IntegralDetailActivity extends BaseActivity {

    /**
     * Id of the trade shown, sent by load() and by all three action requests. It stays 0 when the
     * extras carry no integral_id key.
     */
    private int integral_id;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.price) TextView mPrice;
    @BindView(R.id.time) TextView mTime;
    @BindView(R.id.contacts) TextView mContacts;
    @BindView(R.id.phone) TextView mPhone;
    @BindView(R.id.status) TextView mStatus;
    /**
     * Primary action button, bound to R.id.confirm_action. Its text and listener are replaced on
     * every successful load according to role and status, since setOnClickListener swaps out the
     * previous listener.
     */
    @BindView(R.id.confirm_action) TextView mConfirm;
    /**
     * Secondary button, bound to R.id.confirm rather than confirm_action. Only the seller's status
     * 1 shows it, as a cancel button.
     */
    @BindView(R.id.confirm) TextView mConfirm2;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void initSetting() {
        // Makes the status bar transparent with dark icons, fits the toolbar under it, and colors
        // the navigation bar with colorPrimary.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        setTitle("交易详情");
        // Fetches the trade during setup. Until the reply arrives, the views show their layout
        // defaults.
        load();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra falls back to 0, and load() still sends that 0 as the id.
        integral_id = extras.getInt("integral_id", 0);
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    private void load() {
        // The body is JSON with the user's uid and token plus the trade id. It is serialized and
        // passed through EncryptUtil.encryptSce before Retrofit queues it.
        JSONObject request = new JSONObject();
        request.put("uid", App.getConfig().getUid());
        request.put("token", App.getConfig().getToken());
        request.put("integral_id", integral_id);
        HttpHelper.getInstance().getService(MeApi.class)
                .integralDetail(EncryptUtil.encryptSce(request.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mTitle == null) return;
                        // A reply without a body, as Retrofit gives for a non-2xx HTTP status,
                        // leaves the screen unchanged.
                        if (response.body() == null) {
                            return;
                        }
                        // The body's getAlldata string is the JSON envelope. A status of 1 means
                        // success; otherwise msg carries the server's text.
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status") == 1) {
                            // Both numbers are wrapped in orange font tags and rendered by
                            // Html.fromHtml. With integral_num "100" and integral_money "50", the
                            // line reads 100分卖50元 with 100 and 50 in orange.
                            mTitle.setText(Html.fromHtml("<font color=\"#ff9401\">"
                                        + jsonObject.getJSONObject("data").getJSONObject("integral").getString("integral_num")
                                        + "</font>分卖<font color=\"#ff9401\">"
                                        + jsonObject.getJSONObject("data").getJSONObject("integral").getString("integral_money")
                                        +"</font>元"));
                            // A missing key makes getString return null, which string
                            // concatenation shows as the text "null".
                            mTime.setText("到期时间：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("expire_ymd"));
                            mPrice.setText("(单价" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("integral_price") + "元/积分)");
                            mContacts.setText("卖家：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_name"));
                            mStatus.setText("状态：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("status_name"));

                            // fastjson's getIntValue yields 0 for a missing key, so an absent
                            // seller_id or buyer_id reads as 0 and matches only a uid of 0.
                            int status = jsonObject.getJSONObject("data").getJSONObject("integral").getIntValue("status");
                            int seller_id = jsonObject.getJSONObject("data").getJSONObject("integral").getIntValue("seller_id");
                            int buyer_id = jsonObject.getJSONObject("data").getJSONObject("integral").getIntValue("buyer_id");

                            // The role comes from comparing the logged-in uid: seller first, then
                            // buyer, otherwise a third party. A uid matching both ids takes the
                            // seller branch. A status other than 0, 1, 2 or -1 matches no case and
                            // leaves the views as the layout or an earlier load set them.
                            if (App.getConfig().getUid() == seller_id) {
                                switch (status) {
                                    case 0:
                                        //只能取消
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.VISIBLE);
                                        mConfirm.setText("取消");
                                        // Hiding mConfirm2 here keeps a cancel button from an
                                        // earlier status-1 render from lingering after a reload.
                                        mConfirm2.setVisibility(View.GONE);
                                        mConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cancelBySeller();
                                            }
                                        });
                                        break;
                                    case 1:
                                        //可以确认 或 取消
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.VISIBLE);
                                        mConfirm.setText("确认");
                                        mConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmBySeller();
                                            }
                                        });
                                        // The secondary button reuses cancelBySeller, so at this
                                        // status both confirm and cancel are reachable.
                                        mConfirm2.setText("取消");
                                        mConfirm2.setVisibility(View.VISIBLE);
                                        mConfirm2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cancelBySeller();
                                            }
                                        });
                                        break;
                                    case 2:
                                        // At status 2 the seller's phone stays visible but both
                                        // buttons are hidden, so no action is offered.
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.GONE);
                                        mConfirm2.setVisibility(View.GONE);
                                        break;
                                    case -1:
                                        // Status -1 hides the phone line as well as both buttons.
                                        mPhone.setVisibility(View.GONE);
                                        mConfirm.setVisibility(View.GONE);
                                        mConfirm2.setVisibility(View.GONE);
                                        break;
                                }
                            } else if (App.getConfig().getUid() == buyer_id) {
                                // The buyer branch mirrors the seller one, except that status 0
                                // opens BuyActivity and status 1 offers cancelByBuyer.
                                switch (status) {
                                    case 0:
                                        //可以购买
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.VISIBLE);
                                        mConfirm.setText("立即购买");
                                        mConfirm2.setVisibility(View.GONE);
                                        mConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // BuyActivity receives the same trade id under the
                                                // key integral_id.
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("integral_id", integral_id);
                                                startActivity(BuyActivity.class, bundle);
                                            }
                                        });
                                        break;
                                    case 1:
                                        //可以取消
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.VISIBLE);
                                        mConfirm.setText("取消");
                                        mConfirm2.setVisibility(View.GONE);
                                        mConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cancelByBuyer();
                                            }
                                        });
                                        break;
                                    case 2:
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.GONE);
                                        mConfirm2.setVisibility(View.GONE);
                                        break;
                                    case -1:
                                        mPhone.setVisibility(View.GONE);
                                        mConfirm.setVisibility(View.GONE);
                                        mConfirm2.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                // Anyone else may start a purchase at status 0. At statuses 1 and
                                // 2 only the phone is shown, with no buttons.
                                switch (status) {
                                    case 0:
                                        //可以购买
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.VISIBLE);
                                        mConfirm.setText("立即购买");
                                        mConfirm2.setVisibility(View.GONE);
                                        mConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("integral_id", integral_id);
                                                startActivity(BuyActivity.class, bundle);
                                            }
                                        });
                                        break;
                                    case 1:
                                    case 2:
                                        mPhone.setVisibility(View.VISIBLE);
                                        mPhone.setText("卖家联系电话：" + jsonObject.getJSONObject("data").getJSONObject("integral").getString("seller_phone"));
                                        mConfirm.setVisibility(View.GONE);
                                        mConfirm2.setVisibility(View.GONE);
                                        break;
                                    case -1:
                                        mPhone.setVisibility(View.GONE);
                                        mConfirm.setVisibility(View.GONE);
                                        mConfirm2.setVisibility(View.GONE);
                                        break;
                                }
                            }

                        } else {
                            // On a non-1 status, the server message is shown and the screen closes
                            // one second later. new Handler() posts to the Looper of the thread
                            // running this callback.
                            toast(jsonObject.getString("msg"));
                            //退出
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // A transport failure only shows a toast, and the screen stays open with
                        // whatever it displayed before.
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * 买家取消订单
     */
    private void cancelByBuyer() {
        // Same request shape as load(), sent to integralBuyerCancel.
        JSONObject request = new JSONObject();
        request.put("uid", App.getConfig().getUid());
        request.put("token", App.getConfig().getToken());
        request.put("integral_id", integral_id);
        HttpHelper.getInstance().getService(MeApi.class)
                .integralBuyerCancel(EncryptUtil.encryptSce(request.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject object = JSON.parseObject(response.body().getAlldata());
                        // Success reloads the trade so the buttons follow the new status. msg is
                        // toasted on success and failure alike.
                        if (object.getIntValue("status") == 1) {
                            load();
                        }
                        toast(object.getString("msg"));
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * 卖家确认
     */
    private void confirmBySeller() {
        JSONObject request = new JSONObject();
        request.put("uid", App.getConfig().getUid());
        request.put("token", App.getConfig().getToken());
        request.put("integral_id", integral_id);
        HttpHelper.getInstance().getService(MeApi.class)
                .integralConfirm(EncryptUtil.encryptSce(request.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject object = JSON.parseObject(response.body().getAlldata());
                        if (object.getIntValue("status") == 1) {
                            load();
                            // Only on status 1, also posts a SellIntegralEvent so that subscribers
                            // to that event can react to the confirmed sale.
                            EventBus.getDefault().post(new SellIntegralActivity.SellIntegralEvent());
                        }
                        toast(object.getString("msg"));
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * 卖家取消
     */
    private void cancelBySeller() {
        JSONObject request = new JSONObject();
        request.put("uid", App.getConfig().getUid());
        request.put("token", App.getConfig().getToken());
        request.put("integral_id", integral_id);
        HttpHelper.getInstance().getService(MeApi.class)
                .integralCancel(EncryptUtil.encryptSce(request.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject object = JSON.parseObject(response.body().getAlldata());
                        // Reloads on success like the other actions, but unlike confirmBySeller it
                        // posts no event.
                        if (object.getIntValue("status") == 1) {
                            load();
                        }
                        toast(object.getString("msg"));
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. It hides both action buttons without
     * reloading, so the text views keep the old status until load() runs again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyIntegralActivity.BuyIntegralEvent event) {
        mConfirm.setVisibility(View.GONE);
        mConfirm2.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up for this activity in initSetting.
        ImmersionBar.with(this).destroy();
    }
}
