/*
 * Lists houses for sale, split into two tabs that set the type sent to the server: 1 for 住宅 and 2
 * for 商业. initSetting builds the list and its handlers, initializes the Baidu map SDK and a
 * location client, and then asks for location and storage permissions. If they are granted, the
 * client starts, and its first fix stores latitude and longitude and calls load(false). If they
 * are denied, autoRefresh loads with the coordinates still at 0.0. load posts uid, token, type and
 * the coordinates, shows page 1 as new rows and appends later pages. Each row opens
 * PurchaseHouseDetailActivity with the item's floordisc id.
 */
package com.velnorio.rzlife.activity.home;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.PurchaseHouse;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.acp.Acp;
import com.velnorio.rzlife.util.acp.AcpListener;
import com.velnorio.rzlife.util.acp.AcpOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优选购房
 */
public class PurchaseHouseActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.segment_tab)
    SegmentTabLayout mTabLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private BaseQuickAdapter<PurchaseHouse, BaseViewHolder> mAdapter;
    /**
     * Category sent as type: 1 for the first tab and 2 for the second. It starts at 1 to match
     * setCurrentTab(0).
     */
    private int type = 1;
    /**
     * Page counter kept on the client and not part of the request. It picks setNewData for page 1
     * and addData for later pages. It is rolled back when a load-more fails or returns no body.
     */
    private int page;

    private LocationClient mLocationClient;
    /**
     * Filled by the first location fix and sent as lng and lat. They stay 0.0 when permission is
     * denied or before a fix arrives.
     */
    private double longitude;
    private double latitude;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_purchase_house;
    }

    @Override
    public boolean showToolBar() {
        // The base toolbar is off because this layout carries its own toolbar with back and
        // back_text views, bound here as mToolbar.
        return false;
    }

    @Override
    protected void initSetting() {

        ImmersionBar.with(this)
                .titleBar(mToolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Two tabs. In the listener below, index 0 maps to type 1 and any other index to type 2.
        mTabLayout.setTabData(new String[]{"住宅", "商业"});
        mTabLayout.setCurrentTab(0);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    type = 1;
                } else {
                    type = 2;
                }
                // Switching tabs reloads from page 1 directly, without showing the refresh header,
                // so the rows are replaced with results for the new type.
                load(false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new BaseQuickAdapter<PurchaseHouse, BaseViewHolder>(R.layout.item_purchase_house, null) {
            @Override
            protected void convert(BaseViewHolder helper, PurchaseHouse item) {
                ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                helper.setText(R.id.title, item.getTitle())
                        .setText(R.id.content, item.getContent())
                        .setText(R.id.address, item.getAddress())
                        .setText(R.id.distance, item.getDistance() + "公里");
                // The row and the appoint button are both registered as child click targets, so
                // the listener below can tell them apart by view id.
                helper.addOnClickListener(R.id.base_root).addOnClickListener(R.id.appoint);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.base_root) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floor_id", mAdapter.getItem(i).getFloordisc_id());
                    startActivity(PurchaseHouseDetailActivity.class,bundle);
                } else if (view.getId() == R.id.appoint) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floor_id", mAdapter.getItem(i).getFloordisc_id());
                    startActivity(PurchaseHouseDetailActivity.class,bundle);
                }
            }
        });

        // Load-more is off, so reloads come from refresh, tab changes and the location fix.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(false);
            }
        });



        // Errors from Baidu SDK initialization are printed and ignored, so the screen still opens
        // and location setup goes ahead.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The client is only configured here; onGranted starts it after the permission request.
        initLocation();

        // Location and storage permissions are requested together, and the outcome picks the first
        // load. If granted, it is a location fix; if denied, a plain refresh with zero
        // coordinates.
        Acp.getInstance(this)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mLocationClient.start();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // autoRefresh fires onRefresh, so the first list loads with
                                // latitude and longitude still at 0.0.
                                mRefreshLayout.autoRefresh();
                            }
                        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
        // On a fix, the listener saves the coordinates, reloads page 1 with them and stops the
        // client. Stopping it keeps later periodic fixes from reloading the list again.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                bdLocation.getLocType();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                load(false);
                mLocationClient.stop();
            }
        });

        // Coordinates come back as bd09ll, Baidu's latitude/longitude system, so lat and lng are
        // sent in that system.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");       //设置坐标类型
        // A 2000 ms span asks for a fix every two seconds; onReceiveLocation stops the client
        // after the first one.
        option.setScanSpan(2000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // Positions from simulated GPS are not accepted.
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Resets or advances the page, posts the current type and coordinates, and updates the list
     * from the reply.
     */
    private void load(boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
            // A reload clears the no-more-data state that a short page set earlier, so the footer
            // can load again.
            mRefreshLayout.setNoMoreData(false);
        }
        JSONObject parram = new JSONObject();
        parram.put("uid", App.getConfig().getUid());
        parram.put("token", App.getConfig().getToken());
        parram.put("type", type);
        parram.put("lng", longitude);
        parram.put("lat", latitude);
        // The JSON string passes through EncryptUtil.encryptSce and goes to purchaseHouseList; the
        // reply is handled in the callback.
        HttpHelper.getInstance().getService(HomeApi.class).purchaseHouseList(EncryptUtil.encryptSce(parram.toJSONString())).
                enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (more) {
                                page--;
                            }
                            return;
                        }
                        Result<JSONObject> data = response.body();
                        JSONObject object = JSON.parseObject(data.getAlldata());
                        // Only a running indicator is finished, because a reload from a tab change
                        // or a location fix starts neither indicator.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // A status other than 1 leaves the rows unchanged and shows no message.
                        if (object.getIntValue("status") == 1) {
                            JSONArray array = object.getJSONObject("data").getJSONArray("list");
                            List<PurchaseHouse> mList = JSON.parseArray(JSON.toJSONString(array), PurchaseHouse.class);
                            // Page 1 replaces the rows, for example after a tab change; later
                            // pages append to them.
                            if (page == 1) {
                                mAdapter.setNewData(mList);
                            } else {
                                mAdapter.addData(mList);
                            }
                            // Fewer than 5 items is treated as the last page. A reply of 3 items
                            // marks no more data, while exactly 5 leaves load-more open.
                            if (mList.size() < 5) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (more) {
                            page--;
                        }
                        // Existing rows stay; only the indicators and the page counter are
                        // restored before the 网络请求失败 toast.
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // The client created in initSetting is stopped and the reference dropped, so it stops
        // delivering fixes to a destroyed screen.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * Takes no extras.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

}
