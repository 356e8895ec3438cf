/*
 * Shows the signed-in user's saved goods as a vertical list filled by one favourites request.
 * initSetting builds the adapter and the refresh listener, then starts a refresh, which runs load.
 * The reply replaces the whole list and stops the spinner. Tapping a row opens the goods detail
 * screen for that entry. Load-more is switched off, so rows only change through refresh.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Collection;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Created in initSetting with no data; load fills it with setNewData, which drops the previous
     * rows.
     */
    private BaseQuickAdapter<Collection, BaseViewHolder> mAdapter;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setTitle("我的收藏");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Each row reuses the goods item layout with the discount and view-count views hidden, so
        // a row shows only cover, title and price.
        mAdapter = new BaseQuickAdapter<Collection, BaseViewHolder>(R.layout.item_goods, null) {
            @Override
            protected void convert(BaseViewHolder helper, Collection item) {
                ImageView cover = helper.getView(R.id.cover);
                ImageLoader.load(item.getPic(), cover);

                // The price gets a currency prefix, so a price of 12.5 shows as "¥ 12.5".
                helper.setText(R.id.name, item.getTitle())
                        .setText(R.id.vip_price, "¥ " + item.getPrice())
                        .setGone(R.id.discount, false)
                        .setGone(R.id.view_num, false);

                // Registers the row's root layout as a child-click target, so the listener below
                // receives the tap together with the row position.
                helper.addOnClickListener(R.id.goods_item_layout);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.goods_item_layout) {
                    Bundle bundle = new Bundle();
                    // The saved entry's type_id is what the detail screen receives under the
                    // goods_id key.
                    bundle.putInt("goods_id", mAdapter.getItem(position).getType_id());
                    startActivity(GoodsDetailActivity.class, bundle);
                }
            }
        });
        // Pull-up loading is off: the request sends no page number, and each reply replaces the
        // list rather than appending to it.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                load(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load(false);
            }
        });
        // Fires the refresh listener at once, so the list loads when the screen opens without the
        // user pulling.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Sends uid, token and type 1 as JSON, encrypted with EncryptUtil.encryptSce, to the
     * favourites endpoint.
     */
    private void load(final boolean isLoadMore) {
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("type", 1);
        HttpHelper.getInstance().getService(MeApi.class).myFav(EncryptUtil.encryptSce(object.toJSONString())).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The answer can arrive after unbind has set the bound views to null.
                if (mRefreshLayout == null) return;
                // A reply with no body, as Retrofit gives for a non-2xx status, stops both
                // spinners and keeps the current rows.
                if (response.body() == null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // The payload arrives as a JSON string in getAlldata and is parsed here to read
                // status and data.
                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());

                // Only the spinner that is actually running is closed.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore();
                }
                // A status other than 1 leaves the list unchanged and shows no message.
                if (jsonObject.getIntValue("status") == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    // The fav array is turned back into text and parsed into Collection objects,
                    // matching JSON keys to field names.
                    List<Collection> collectionList = JSON.parseArray(JSON.toJSONString(data.getJSONArray("fav")), Collection.class);
                    mAdapter.setNewData(collectionList);

                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // The answer can arrive after unbind has set the bound views to null.
                if (mRefreshLayout == null) return;
                // On a network failure both spinners stop, a toast appears and the old rows stay.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                toast("网络请求失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that initSetting set up for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getContentViewResId() {
        // This layout has to contain the recyclerView and refreshLayout ids bound above.
        return R.layout.common_list;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
