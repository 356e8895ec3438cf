/*
 * Shows the signed-in user's houses in a vertical list and lets the user open one or go to the
 * add-house screen. initSetting wires the adapter and click handlers, then calls load() to fetch
 * the list. onRestart calls load() again, so returning from another screen, such as after adding a
 * house, shows fresh data. load() sends the encrypted uid and token and, on status 1, replaces the
 * adapter's data with the parsed list.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.House;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseActivity extends BaseActivity {
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	/**
	 * Created in initSetting with no data and filled by load() through setNewData, so load() must
	 * run after the adapter exists.
	 */
	BaseQuickAdapter<House, BaseViewHolder> mAdapter;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_house;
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

		setTitle("我的住房");

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		mAdapter = new BaseQuickAdapter<House, BaseViewHolder>(R.layout.item_house, null) {
			@Override
			protected void convert(BaseViewHolder helper, House item) {
				ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
				helper.setText(R.id.name, item.getTitle())
						.setText(R.id.address, item.getAddress())
						.setText(R.id.member, (item.getNumber_num() == 0 ? item.getMember_num() : item.getNumber_num()) + "位成员");
				// Registers base_root as a child click target, so taps on the row reach the
				// OnItemChildClickListener below.
				helper.addOnClickListener(R.id.base_root);
			}
		};

		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.base_root:
						Bundle bundle = new Bundle();
						// Passes the tapped row's house_id to HouseEstateActivity under the key
						// house_id.
						bundle.putInt("house_id", mAdapter.getItem(position).getHouse_id());
						startActivity(HouseEstateActivity.class, bundle);
						break;
				}
			}
		});

		// Two separate buttons, add_house and add_house_2, both open HouseAddActivity with no
		// extras.
		findViewById(R.id.add_house).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(HouseAddActivity.class, null);
			}
		});

		findViewById(R.id.add_house_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(HouseAddActivity.class, null);
			}
		});

		load();
	}

	/**
	 * onRestart runs only when the activity comes back after being stopped, not on first creation,
	 * so the list is not loaded twice at startup.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		load();
	}

	private void load() {
		JSONObject object = new JSONObject();
		object.put("uid", App.getConfig().getUid());
		object.put("token", App.getConfig().getToken());

		HttpHelper.getInstance()
				.getService(HomeApi.class)
				.propertyList(EncryptUtil.encryptSce(object.toJSONString()))
				.enqueue(new Callback<Result<JSONObject>>() {
					@Override
					public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
						// A non-2xx response or a network failure leaves the current list
						// unchanged.
						if (response.body() == null) return;
						JSONObject o = JSON.parseObject(response.body().getAlldata());
						if (o.getIntValue("status") == 1) {
							List<House> houses = JSON.parseArray(JSON.toJSONString(o.getJSONObject("data").getJSONArray("list")), House.class);
							// setNewData replaces the whole list rather than appending to it, so
							// each reload shows only the latest server result.
							mAdapter.setNewData(houses);
						}
					}

					@Override
					public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the status-bar settings applied in initSetting.
		ImmersionBar.with(this).destroy();
	}
}
