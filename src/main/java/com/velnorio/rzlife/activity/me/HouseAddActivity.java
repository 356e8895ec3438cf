/*
 * Adds a house to the user's account from an ID-card number and a verification code. The confirm
 * button first checks that a user is signed in and sends anyone else to LoginActivity. Otherwise
 * save() posts the encrypted fields with uid and token and closes the screen on status 1, so a
 * HouseActivity beneath it reloads in onRestart.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.LoginActivity;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseAddActivity extends BaseActivity {
	@BindView(R.id.identity)
	ClearEditText mIdentity;

	@BindView(R.id.code)
	ClearEditText mCode;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_house_add;
	}

	@Override
	public boolean showToolBar() {
		return true;
	}

	@Override
	protected void initSetting() {
		ImmersionBar
				.with(this)
				.titleBar(toolbar)
				.transparentStatusBar()
				.navigationBarColor(R.color.colorPrimary)
				.statusBarDarkFont(true)
				.init();

		setTitle("添加住房");

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A uid below 1 is treated as signed out. For example, a uid of 0 shows a toast
				// and opens the login screen instead of sending.
				if (App.getConfig().getUid() < 1) {
					toast("未登录");
					startActivity(LoginActivity.class, null);
				} else {
					save();
				}
			}
		});
	}

	private void save() {
		JSONObject object = new JSONObject();
		object.put("uid", App.getConfig().getUid());
		object.put("token", App.getConfig().getToken());
		object.put("id_card", mIdentity.getText().toString());
		// Both fields are sent as typed, even when empty, and any rejection is reported through
		// the server's msg.
		object.put("vcode", mCode.getText().toString());

		HttpHelper.getInstance()
				.getService(MeApi.class)
				.addHouse(EncryptUtil.encryptSce(object.toJSONString()))
				.enqueue(new Callback<Result>() {
					@Override
					public void onResponse(Call<Result> call, Response<Result> response) {
						// A null body, as with a non-2xx response, ends here with no message.
						if (response.body() == null) return;
						JSONObject o = JSON.parseObject(response.body().getAlldata());
						if (o.getIntValue("status") == 1) {
							toast("添加成功");
							finish();
						} else {
							toast(o.getString("msg"));
						}
					}

					@Override
					public void onFailure(Call<Result> call, Throwable t) {
						// Unlike the feedback and house-list screens, this screen reports a
						// transport failure to the user.
						toast("网络请求失败");
					}
				});
	}
}
