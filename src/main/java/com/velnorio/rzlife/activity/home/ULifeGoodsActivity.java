/*
 * Lists the sub-items of one U-life category chosen from a home-screen tile. initSetting disables
 * load-more, routes pull-to-refresh to load and calls autoRefresh to start the first load. load
 * posts the user's credentials with ulife_id, and its callback replaces the list adapter with the
 * decoded entries. Both the success and failure callbacks stop the refresh spinner, and tapping an
 * entry opens ULifeDetailActivity for that entry.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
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
import com.velnorio.rzlife.entity.ULife;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * U生活 二级列表
 */
public class ULifeGoodsActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Category id from the ulife_id extra, 0 when absent; every refresh sends it again.
     */
    private int ulife_id;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        // Only pull-down refresh is enabled, so the whole list comes from one request with no
        // paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRefreshLayout.autoRefresh();
    }

    private void load() {
        // The body holds uid and token from App's config plus ulife_id, encrypted by
        // EncryptUtil.encryptSce and sent through HomeApi.ulifeLower.
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("ulife_id", ulife_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .ulifeLower(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The spinner is stopped before the body check, so an empty reply still
                        // ends the refresh; the null check covers a callback that arrives after
                        // unbind.
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (response.body() == null) {
                            return;
                        }
                        // alldata is parsed again into a Result whose data object holds a list
                        // array.
                        Result<JSONObject> result = JSON.parseObject(response.body().getAlldata(),
                                new TypeReference<Result<JSONObject>>() {
                                });
                        if (result.getStatus() == 1) {

                            // The list array becomes ULife objects, and each refresh builds a new
                            // adapter from them that replaces the previous rows.
                            List<ULife> uLifeList = JSON.parseArray(JSON.toJSONString(result.getData().getJSONArray("list")),
                                    ULife.class);

                            if (null != mRecyclerView) {
                                mRecyclerView.setAdapter(new BaseQuickAdapter<ULife, BaseViewHolder>(R.layout.item_ulife_goods,
                                        uLifeList) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, final ULife item) {
                                        ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                                        // Each row shows its cover, its name and its vice_title.
                                        helper.setText(R.id.name, item.getName()).setText(R.id.text, item.getVice_title());
                                        helper.getView(R.id.base_root).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                // The row passes its own ulife_id and name, the keys
                                                // ULifeDetailActivity.getBundleExtras reads.
                                                bundle.putInt("ulife_id", item.getUlife_id());
                                                bundle.putString("p_title", item.getName());
                                                startActivity(ULifeDetailActivity.class, bundle);
                                            }
                                        });
                                    }
                                });
                            }

                        } else {
                            toast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // A failure also ends the spinner and then shows a fixed toast; the list
                        // keeps its previous rows.
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        setTitle(extras.getString("p_title"));
        // The default of 0 leaves ulife_id at 0 if the caller sent no id.
        ulife_id = extras.getInt("ulife_id", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
