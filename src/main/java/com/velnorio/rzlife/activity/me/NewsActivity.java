/*
 * Shows the notices for one floor and opens each notice in a bottom sheet. The floor id is read
 * from the launch extras. Each pull to refresh sends the user's uid, token and that floor id as
 * encrypted JSON and replaces the whole list with the reply. Tapping a row sends a second request
 * with the row's news id. On a status of 1 it fills a dialog with the title, date and HTML body;
 * otherwise it shows the server's message. Bound views are checked for null in the list callbacks
 * because replies can come back after the views are unbound.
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
import com.velnorio.rzlife.entity.News;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends BaseActivity {

  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  /**
   * Created with no data; rows arrive only through setNewData after a successful list request.
   */
  private BaseQuickAdapter<News, BaseViewHolder> mAdapter;
  private int page;
  /**
   * Read from the extras and sent with every list request. Bundle.getInt gives 0 when the key is
   * absent.
   */
  private int floor_id;
  @Override
  protected void initSetting() {
    ImmersionBar.with(this)
        .titleBar(toolbar)
        .transparentStatusBar()  //透明状态栏，不写默认透明色
        .navigationBarColor(R.color.colorPrimary) //底部导航栏
        .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
        .init();
    setTitle("通知公告");
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mAdapter = new BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, null) {
      @Override
      protected void convert(BaseViewHolder helper, News item) {
        helper.setText(R.id.title, item.getTitle())
            .setText(R.id.time, item.getCreate_time())
            .setGone(R.id.description, false);
        // Row taps go through the child-click listener below, keyed on base_root, not through an
        // item-click listener.
        helper.addOnClickListener(R.id.base_root);
      }
    };
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.base_root:
            detail(mAdapter.getItem(position).getNews_id());
            break;
        }
      }
    });
    // With load more off, scrolling never calls onLoadMore. Every fetch comes from a refresh and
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
    // autoRefresh calls onRefresh, which calls load(false), so the first fetch starts as soon as
    // the screen is set up.
    mRefreshLayout.autoRefresh();
  }

  private void detail(int news_id) {
    JSONObject params = new JSONObject();
    params.put("uid", App.getConfig().getUid());
    params.put("token", App.getConfig().getToken());
    params.put("news_id", news_id);
    // The parameters are turned into a JSON string and encrypted before they are sent. The reply's
    // alldata string is then parsed as JSON.
    HttpHelper.getInstance().getService(HomeApi.class).newsDetail(
        EncryptUtil.encryptSce(params.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
          @Override
          public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
            // Retrofit gives a null body for unsuccessful HTTP responses; here those are dropped
            // with no message.
            if (response.body() == null) {
              return;
            }

            JSONObject json = JSON.parseObject(response.body().getAlldata());
            if (json.getIntValue("status") == 1) {
              View view = LayoutInflater.from(NewsActivity.this).inflate(R.layout.dialog_news, null);
              ((TextView) view.findViewById(R.id.title)).setText(json.getJSONObject("data").getString("title") + "(" + json.getJSONObject("data").getString("f_title") + ")");
              ((TextView) view.findViewById(R.id.time)).setText(json.getJSONObject("data").getString("create_ymd"));
              WebView webView = view.findViewById(R.id.webView);
              // The cont field is rendered as UTF-8 HTML with no base URL.
              webView.loadDataWithBaseURL(null, json.getJSONObject("data").getString("cont"), "text/html", "utf-8", null);
              BottomSheetDialog dialog = new BottomSheetDialog(NewsActivity.this);
              dialog.setContentView(view);
              dialog.show();
            } else {
              // A status other than 1 shows the server's msg text instead of the dialog.
              toast(json.getString("msg"));
            }
          }

          @Override
          public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
            toast("网络请求失败");
          }
        });
  }

  private void load(boolean isLoadMore) {
    JSONObject params = new JSONObject();
    params.put("uid", App.getConfig().getUid());
    params.put("token", App.getConfig().getToken());
    params.put("floor_id", floor_id);
    HttpHelper.getInstance().getService(HomeApi.class).news(
        EncryptUtil.encryptSce(params.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
          @Override
          public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
            // The answer can arrive after unbind has set the bound views to null.
            if (mRefreshLayout == null) return;
            if (response.body() == null) {
              // Both stop calls are made because the caller could be either the refresh or the
              // load-more indicator.
              mRefreshLayout.finishRefresh();
              mRefreshLayout.finishLoadMore();
              return;
            }

            JSONObject json = JSON.parseObject(response.body().getAlldata());
            // Only the indicator that is running is stopped, whatever the status turns out to be.
            if (mRefreshLayout.isLoading()) {
              mRefreshLayout.finishLoadMore();
            }
            if (mRefreshLayout.isRefreshing()) {
              mRefreshLayout.finishRefresh();
            }
            if (json.getIntValue("status") == 1) {
              // The list array is turned back into text and parsed into News objects. setNewData
              // replaces the items instead of appending. On any other status the old rows stay and
              // no message is shown.
              List<News> list = JSON.parseArray(JSON.toJSONString(json.getJSONObject("data").getJSONArray("list")), News.class);
              mAdapter.setNewData(list);
            }
          }

          @Override
          public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
            // The answer can arrive after unbind has set the bound views to null.
            if (mRefreshLayout == null) return;
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            toast("网络请求失败");
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the ImmersionBar state set up for this activity in initSetting.
    ImmersionBar.with(this).destroy();
  }

  @Override
  protected void getBundleExtras(Bundle extras) {
    floor_id = extras.getInt("floor_id");
  }

  @Override
  public int getContentViewResId() {
    // This layout supplies the refreshLayout and recyclerView ids bound above.
    return R.layout.common_list;
  }

  @Override
  public boolean showToolBar() {
    return true;
  }

}
