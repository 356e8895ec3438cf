/*
 * Lists entries fetched for one house and shows a chosen entry's full text in a bottom sheet.
 * getBundleExtras stores house_id. initSetting builds the list and starts an automatic refresh,
 * whose callback calls load. load posts uid, token and house_id as one encrypted JSON string and,
 * when status is 1, replaces the whole adapter list with data.list. Tapping a row passes its
 * express_id to detail, which makes a second encrypted request and fills the sheet from the
 * returned data. Both requests read the response's alldata string as JSON rather than using the
 * typed Result body.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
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
import com.velnorio.rzlife.entity.Express;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostNotifyActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts with no data; load swaps in each fetched list whole, so rows never pile up across
     * refreshes.
     */
    private BaseQuickAdapter<Express, BaseViewHolder> mAdapter;

    /**
     * Sent with every list request; Bundle.getInt gives 0 when the extra is absent.
     */
    private int house_id ;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setTitle("快递通知");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new BaseQuickAdapter<Express, BaseViewHolder>(R.layout.item_news, null) {
            @Override
            protected void convert(BaseViewHolder helper, Express item) {
                // setGone with false hides the description view, so each row shows only title and
                // create_ymd.
                helper.setText(R.id.title, item.getTitle()).setText(R.id.time, item.getCreate_ymd()).setGone(R.id.description, false);
                // Registers the row root as a child click target; without it the onItemChildClick
                // listener below never fires.
                helper.addOnClickListener(R.id.base_root);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.base_root) {
                    // The item is taken from the adapter at click time, so the id matches the row
                    // as currently shown after any refresh.
                    detail(mAdapter.getItem(position).getExpress_id());
                }
            }
        });
        // With load-more off, only pull-to-refresh and autoRefresh reach load, and each call
        // replaces the list.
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
        // Fires onRefresh, so the first load runs with no user gesture and the spinner shows until
        // load finishes it.
        mRefreshLayout.autoRefresh();

    }
    private void detail(int expressId) {
        // Request fields go into a JSON object that is serialised and encrypted into a single
        // string argument.
        JSONObject header = new JSONObject();
        header.put("uid", App.getConfig().getUid());
        header.put("token", App.getConfig().getToken());
        header.put("express_id", expressId);
        HttpHelper.getInstance()
                .getService(HomeApi.class)
                .expressDetail(EncryptUtil.encryptSce(header.toJSONString()))
                .enqueue(new Callback<Result<Express>>() {
                    @Override
                    public void onResponse(Call<Result<Express>> call, Response<Result<Express>> response) {
                        // A missing body ends quietly, with no toast and no sheet.
                        if (response.body() == null) {
                            return;
                        }
                        // alldata holds a JSON string with status, msg and data; status 1 opens
                        // the sheet, any other status shows msg.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == 1) {
                            // Inflated with a null parent because the bottom sheet supplies its
                            // own container.
                            View dialog = LayoutInflater.from(PostNotifyActivity.this).inflate(R.layout.dialog_news, null);
                            TextView title = dialog.findViewById(R.id.title);
                            title.setText(result.getJSONObject("data").getString("title"));
                            TextView time = dialog.findViewById(R.id.time);
                            time.setText(result.getJSONObject("data").getString("create_ymd"));
                            WebView content = dialog.findViewById(R.id.webView);
                            // Null base URL and null history URL; the content string is rendered
                            // as UTF-8 text/html.
                            content.loadDataWithBaseURL(null, result.getJSONObject("data").getString("content"), "text/html", "utf-8", null);
                            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(PostNotifyActivity.this);
                            bottomSheetDialog.setContentView(dialog);
                            bottomSheetDialog.show();

                        } else {
                            toast(result.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Express>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    private void load(boolean loadMore) {
        JSONObject header = new JSONObject();
        header.put("uid", App.getConfig().getUid());
        header.put("token", App.getConfig().getToken());
        // Read at call time, so it is whatever getBundleExtras stored.
        header.put("house_id", house_id);
        HttpHelper.getInstance()
                .getService(HomeApi.class)
                .express(EncryptUtil.encryptSce(header.toJSONString()))
                .enqueue(new Callback<Result<Express>>() {
                    @Override
                    public void onResponse(Call<Result<Express>> call, Response<Result<Express>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        if (response.body() == null) {
                            // Stops the spinner even though nothing is parsed.
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        // The spinner is stopped before the status check, so it ends on both
                        // success and error statuses.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        // On any other status the current list stays and no message is shown.
                        if (result.getIntValue("status") == 1) {

                            // data.list is written back to text and reparsed to get typed Express
                            // objects for the adapter.
                            List<Express> dates = JSON.parseArray(JSON.toJSONString(result.getJSONObject("data").getJSONArray("list")), Express.class);
                            mAdapter.setNewData(dates);

                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Express>> call, Throwable t) {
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
        // Releases the bar settings applied to this activity in initSetting.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        house_id = extras.getInt("house_id");
    }
    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
