/*
 * Signs a user in with phone and password and links to the registration and forgotten-password
 * screens. login rejects empty trimmed fields, sends both values encrypted, and on status 1 maps
 * the data object to a User and stores it in the app config. It then posts a LoginEvent, opens
 * MainActivity when the toMain extra was set, and closes itself.
 */
package com.velnorio.rzlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.LoginRegApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.User;
import com.velnorio.rzlife.entity.event.LoginEvent;
import com.velnorio.rzlife.util.EncryptUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.line1)
    LinearLayout mLinearLayout;
    @BindView(R.id.radioGroup1)
    RadioGroup mRadioGroup;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.password)
    EditText mPwd;
    /**
     * When true, a successful login also starts MainActivity before this screen finishes.
     */
    private boolean toMain = false;


    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        setTitle("登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        toMain = extras.getBoolean("toMain", false);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    /**
     * line1 and radioGroup1 are bound to this handler but have no case below, so clicks on them do
     * nothing.
     */
    @OnClick({R.id.login, R.id.reg, R.id.forget_pwd, R.id.line1, R.id.radioGroup1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.forget_pwd:
                startActivity(ForgetPwdActivity.class, null);
                break;
            case R.id.reg:
                startActivity(RegActivity.class, null);
                break;
        }
    }

    private void login() {
        if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
            toast("请输入账号!");
            return;
        }
        if (TextUtils.isEmpty(mPwd.getText().toString().trim())) {
            toast("请输入密码!");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("phone", mPhone.getText().toString());
        json.put("password", mPwd.getText().toString());

        HttpHelper.getInstance().getService(LoginRegApi.class)
                .login(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<User>>() {
                    @Override
                    public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                        if (response.body() == null) return;
                        // alldata is decoded as a plain JSONObject; status 1 means success, and
                        // any other value shows the server's msg.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") != 1) {
                            toast(result.getString("msg"));
                            return;
                        }
                        // The data object is written back to a JSON string and then read as a
                        // User, which maps its keys onto User's fields.
                        User user = JSON.parseObject(JSON.toJSONString(result.getJSONObject("data")), User.class);
                        // The user is stored before the event is posted, so subscribers can read
                        // the new login details.
                        App.getConfig().set(user);
                        EventBus.getDefault().post(new LoginEvent());
                        if (toMain) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        // The screen finishes whether or not MainActivity is started, returning to
                        // whatever opened the login.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Result<User>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }
}
