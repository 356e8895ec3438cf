/*
 * Shows a two-column list of recommended items fetched page by page from HomeApi.moreTuiJian.
 * initSetting builds the grid and adapter, registers one listener for both pull gestures, then
 * calls load(false) for the first page. load keeps the page counter in the page field and sends
 * uid, token and page as an encrypted JSON body. On a status-1 answer it replaces or extends the
 * adapter's data, and a page with fewer than two entries switches load-more off until the next
 * refresh.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A paged grid of recommendations (cover and title). Pull-to-refresh reloads page 1, and
 * load-more appends the next page. A tap opens goods, scenic spot or estate by type and flag_id,
 * as on the home page.
 */
public class RecommendActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Created once in initSetting with no data; every response reaches the screen through
     * setNewData or addData on it.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    /**
     * Page last requested; load sets it before sending, and the response callback reads it to
     * choose between replacing and appending.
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
        setTitle("更多推荐");

        // Two columns with the same spacing as the home page's recommend grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 6, false));
        // Passing null as data starts the adapter empty until the first response arrives.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_recommend, null) {
            @Override
            protected void convert(BaseViewHolder helper, final JSONObject item) {
                // The cover is half the screen width tall, so it is square in a two-column grid.
                helper.getView(R.id.image).getLayoutParams().height = MainActivity.screenWidth / 2;
                ImageLoader.load(item.getString("cover"), helper.getView(R.id.image));
                helper.setText(R.id.title, item.getString("title"));
                // getIntValue yields 0 when the key is absent, and a 0 type or flag_id falls
                // through every branch below, so the tap then does nothing.
                final int type = item.getIntValue("type");
                final int flagId = item.getIntValue("flag_id");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Same routing as HomeFragment: type 1, 2 or 3 with a positive flag_id.
                        if (type == 1 && flagId > 0 ) {
                            bundle.putInt("goods_id", flagId);
                            startActivity(GoodsDetailActivity.class, bundle);
                        } else if (type == 2 && flagId > 0 ) {
                            bundle.putInt("scenic_id", flagId);
                            startActivity(CultureTourDetailActivity.class, bundle);
                        }  else if (type == 3 && flagId > 0 ) {
                            bundle.putInt("floor_id", flagId);
                            startActivity(PurchaseHouseDetailActivity.class, bundle);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // One listener serves both gestures: load-more passes true to advance the page, refresh
        // passes false to restart at page 1.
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
        // Loads the first page as soon as the screen is set up, without waiting for a pull
        // gesture.
        load(false);
    }

    /**
     * With more set to true this requests the following page. With false it restarts at page 1.
     */
    private void load(boolean more) {
        if (more) {
            // Advanced before the request, so page already holds the new number when the reply is
            // handled; after page 1 has loaded, a load-more sends page 2 and its items are
            // appended.
            page++;
        } else {
            page = 1;
            // A refresh re-enables load-more, which an earlier short page may have switched off.
            mRefreshLayout.setNoMoreData(false);
        }

        // The body carries the signed-in user's uid and token from App's config along with the
        // page number.
        JSONObject jo = new JSONObject();
        jo.put("uid", App.getConfig().getUid());
        jo.put("token", App.getConfig().getToken());
        jo.put("page", page);

        // The JSON string goes through EncryptUtil.encryptSce before the call; enqueue returns at
        // once and the reply is handled in the callback below.
        HttpHelper.getInstance().getService(HomeApi.class)
                .moreTuiJian(EncryptUtil.encryptSce(jo.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // Both indicators are stopped before the body is checked, so even an empty
                        // reply ends the user's gesture.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // A null body, as Retrofit gives for an unsuccessful HTTP status, ends
                        // here with the list unchanged.
                        if (response.body() == null) {
                            return;
                        }
                        // getAlldata returns a string that is parsed again as JSON; only status 1
                        // counts as success, and any other status leaves the list as it was.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == 1) {
                            JSONArray array = result.getJSONObject("data").getJSONArray("list");
                            List<JSONObject> list = new ArrayList<>();
                            // A missing list array gives an empty page, which still reaches the
                            // replace or append step and the end check below.
                            if (array != null) {
                                for (int i = 0; i < array.size(); i++) {
                                    list.add(array.getJSONObject(i));
                                }
                            }
                            // Page 1 replaces the list, and any later page appends to it.
                            if (page == 1) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                            // Fewer than two entries counts as the last page: a reply of one item
                            // or none turns load-more off, while two or more leaves it on even if
                            // the next page then comes back empty.
                            if (list.size() < 2) {
                                mRefreshLayout.setNoMoreData(true);
                            }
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
        // Releases the ImmersionBar state set up in initSetting for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

}
