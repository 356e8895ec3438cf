/*
 * Lists the floor plans passed in the extras as a static list and opens a detail screen for the
 * tapped one. getBundleExtras stores the list, and initSetting hands it to the adapter. A tap on a
 * row's base_root view sends that item as a Parcelable to HuXingDetailActivity. Pull-to-refresh
 * and load-more are both switched off.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Huxing;

import java.util.ArrayList;

public class HuXingActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Comes from the "huxings" extra and is read by the adapter built in initSetting, so it has to
     * be set before that runs.
     */
    private ArrayList<Huxing> huxings;
    private BaseQuickAdapter<Huxing, BaseViewHolder> mAdapter;


    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("户型");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<Huxing, BaseViewHolder>(R.layout.item_huxing, huxings) {
            @Override
            protected void convert(BaseViewHolder helper, Huxing item) {
                ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                // The title reads house_nem, then title in brackets: "A1" and "B" give "A1(B)".
                helper
                        .setText(R.id.title, item.getHouse_nem() + "(" + item.getTitle() + ")")
                        .setText(R.id.description, "建筑面积: " + item.getBuild_area());
                // Registers base_root for the child-click listener set below instead of giving
                // each row its own click listener.
                helper.addOnClickListener(R.id.base_root);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.base_root) {
                    Bundle bundle = new Bundle();
                    // getItem looks the row up by adapter position in the list handed over in
                    // initSetting.
                    bundle.putParcelable("huxing", mAdapter.getItem(position));
                    startActivity(HuXingDetailActivity.class, bundle);
                }
            }
        });
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        huxings = extras.getParcelableArrayList("huxings");
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
    }
}
