/*
 * Shows the user's listings for selling points as a paged list, and opens either a listing's
 * detail or the sell form. initSetting builds the list and adapter, wires the confirm button and
 * row taps, then calls load(false) for page 1. The adapter's load-more callback calls load(true)
 * for each later page. The page field is shared between these calls and the asynchronous response
 * handler, which uses it to choose between replacing rows and appending them. The list reloads
 * from page 1 on every restart and whenever a SellIntegralEvent arrives on the main thread.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.SellIntegral;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 卖积分 列表
 */
public class SellIntegralActivity extends BaseActivity {

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  private BaseQuickAdapter<SellIntegral, BaseViewHolder> mAdapter;
  /**
   * Holds the page last requested: 1 after a fresh load, raised by one for each load-more, and
   * lowered again when that request fails.
   */
  private int page;

  @Override
  protected void initSetting() {
    ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
    setTitle("卖积分");
    // Opens the sell form with no extras; when the user comes back, onRestart reloads the list so
    // a new listing appears.
    findViewById(R.id.confirm_action).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(SellActivity.class, null);
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);

    // The adapter starts with no data; load fills it through setNewData or addData.
    mAdapter = new BaseQuickAdapter<SellIntegral, BaseViewHolder>(R.layout.item_sell_integral, null) {
      @Override
      protected void convert(BaseViewHolder helper, final SellIntegral item) {
        // The quantity and the money are wrapped in orange font tags and rendered with
        // Html.fromHtml; the row root is registered as a child click target so that taps reach the
        // listener below.
        helper.setText(R.id.title, Html.fromHtml("<font color=\"#ff9401\">" + item.getIntegral_num() + "</font>分卖<font color=\"#ff9401\">" + item.getIntegral_money() + "</font>元 "))
            .setText(R.id.price, "(单价" + item.getIntegral_price() + "元/积分)")
            .setText(R.id.time, "到期时间:" + item.getExpire_time())
            .setText(R.id.status, Html.fromHtml("挂单状态：<font color=\"#ff9401\">" + item.getStatus_name() + "</font>"))
            .addOnClickListener(R.id.base_root);
      }
    };
    mRecyclerView.setAdapter(mAdapter);
    // Passing the RecyclerView lets the adapter fire load(true) when the user scrolls to the end
    // of the list.
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        load(true);
      }
    }, mRecyclerView);
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.base_root:
            Bundle bundle = new Bundle();
            // The detail screen gets the tapped listing's id under the key integral_id.
            bundle.putInt("integral_id", mAdapter.getItem(position).getIntegral_id());
            startActivity(IntegralDetailActivity.class, bundle);
            break;
        }
      }
    });
    load(false);
  }

  /**
   * load(false) starts over at page 1 and turns load-more back on; load(true) moves to the next
   * page. Every request sends uid, token and page, encrypted with encryptSce.
   */
  private void load(final boolean isLoadMore) {
    if (isLoadMore) {
      page++;
    } else {
      page = 1;
      mAdapter.setEnableLoadMore(true);
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("uid", App.getConfig().getUid());
    jsonObject.put("token", App.getConfig().getToken());
    jsonObject.put("page", page);
    HttpHelper.getInstance().getService(MeApi.class)
        .integralSellList(EncryptUtil.encryptSce(jsonObject.toJSONString()))
        .enqueue(new retrofit2.Callback<Result>() {
          @Override
          public void onResponse(Call<Result> call, Response<Result> response) {
            // A response with no body is handled like a failure for load-more: page is rolled back
            // so the next attempt asks for the same page. For example, a failed page 3 leaves page
            // at 2.
            if (null == response.body()) {
              if (isLoadMore) {
                page--;
                mAdapter.loadMoreFail();
              }
              return;
            }
            // The Alldata string of the body is parsed as JSON, and the list changes only when
            // status is 1.
            JSONObject json = JSON.parseObject(response.body().getAlldata());
            if (json.getIntValue("status") == 1) {
              // The data.list array is serialized again and parsed into SellIntegral objects.
              List<SellIntegral> data = JSON.parseArray(JSON.toJSONString(json.getJSONObject("data").getJSONArray("list")), SellIntegral.class);
              // Page 1 replaces every row, so a reload drops all earlier pages. Later pages are
              // appended and the loading footer is released.
              if (page == 1) {
                mAdapter.setNewData(data);
              } else {
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
              }
              // A page with fewer than 10 rows counts as the last one. For example, page 3
              // returning 7 items is appended and load-more is then ended, so page 4 is not
              // requested until load(false) turns load-more back on.
              if (data.size() < 10) {
                mAdapter.loadMoreEnd();
              }
            }
          }

          @Override
          public void onFailure(Call<Result> call, Throwable t) {
            // This uses the same rollback as the empty-body case. A failed first-page load only
            // shows the toast.
            if (isLoadMore) {
              page--;
              mAdapter.loadMoreFail();
            }
            toast("网络请求失败");
          }
        });
  }

  @Override
  protected void getBundleExtras(Bundle extras) {
  }

  @Override
  public int getContentViewResId() {
    return R.layout.activity_sell_integral;
  }

  @Override
  public boolean showToolBar() {
    return true;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Reloading from page 1 on each restart keeps the list in step with changes made on the
    // screens opened from here.
    load(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SellIntegralEvent event) {
    load(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ImmersionBar.with(this).destroy();
  }

  /**
   * This event carries no data; its type alone signals a reload.
   */
  public static class SellIntegralEvent {

  }

}
