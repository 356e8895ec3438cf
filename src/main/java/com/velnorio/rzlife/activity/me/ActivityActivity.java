/*
 * Shows a vertical, pull-to-refresh list of community activities for one floor, and opens
 * ActivityDetailActivity with the tapped row's activity id. initSetting builds the adapter and the
 * refresh layout, then calls autoRefresh, whose onRefresh callback runs load. load sends the uid,
 * token and floor_id to the activity endpoint as one encrypted JSON string. The response replaces
 * the whole adapter list. floor_id comes from the extras through getBundleExtras, and load reads
 * it, so it has to be set before the first refresh fires.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Activity;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description： 社区活动
 */
public class ActivityActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter<Activity, BaseViewHolder> mAdapter;
    /**
     * floor_id is sent with every list request; it is 0 when the extras did not carry it.
     */
    private int floor_id,page;

    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("社区活动");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new BaseQuickAdapter<Activity, BaseViewHolder>(R.layout.item_activity, null) {
            @Override
            protected void convert(BaseViewHolder holder, final Activity item) {
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.cover).getLayoutParams();
                // The cover height follows the screen width at a 0.618 ratio. For example, a width
                // of 1080 gives 667.44, which the int cast truncates to 667.
                layoutParams.height = (int) (MainActivity.screenWidth * 0.618);
                ImageLoader.load(item.getCover(), holder.getView(R.id.cover));
                holder.setText(R.id.title, item.getTitle());
                // A new listener is set on every bind, so a recycled row opens the item it
                // currently shows, not the one it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("activity_id",item.getActivity_id());
                        startActivity(ActivityDetailActivity.class,bundle);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // With load-more switched off, the refresh layout normally reaches load only through
        // onRefresh, so each request refetches the full list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                load(true);
            }
        });
        // autoRefresh starts the refresh animation and fires onRefresh, which performs the first
        // load.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Builds the request from the saved login and floor_id and encrypts it with
     * EncryptUtil.encryptSce. On success it replaces the adapter data; on failure it only stops
     * the spinners.
     */
    private void load(boolean isLoadMore) {
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("floor_id", floor_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .activity(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<com.alibaba.fastjson.JSONObject>> call, Response<Result<com.alibaba.fastjson.JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // With no body there is nothing to parse, so both spinners are stopped
                        // here before returning; otherwise they would keep spinning.
                        if (response.body()==null){
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            return;
                        }
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        // Only the animation that is actually running is finished. Both checks run
                        // before the status test, so the spinner stops even when the server
                        // reports an error.
                        if (mRefreshLayout.isLoading()){
                            mRefreshLayout.finishLoadMore();
                        }
                        if (mRefreshLayout.isRefreshing()){
                            mRefreshLayout.finishRefresh();
                        }
                        // Only status 1 changes the list. Any other status leaves the rows already
                        // shown and gives no message.
                        if (jsonObject.getIntValue("status")==1){
                            // The nested data.list array is serialized back to text and parsed
                            // again, which turns it into typed Activity objects.
                            List<Activity> list = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONObject("data").getJSONArray("list")),Activity.class);
                            mAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<com.alibaba.fastjson.JSONObject>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // A failed call stops both spinners, whichever one started it, and shows a
                        // network-error toast.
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
        // Bundle.getInt returns 0 when the key is missing, so a caller that sends no floor_id gets
        // floor 0.
        floor_id = extras.getInt("floor_id");
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

}
