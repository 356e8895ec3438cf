/*
 * Form for listing points for sale: the user enters amount, money, contact name and phone, and
 * picks an expiry date from a dialog. save() checks the five fields in order and stops at the
 * first empty one with a toast. It then sends all values as strings in an encrypted JSON request.
 * On success it posts a SellIntegralEvent and closes; otherwise the server message is shown and
 * the form keeps its input.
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
import com.velnorio.rzlife.util.TimeUtil;
import com.velnorio.rzlife.widget.ClearEditText;
import com.velnorio.rzlife.widget.pickerview.time.OnDateSetListener;
import com.velnorio.rzlife.widget.pickerview.time.TimePickerDialog;
import com.velnorio.rzlife.widget.pickerview.time.Type;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 挂单卖积分
 */
public class SellActivity extends BaseActivity {

    /**
     * Number of points to list, sent as the raw text rather than parsed to a number.
     */
    @BindView(R.id.integral_num) ClearEditText mIntegralNum;
    /**
     * Money asked for the points, sent as entered under integral_money.
     */
    @BindView(R.id.money) ClearEditText mIntegralMoney;
    /**
     * Expiry field, filled by the date picker that a click on it opens, in yyyy-MM-dd form.
     */
    @BindView(R.id.time) ClearEditText mTime;
    @BindView(R.id.contacts) ClearEditText mContacts;
    @BindView(R.id.phone) ClearEditText mPhone;

    @Override
    public int getContentViewResId() {
       return R.layout.activity_integral_sell;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        setTitle("挂单卖积分");

        // The submit button has no bound field and is looked up directly by R.id.confirm.
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker offers year, month and day only. The chosen time in milliseconds is
                // formatted as yyyy-MM-dd with the device's default locale, and that text is later
                // sent as expire_ymd.
                new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                mTime.setText(TimeUtil.milliseconds2String(millseconds, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "SellIntegralTimePickerDialog");
            }
        });
    }

    /**
     * No extras are read, so the form always starts empty.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    private void save() {
        // TextUtils.isEmpty only tests for zero length, so a value made of spaces passes these
        // checks.
        if (TextUtils.isEmpty(mIntegralNum.getText().toString())) {
            toast("请输入积分个数");
            return;
        }
        if (TextUtils.isEmpty(mIntegralMoney.getText().toString())) {
            toast("请输入积分金额");
            return;
        }
        if (TextUtils.isEmpty(mTime.getText().toString())) {
            toast("请选择到期时间");
            return;
        }
        if (TextUtils.isEmpty(mContacts.getText().toString())) {
            toast("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            toast("请输入联系电话");
            return;
        }

        // Text values go in unchanged. Besides uid and token, the keys are the same ones the
        // detail screen reads back: integral_num, integral_money, expire_ymd, seller_name and
        // seller_phone.
        JSONObject request = new JSONObject();
        request.put("uid", App.getConfig().getUid());
        request.put("token", App.getConfig().getToken());
        request.put("integral_num", mIntegralNum.getText().toString());
        request.put("integral_money", mIntegralMoney.getText().toString());
        request.put("expire_ymd", mTime.getText().toString());
        request.put("seller_name", mContacts.getText().toString());
        request.put("seller_phone", mPhone.getText().toString());
        HttpHelper.getInstance().getService(MeApi.class)
                .integralSell(EncryptUtil.encryptSce(request.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject obj = JSON.parseObject(response.body().getAlldata());
                        if (obj.getIntValue("status") == 1) {
                            toast("挂单成功");
                            // Tells subscribers to SellIntegralEvent about the new listing before
                            // the form closes.
                            EventBus.getDefault().post(new SellIntegralActivity.SellIntegralEvent());
                            finish();
                        } else {
                            toast(obj.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // A failed request keeps the form open with its input, so the user can
                        // submit again.
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state configured in initSetting.
        ImmersionBar.with(this).destroy();
    }
}
