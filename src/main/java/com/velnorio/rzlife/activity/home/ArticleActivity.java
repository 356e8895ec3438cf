/*
 * Pages through a server list of news articles and opens one when its row is tapped. load builds a
 * JSON request from the stored uid, token and current page, encrypts it with
 * EncryptUtil.encryptSce and sends it through HomeApi.moreNews. The reply's alldata text is
 * parsed, and the article_list entries either replace the adapter data (page 1) or are appended.
 * Pull-to-refresh calls load(false) and load-more calls load(true); both share the page field, and
 * a failed load-more rolls it back. A row tap passes that row's article_id to
 * ArticleDetailActivity.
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
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    /**
     * Number of the page last asked for: set to 1 on refresh, raised before a load-more request
     * and lowered again if that request gets no body or fails.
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
        setTitle("更多播报");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no data; the first load fills it through setNewData.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_news_2, null) {
            @Override
            protected void convert(BaseViewHolder helper, final JSONObject item) {
                helper.setText(R.id.time, item.getString("create_time"))
                        .setText(R.id.title, item.getString("title"))
                        .setVisible(R.id.right_icon, true);
                // The listener is set on the row root at every bind, so it always captures the
                // item now shown in that row.
                helper.getView(R.id.base_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // getIntValue yields 0 when article_id is missing, and that 0 is passed
                        // on.
                        bundle.putInt("article_id", item.getIntValue("article_id"));
                        startActivity(ArticleDetailActivity.class, bundle);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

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
        // The first load runs as a refresh, so page starts at 1.
        load(false);
    }


    /**
     * more true asks for the next page; false restarts at page 1 and clears the no-more-data flag,
     * so load-more works again after a refresh.
     */
    private void load(boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
            mRefreshLayout.setNoMoreData(false);
        }

        JSONObject jo = new JSONObject();
        jo.put("uid", App.getConfig().getUid());
        jo.put("token", App.getConfig().getToken());
        jo.put("page", page);

        HttpHelper.getInstance().getService(HomeApi.class)
                .moreNews(EncryptUtil.encryptSce(jo.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // Only the indicator that is running is finished, since a request may come
                        // from either gesture.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // With no body, a load-more's increment is undone, e.g. page 3 goes back
                        // to 2, so the next load-more asks for 3 again.
                        if (response.body() == null) {
                            if (more) {
                                page--;
                            }
                            return;
                        }
                        // The body's alldata carries the JSON text; only status 1 changes the
                        // list, and other statuses leave it as it was.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == 1) {
                            JSONArray array = result.getJSONObject("data").getJSONArray("article_list");
                            List<JSONObject> list = new ArrayList<>();
                            // A missing article_list gives an empty list, which on page 1 clears
                            // the rows.
                            if (array != null) {
                                for (int i = 0; i < array.size(); i++) {
                                    list.add(array.getJSONObject(i));
                                }
                            }
                            // Page 1 means this reply answers a refresh or the first load, so the
                            // old rows are replaced.
                            if (page == 1) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                            // A reply with fewer than two articles, 0 or 1, marks the end and
                            // stops further load-more until the next refresh resets the flag.
                            if (list.size() < 2) {
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // Both indicators are finished here without checking which one is running,
                        // unlike in onResponse.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Same page rollback as for an empty body, so a retry asks for the same
                        // page.
                        if (more) {
                            page--;
                        }
                        toast("网络请求失败");
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

}
