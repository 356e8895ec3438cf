/*
 * Lists the members of one house and lets the user add or delete them. house_id comes from the
 * extras through getBundleExtras; the add button and load both read it. initSetting builds the
 * list and calls autoRefresh, whose onRefresh runs load, and load fills the adapter when the
 * server answers with status 1. A long press asks for confirmation and then calls delMember for
 * that row. onRestart reloads, so a member added on HouseAddMemberActivity shows up after
 * returning.
 */
package com.velnorio.rzlife.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.velnorio.rzlife.entity.HouseMember;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseMemberActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter<HouseMember, BaseViewHolder> mAdapter;
    /**
     * Set from the extras; Bundle.getInt gives 0 when the key is absent.
     */
    private int house_id;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("管理成员");
        // house_id is read at click time and passed on, so the add screen works on the same house.
        setRightTitle("添加成员", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("house_id", house_id);

                startActivity(HouseAddMemberActivity.class, bundle);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts with no data; load later supplies the list through setNewData.
        mAdapter = new BaseQuickAdapter<HouseMember, BaseViewHolder>(R.layout.item_member, null) {
            @Override
            protected void convert(BaseViewHolder helper, HouseMember item) {
                // Appending "" turns sex and age into strings, so they are shown as text; age gets
                // the 岁 suffix, so 30 shows as "30岁".
                helper.setText(R.id.name, item.getName())
                        .setText(R.id.identity, item.getId_card())
                        .setText(R.id.sex, item.getSex() + "")
                        .setText(R.id.age, item.getAge() + "岁");
                // Child clicks on base_root go to the listener set below, whose switch has only a
                // default case.
                helper.addOnClickListener(R.id.base_root);
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is captured when the row is long-pressed; delMember uses that same
                // index if the user confirms.
                new AlertDialog.Builder(HouseMemberActivity.this)
                        .setMessage("您确认要删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                delMember(position);
                            }
                        }).create().show();
                return false;
            }
        });

        // Load-more is off, so only a pull-to-refresh reaches this listener, through onRefresh.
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
        // Shows the refresh header and fires onRefresh, which runs the first load.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Sends the member and house ids of the row at position. The row is removed locally only when
     * the server returns status 1; otherwise the server's msg is toasted.
     */
    private void delMember(final int position) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        // Both ids are read from the adapter's current item at the index captured on the long
        // press.
        jsonObject.put("house_member_id", mAdapter.getItem(position).getHouse_member_id());
        jsonObject.put("house_id", mAdapter.getItem(position).getHouse_id());


        HttpHelper.getInstance().getService(HomeApi.class).delMember(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // With no body the call ends silently: no toast, no change to the list.
                if (response.body() == null) return;
                // The answer's JSON text is in alldata; status and msg are read from it.
                JSONObject object = JSON.parseObject(response.body().getAlldata());
                if (object.getIntValue("status") == 1) {
                    // Removes the row at the saved index only on status 1, so a refused delete
                    // leaves the list untouched.
                    mAdapter.remove(position);
                } else {
                    toast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                toast("网络请求失败");
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads without the refresh animation whenever the activity comes back into view.
        load(false);
    }

    private void load(final boolean isLoadMore) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        // The server picks the house from this id; the list shows only that house's members.
        jsonObject.put("house_id", house_id);


        HttpHelper.getInstance().getService(HomeApi.class).member(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<HouseMember>>() {
            @Override
            public void onResponse(Call<Result<HouseMember>> call, Response<Result<HouseMember>> response) {
                // The answer can arrive after unbind has set the bound views to null.
                if (mRefreshLayout == null) return;
                if (response.body() == null) {
                    // Stops the spinner even when there is no body, so the header does not stay
                    // open.
                    mRefreshLayout.finishRefresh();
                    return;
                }
                JSONObject object = JSON.parseObject(response.body().getAlldata());

                // Only a refresh started by autoRefresh or a pull is finished here; a load from
                // onRestart has no spinner to close.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (object.getIntValue("status") == 1) {
                    // data.list is written back to JSON text and parsed again as a list of
                    // HouseMember; on any other status the old list stays and no message is shown.
                    List<HouseMember> list = JSON.parseArray(JSON.toJSONString(object.getJSONObject("data").getJSONArray("list")), HouseMember.class);

                    // Replaces the whole list instead of appending to it.
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onFailure(Call<Result<HouseMember>> call, Throwable t) {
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
        // Releases the ImmersionBar set up in initSetting for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public int getContentViewResId() {
        // This layout has to provide the recyclerView and refreshLayout ids bound above.
        return R.layout.common_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        house_id = extras.getInt("house_id");
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
