/*
 * Collects a new household member's name, id_card value, sex, age and phone and sends them to the
 * server for the house whose id came in the launching extras. The two check boxes work as a pair:
 * checking one unchecks the other and stores sex as 1 or 2 in a field that save later reads.
 * Tapping confirm runs save, which encrypts the request JSON, and the screen closes when the
 * server answers status 1.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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
import com.velnorio.rzlife.entity.HouseMember;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseAddMemberActivity extends BaseActivity {


    @BindView(R.id.name)
    ClearEditText mName;
    @BindView(R.id.identity)
    ClearEditText mIdentity;
    @BindView(R.id.button1)
    CheckBox mCheckBox1;
    @BindView(R.id.button2)
    CheckBox mCheckBox2;
    @BindView(R.id.age)
    ClearEditText mAge;
    @BindView(R.id.phone)
    ClearEditText mPhone;

    /**
     * 0 until a box is checked, then 1 for the first box and 2 for the second; unchecking a box
     * leaves it at the last box checked.
     */
    private int sex;
    /**
     * Read from the "house_id" extra; Bundle.getInt gives 0 when the key is missing.
     */
    private int house_id;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_house_add_member;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true).init();
        setTitle("添加成员");
        mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = 1;
                    // Unchecking the other box fires its listener with isChecked false, which does
                    // nothing, so the two listeners do not call each other in a loop.
                    mCheckBox2.setChecked(false);
                }
            }
        });
        mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = 2;
                    mCheckBox1.setChecked(false);
                }
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Each text field goes out as the string typed, age included, beside the session uid and
     * token; the whole JSON string is passed through EncryptUtil.encryptSce before the call is
     * queued.
     */
    private void save() {
        JSONObject requestJson = new JSONObject();
        requestJson.put("uid", App.getConfig().getUid());
        requestJson.put("token", App.getConfig().getToken());
        requestJson.put("house_id", house_id);
        requestJson.put("name", mName.getText().toString());
        requestJson.put("id_card", mIdentity.getText().toString());
        requestJson.put("sex", sex);
        requestJson.put("age", mAge.getText().toString());
        requestJson.put("phone", mPhone.getText().toString());
        HttpHelper.getInstance().getService(HomeApi.class)
                .addMember(EncryptUtil.encryptSce(requestJson.toJSONString()))
                .enqueue(new Callback<Result<HouseMember>>() {
                    @Override
                    public void onResponse(Call<Result<HouseMember>> call, Response<Result<HouseMember>> response) {
                        // A response with no body is dropped without any message to the user.
                        if (response.body() == null) return;
                        // The server status and message are read from the getAlldata string,
                        // parsed as JSON, not from the typed HouseMember result.
                        JSONObject json = JSON.parseObject(response.body().getAlldata());
                        if (json.getIntValue("status") == 1) {
                            toast("添加成功");
                            // Closes the screen on success so the user goes back to the screen
                            // that opened it.
                            finish();
                        } else {
                            // Any status other than 1 shows the server's msg text, and the screen
                            // stays open so the user can edit and retry.
                            toast(json.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<HouseMember>> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar set up in initSetting, after the superclass teardown has run.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        house_id = extras.getInt("house_id");
    }

}
