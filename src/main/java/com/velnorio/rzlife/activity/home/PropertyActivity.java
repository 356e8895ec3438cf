/*
 * Shows the current user's property list in a pull-to-refresh list. initSetting styles the bars,
 * builds the adapter and its click handler, and wires the refresh layout to load. It then calls
 * autoRefresh, which fires onRefresh and the first load(false). load posts the uid and token from
 * App.getConfig through EncryptUtil.encryptSce. Its callback parses the alldata string as JSON,
 * stops whichever indicator is running, and on status 1 replaces the adapter's rows. Tapping a
 * row's root view opens HouseEstateActivity with that item's house_id.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.me.HouseEstateActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Property;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter<Property, BaseViewHolder> mAdapter;
    /**
     * Page counter: a refresh sets it to 1 and a load-more raises it. A load-more that fails or
     * returns no body lowers it again.
     */
    private int page;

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

        setTitle("物业");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with a null list, so rows appear only once load hands it data. Each
        // row shows the cover image, the title, the member count after the 成员数： label, and the
        // address.
        mAdapter = new BaseQuickAdapter<Property, BaseViewHolder>(R.layout.item_property, null) {
            @Override
            protected void convert(BaseViewHolder helper, Property item) {
                ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                helper.setText(R.id.title, item.getTitle())
                        .setText(R.id.member, "成员数：" + item.getMember_num())
                        .setText(R.id.address, item.getAddress());
                // Registering base_root as a child click target is what sends a tap on the whole
                // row to the OnItemChildClickListener below.
                helper.addOnClickListener(R.id.base_root);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.base_root) {
                    Bundle args = new Bundle();
                    // getItem(i) reads the Property bound at the tapped position. Its house_id is
                    // the only value passed to the next screen.
                    args.putInt("house_id",mAdapter.getItem(i).getHouse_id());
                    startActivity(HouseEstateActivity.class,args);
                }
            }
        });

        // Load-more is switched off, so only the refresh gesture and autoRefresh start a load.
        // onLoadMore stays wired to load(true).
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
        // autoRefresh shows the refresh header and fires onRefresh, which makes the first request;
        // without it the list stays empty until the user pulls.
        mRefreshLayout.autoRefresh();
    }

    private void load(boolean more) {
        // Example: two load-mores after a refresh take page from 1 to 2 to 3. If the second one
        // fails, onFailure sets it back to 2.
        if (more) page++;
        else {
            page = 1;
        }

        JSONObject parram = new JSONObject();
        parram.put("uid",App.getConfig().getUid());
        parram.put("token",App.getConfig().getToken());
        HttpHelper.getInstance().getService(HomeApi.class).propertyList(EncryptUtil.encryptSce(parram.toJSONString())).
                enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // A response without a body only stops the indicators.
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // Only a load-more moved the counter forward, so only that case rolls
                            // it back.
                            if (more) {
                                page--;
                            }
                            return;
                        }
                        Result<JSONObject> data = response.body();
                        // The reply payload is a JSON string in alldata. Its status field decides
                        // between showing the list and showing msg.
                        JSONObject object = JSON.parseObject(data.getAlldata());
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        // Status 1 means success. data.list is serialized again and parsed into
                        // Property objects, and setNewData replaces whatever rows were shown.
                        if (object.getIntValue("status") == 1) {
                            JSONArray array = object.getJSONObject("data").getJSONArray("list");
                            List<Property> mList = JSON.parseArray(JSON.toJSONString(array), Property.class);
                            mAdapter.setNewData(mList);
                        }else{
                            // Any other status shows the server's msg as a toast and leaves the
                            // old rows in place.
                            toast(object.getString("msg"));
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
                        // The fixed 网络请求失败 toast appears and the list is left as it was.
                        toast("网络请求失败");
                    }
                });

    }

    /**
     * No extras are read; the screen needs nothing from its caller.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that initSetting set up for this activity.
        ImmersionBar.with(this).destroy();
    }

}
