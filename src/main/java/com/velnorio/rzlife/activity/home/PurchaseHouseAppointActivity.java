/*
 * Collects a house-viewing appointment form and submits it as one encrypted JSON request.
 * initSetting wires the date picker, the two gender check boxes and the submit and close buttons.
 * getBundleExtras fills floor_id and prefills the title from the launching extras, so it needs the
 * views to be bound before it runs. confirm validates the fields, disables the button, builds the
 * JSON from the fields plus floor_id and sex, and enqueues the call. Its callback either
 * re-enables the button or, on success, swaps which panels are visible.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.TimeUtil;
import com.velnorio.rzlife.util.ToolUtil;
import com.velnorio.rzlife.widget.ClearEditText;
import com.velnorio.rzlife.widget.pickerview.time.OnDateSetListener;
import com.velnorio.rzlife.widget.pickerview.time.TimePickerDialog;
import com.velnorio.rzlife.widget.pickerview.time.Type;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//预约看房
public class PurchaseHouseAppointActivity extends BaseActivity {

    @BindView(R.id.action_bar_root)
    LinearLayout mActionRoot;
    @BindView(R.id.base_root)
    LinearLayout mBaseRoot;

    @BindView(R.id.title)
    ClearEditText mTitle;

    @BindView(R.id.time)
    ClearEditText mTime;

    @BindView(R.id.phone)
    ClearEditText mPhone;

    @BindView(R.id.nick_name)
    ClearEditText mName;

    @BindView(R.id.add_house)
    ClearEditText mHouse;

    @BindView(R.id.button1)
    CheckBox mManCheckBox;

    @BindView(R.id.button2)
    CheckBox mWomanCheckBox;

    @BindView(R.id.description)
    ClearEditText mDescription;

    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * Project id taken from the extras, 0 when the key is absent; it is sent as floordisc_id.
     */
    private int floor_id;
    /**
     * 0 means no choice, 1 comes from the man box and 2 from the woman box; confirm refuses
     * anything below 1.
     */
    private int sex;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        setTitle("预约看房");
        // Without a key listener the field cannot be typed into, so its text only ever comes from
        // the picker, while clicks still open it.
        mTime.setKeyListener(null);
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog dialog = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // Only the date part is kept: a pick of month 3, day 5 becomes
                                // text ending in -03-05, which is what about_time sends.
                                String time = TimeUtil.milliseconds2String(millseconds, new SimpleDateFormat("yyyy-MM-dd"));
                                mTime.setText(time);
                            }
                        })
                        .build();
                dialog.show(getSupportFragmentManager(), "PurchaseHouseAppointDialog");
            }
        });
        // The two boxes act as one choice: checking one unchecks the other. Unchecking the box that
        // set sex resets it to 0.
        mManCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    sex = 1;
                    // Unchecking the other box fires its listener with b false; sex is already 1
                    // there, so its else-if leaves sex unchanged.
                    mWomanCheckBox.setChecked(false);
                } else if (sex == 1) {
                    sex = 0;
                }
            }
        });
        mWomanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    sex = 2;
                    // Same trace in reverse: the man listener sees b false and sex 2, so sex stays
                    // 2.
                    mManCheckBox.setChecked(false);
                } else if (sex == 2) {
                    sex = 0;
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        // This control closes the screen without sending anything.
        findViewById(R.id.confirm_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void confirm(){
        // Checks run in a fixed order and stop at the first failure, so only one toast shows per
        // tap.
        if(TextUtils.isEmpty(mTitle.getText().toString().trim())){
            toast("请输入项目名称");
            return;
        }
        if(TextUtils.isEmpty(mTime.getText().toString().trim())){
            toast("请选择时间");
            return;
        }
        // The empty check comes before the format check so an empty field gets its own message
        // instead of the format one.
        if(TextUtils.isEmpty(mPhone.getText().toString().trim())){
            toast("请输入电话");
            return;
        }
        if(!ToolUtil.isMobile(mPhone.getText().toString().trim())){
            toast("手机号格式不合法");
            return;
        }
        if(TextUtils.isEmpty(mName.getText().toString().trim())){
            toast("请输入名字");
            return;
        }
        if(TextUtils.isEmpty(mHouse.getText().toString().trim())){
            toast("请输入户型意向");
            return;
        }
        // Catches sex 0, which is the value both before any choice and after the chosen box is
        // unchecked.
        if(sex<1){
            toast("请选择性别");
            return;
        }
        // Disabled before the request so repeated taps cannot send duplicates; it is re-enabled
        // only on failure, a missing body or a status other than 1.
        mConfirm.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        // The login uid and token travel inside the same JSON as the form fields.
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("floordisc_id", floor_id);
        jsonObject.put("title", mTitle.getText().toString().trim());
        jsonObject.put("about_time", mTime.getText().toString().trim());
        jsonObject.put("phone", mPhone.getText().toString().trim());
        jsonObject.put("name", mName.getText().toString().trim());
        jsonObject.put("huxing", mHouse.getText().toString().trim());
        jsonObject.put("sex", sex);
        jsonObject.put("note", mDescription.getText().toString().trim());
        // The whole JSON string is encrypted by EncryptUtil.encryptSce and passed as the single
        // argument of purchaseHouseAppoint.
        HttpHelper.getInstance().getService(HomeApi.class)
                .purchaseHouseAppoint(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {

                    public void onFailure(Call<Result<JSONObject>> call, Throwable e) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mConfirm == null) return;
                        mConfirm.setEnabled(true);
                    }


                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mConfirm == null) return;
                        if (response.body() == null) {
                            mConfirm.setEnabled(true);
                            return;
                        }
                        // The reply's payload comes from getAlldata and is parsed again as JSON;
                        // its status field decides success.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == 1) {
                            //预约成功
                            toast("预约成功");
                            // On success the form is replaced: action_bar_root is shown, while
                            // base_root and the button are hidden, so the button stays disabled.
                            mActionRoot.setVisibility(View.VISIBLE);
                            mBaseRoot.setVisibility(View.GONE);
                            mConfirm.setVisibility(View.GONE);
                        } else {
                            mConfirm.setEnabled(true);
                            // The server's msg text is shown as the reason for the refusal.
                            toast(result.getString("msg"));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar setup made in initSetting for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_purchase_house_appoint;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing floor_id key yields 0.
        floor_id = extras.getInt("floor_id", 0);
        // Prefills the project name, which confirm still requires to be non-empty.
        mTitle.setText(extras.getString("f_title"));
    }
}
