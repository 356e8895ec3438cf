/*
 * Collects a contact name and phone for buying the integral offer whose id comes in the launch
 * bundle. On confirm, save checks that both fields are filled and sends an encrypted JSON request
 * with uid, token, offer id, name and phone. When the reply's status is 1, it closes the screen
 * and posts a BuyIntegralEvent on the default EventBus, which makes BuyIntegralActivity reload its
 * list from page 1. The server's msg is shown as a toast whether or not the purchase succeeded.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.velnorio.rzlife.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class BuyActivity extends BaseActivity {
    @BindView(R.id.contacts)
    ClearEditText mContacts;
    @BindView(R.id.phone)
    ClearEditText mPhone;

    /**
     * Read from the bundle key "integral_id" in getBundleExtras. It is 0 when the key is missing,
     * and it is sent as it is.
     */
    private int integral_id;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("买积分");
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Only emptiness is checked. Text of spaces only passes, and the phone format is not
        // checked.
        if (TextUtils.isEmpty(mContacts.getText()
                .toString())) {
            toast("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(mPhone.getText()
                .toString())) {
            toast("请输入联系电话");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig()
                .getUid());
        object.put("token", App.getConfig()
                .getToken());
        object.put("integral_id", integral_id);
        object.put("buyer_name", mContacts.getText()
                .toString());
        object.put("buyer_phone", mPhone.getText()
                .toString());
        HttpHelper.getInstance()
                .getService(MeApi.class)
                .integralBuy(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // An empty body is ignored without any toast, and the screen stays open.
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject object = JSONObject.parseObject(response.body()
                                .getAlldata());
                        if (object.getIntValue("status") == 1) {
                            // The screen is finished before the event is posted. The event only
                            // causes the listing to reload, so the order does not change what the
                            // user sees next.
                            finish();
                            EventBus.getDefault().post(new BuyIntegralActivity.BuyIntegralEvent());
                        }
                        toast(object.getString("msg"));
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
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
        return R.layout.activity_integral_buy;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Runs with the launch bundle; getInt falls back to 0 when the id is missing.
        integral_id = bundle.getInt("integral_id", 0);
    }
}
