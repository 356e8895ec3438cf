/*
 * Runs the phone sign-up screen. The code button checks the phone number, posts an encrypted
 * request through CommonApi.sendMobile and locks itself for a 60-second countdown. The confirm
 * handler, wired by the view binding, checks all three inputs and posts an encrypted request
 * through LoginRegApi.reg. Both replies are read the same way: the body's alldata string is parsed
 * again as a Result, and status 1 means success. The countdown timer is the only state kept
 * between calls, and onDestroy stops it.
 */
package com.velnorio.rzlife.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.CommonApi;
import com.velnorio.rzlife.api.LoginRegApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.ToolUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registration by phone: request an SMS code, then submit the phone, the code and the password.
 */
public class RegActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.get_code)
    Button mGetCode;
    @BindView(R.id.password)
    EditText mPassword;
    /**
     * Holds the latest countdown. Only one runs at a time, because the button stays disabled until
     * onFinish.
     */
    private CountDownTimer timer;


    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        setTitle("注册");
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is trimmed before each check and again when it is sent, so
                // surrounding spaces never reach the server.
                if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                    toast("请先输入手机号");
                    return;
                }
                if (!ToolUtil.isMobile(mPhone.getText().toString().trim())) {
                    toast("手机号不合法,请检查!");
                    return;
                }
                // The request is queued and the countdown starts at once, whatever the server
                // answers later.
                sendCode();
                // 60 秒内不能再次获取验证码
                mGetCode.setEnabled(false);
                mGetCode.setFocusable(false);
                // Counts 60 s in 1 s ticks. onTick shows l / 1000 in whole seconds, so l = 45500
                // shows 45.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        mGetCode.setText("(" + l / 1000 + ")S后重发");
                    }

                    @Override
                    public void onFinish() {
                        // Restores the label and re-enables the button so that a new code can be
                        // requested.
                        mGetCode.setText("获取验证码");
                        mGetCode.setEnabled(true);
                        mGetCode.setFocusable(true);
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped first: its ticks touch mGetCode, which unbind clears.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_reg;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    private void sendCode() {
        // The request body is a JSON object, encrypted as one string by EncryptUtil.encryptSce
        // before it is sent.
        JSONObject json = new JSONObject();
        json.put("phone", mPhone.getText().toString().trim());
        json.put("type", "register");
        HttpHelper.getInstance().getService(CommonApi.class)
                .sendMobile(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // A null body, which Retrofit gives for a non-2xx reply, ends the callback
                        // without any message.
                        if (response.body() == null) return;
                        // alldata is itself JSON. It is parsed into a second Result, whose status
                        // and msg decide the outcome.
                        Result result = JSON.parseObject(response.body().getAlldata(), Result.class);
                        // Any status other than 1 shows the server's msg.
                        if (result.getStatus() != 1) {
                            toast(result.getMsg());
                            return;
                        }
                        toast("验证码发送成功");
                    }

                    // On a network failure nothing is shown, and the countdown keeps running.
                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
            toast("请输入验证码");
            return;
        }
        // The password is checked and sent untrimmed, so a password of only spaces passes this
        // check and keeps its spaces.
        if (TextUtils.isEmpty(mPassword.getText().toString())) {
            toast("请输入密码");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("phone", mPhone.getText().toString().trim());
        json.put("validation_code", mCode.getText().toString().trim());
        json.put("password", mPassword.getText().toString());
        HttpHelper.getInstance().getService(LoginRegApi.class)
                .reg(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) return;
                        Result result = JSON.parseObject(response.body().getAlldata(), Result.class);
                        if (result.getStatus() != 1) {
                            toast(result.getMsg());
                            return;
                        }
                        toast("注册成功");
                        // Only a status-1 reply closes the screen; every other outcome leaves the
                        // form as it was.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }
}
