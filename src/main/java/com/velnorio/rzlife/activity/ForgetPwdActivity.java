/*
 * Lets a user reset a password with a phone number, an SMS code and a new password. The get-code
 * button checks the phone, requests a code of type find_password and then locks itself for a
 * 60-second countdown. Confirm checks that all three fields are filled, sends them encrypted, and
 * closes the screen once the server reports status 1. A checkbox toggles whether the password is
 * shown as plain text.
 */
package com.velnorio.rzlife.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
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

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.get_code)
    Button mGetCode;
    @BindView(R.id.password)
    EditText mPassword;
    /**
     * Holds the running countdown; a new one is created on each accepted tap.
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
        setTitle("找回密码");
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is trimmed before both checks and again when sent, so padding spaces
                // never reach the server.
                if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                    toast("请先输入手机号");
                    return;
                }
                if (!ToolUtil.isMobile(mPhone.getText().toString().trim())) {
                    toast("手机号不合法,请检查!");
                    return;
                }
                // The request is only queued here, and the button locks at once whatever the
                // server replies.
                sendCode();
                mGetCode.setEnabled(false);
                mGetCode.setFocusable(false);
                // 60000 ms with 1000 ms ticks; onTick shows the remaining seconds by integer
                // division, e.g. 42700 ms shows (42)S, and onFinish restores the label and
                // re-enables the button.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        mGetCode.setText("(" + l / 1000 + ")S后重发");
                    }

                    @Override
                    public void onFinish() {
                        mGetCode.setText("获取验证码");
                        mGetCode.setEnabled(true);
                        mGetCode.setFocusable(true);
                    }
                }.start();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @OnCheckedChanged(R.id.checkbox)
    public void onCheckChange(boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mPassword.postInvalidate();
        Editable editable = mPassword.getText();
        if (!TextUtils.isEmpty(editable)) {//光标移到末尾
            // Putting the cursor at the end lets the user keep typing after the visibility swap.
            Selection.setSelection(editable, editable.length());
        }
    }

    private void sendCode() {
        JSONObject json = new JSONObject();
        json.put("phone", mPhone.getText().toString().trim());
        json.put("type", "find_password");
        HttpHelper.getInstance().getService(CommonApi.class)
                .sendMobile(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) return;
                        // alldata is parsed again into a Result, whose status 1 means the code was
                        // sent.
                        Result result = JSON.parseObject(response.body().getAlldata(), Result.class);
                        if (result.getStatus() != 1) {
                            toast(result.getMsg());
                            return;
                        }
                        toast("验证码发送成功");
                    }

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
        // The new password is not trimmed, so it is sent exactly as typed, spaces included.
        if (TextUtils.isEmpty(mPassword.getText().toString())) {
            toast("请输入新密码");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("phone", mPhone.getText().toString().trim());
        json.put("validation_code", mCode.getText().toString().trim());
        // The code is sent trimmed but the password is sent as typed.
        json.put("password", mPassword.getText().toString());
        HttpHelper.getInstance().getService(LoginRegApi.class)
                .findPwd(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) return;
                        Result result = JSON.parseObject(response.body().getAlldata(), Result.class);
                        if (result.getStatus() != 1) {
                            toast(result.getMsg());
                            return;
                        }
                        toast("找回密码成功");
                        // The screen closes only after the server confirms the reset.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }
}
