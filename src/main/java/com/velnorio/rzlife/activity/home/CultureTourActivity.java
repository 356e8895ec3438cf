/*
 * Lists sites from HomeApi.cultureTour for the user's position, each row showing a cover, name,
 * address and distance, and opens CultureTourDetailActivity with the tapped site's scenic_id.
 * initSetting initializes the Baidu map SDK, configures a LocationClient and requests location and
 * storage permissions. If they are granted, the client starts, and the fix it reports stores
 * latitude and longitude, calls load(false) and stops the client. If they are denied, an auto
 * refresh loads with the coordinates still 0.0. Load-more is off, so only a refresh or a location
 * fix triggers a load, and page stays at 1.
 */
package com.velnorio.rzlife.activity.home;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.CultureTour;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.LogUtil;
import com.velnorio.rzlife.util.acp.Acp;
import com.velnorio.rzlife.util.acp.AcpListener;
import com.velnorio.rzlife.util.acp.AcpOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CultureTourActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Holds CultureTour entities parsed from the reply; it starts with no data.
     */
    private BaseQuickAdapter<CultureTour, BaseViewHolder> mAdapter;
    private int page;
    /**
     * Created in initLocation, started only when permissions are granted, stopped after a fix, and
     * stopped and dropped in onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Both stay 0.0 until a location fix arrives and are sent as lng and lat on every load.
     */
    private double longitude;
    private double latitude;


    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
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
                .statusBarDarkFont(true)
                .init();
        setTitle("文旅");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<CultureTour, BaseViewHolder>(R.layout.item_culture_tour, null) {
            @Override
            protected void convert(BaseViewHolder helper, CultureTour tour) {
                ImageLoader.load(tour.getCover(), helper.getView(R.id.cover));
                helper.setText(R.id.name, tour.getName())
                        .setText(R.id.address, tour.getAddress())
                        .setText(R.id.distance, "距离" + tour.getDistance() + "公里");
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
                        // getItem returns the CultureTour at the tapped position; its scenic_id
                        // selects what the detail screen shows.
                        bundle.putInt("scenic_id", mAdapter.getItem(position).getScenic_id());
                        startActivity(CultureTourDetailActivity.class, bundle);
                        break;
                }
            }
        });

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(false);
            }
        });

        // Initialization errors are printed and ignored, so the list screen still opens.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client must exist before permissions are requested, because onGranted starts it.
        initLocation();
        // Location and storage permissions are requested together; the outcome decides whether
        // loading waits for a location fix or starts at once.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                mLocationClient.start();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Without location, the list is still loaded through the refresh listener, with
                // the default coordinates.
                mRefreshLayout.autoRefresh();
            }
        });
    }


    private void initLocation() {
        mLocationClient =
                new LocationClient(getApplicationContext());     //声明LocationClient类
        // Each fix stores the coordinates, reloads page 1 and then stops the client, so the
        // periodic scan set below does not go on after a fix has been handled.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //获取定位类型
                location.getLocType();

                //获取纬度信息
                latitude = location.getLatitude();

                //获取经度信息
                longitude = location.getLongitude();

                load(false);
                mLocationClient.stop();
            }
        });

        LocationClientOption option = new LocationClientOption();


        /**
         * 设置定位模式：高精度
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);


        /**
         * 设置返回经纬度坐标类型：百度经纬度坐标
         */
        option.setCoorType("bd09ll");

        /**
         * 设置发起定位请求的间隔，单位ms
         */
        option.setScanSpan(2000);

        /**
         * 设置使用gps
         */
        option.setOpenGps(true);

        /**
         * 设置当GPS有效时输出GPS结果
         */
        option.setLocationNotify(true);

        /**
         * 设置在stop的时候杀死定位进程
         */
        option.setIgnoreKillProcess(false);

        /**
         * 设置收集Crash信息
         */
        option.SetIgnoreCacheException(false);

        /**
         * 设置WiFi缓存有效期，超出有效期会先重新扫描WiFi，然后定位
         */
        option.setWifiCacheTimeOut(5 * 60 * 1000);

        /**
         * 设置过滤GPS仿真结果
         */
        option.setEnableSimulateGps(false);

        // The options take effect when the client is started in onGranted.
        mLocationClient.setLocOption(option);
    }

    /**
     * The shown callers pass only false, so page is reset to 1 and each reply replaces the list.
     */
    private void load(boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }

        JSONObject jo = new JSONObject();
        jo.put("uid", App.getConfig().getUid());
        jo.put("token", App.getConfig().getToken());
        jo.put("lng", longitude);
        jo.put("lat", latitude);
        HttpHelper.getInstance().getService(HomeApi.class)
                .cultureTour(EncryptUtil.encryptSce(jo.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // A missing body still ends the refresh spinner, so the layout is not left
                        // refreshing.
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        // On status 1, data.list is written back to JSON text and parsed again as
                        // a list of CultureTour objects.
                        if (result.getIntValue("status") == 1) {
                            List<CultureTour> list = JSON.parseArray(JSON.toJSONString(
                                    result.getJSONObject("data").getJSONArray("list")), CultureTour.class);
                            // Page is 1 on every call made here, so replies replace the rows.
                            if (page == 1) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // Logged before the null check, so failures are recorded even after the
                        // screen has gone.
                        LogUtil.info("t", t.getMessage());
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        //退出时销毁定位
        if (null != mLocationClient) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }
}
