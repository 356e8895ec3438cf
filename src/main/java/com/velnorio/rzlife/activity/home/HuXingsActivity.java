/*
 * Lists the Huxings groups received in the bundle and, when a row is tapped, opens HuXingActivity
 * with that group's nested list. Rows reuse the member item layout with identity, sex and age
 * hidden and the right icon shown. Pull-to-refresh is switched off because the list comes only
 * from the bundle, with no network load.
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
import com.velnorio.rzlife.entity.Huxings;

import java.util.ArrayList;

public class HuXingsActivity extends BaseActivity {

    /**
     * Filled by getBundleExtras and passed to the adapter as its data in initSetting, so it must
     * be stored before setup runs.
     */
    private ArrayList<Huxings> huxings;
    private BaseQuickAdapter<Huxings, BaseViewHolder> mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("户型类型");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new BaseQuickAdapter<Huxings, BaseViewHolder>(R.layout.item_member, huxings) {
            @Override
            protected void convert(BaseViewHolder helper, Huxings item) {
                // setGone(id, false) hides the member-only fields, and only the group name is
                // filled in.
                helper.setGone(R.id.identity, false).setGone(R.id.sex, false).setGone(R.id.age, false).setVisible(R.id.right_icon, true)
                        .setText(R.id.name, item.getHuxing_name());
                // Registers base_root as a clickable child; the item child listener below acts
                // only on that id.
                helper.addOnClickListener(R.id.base_root);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.base_root) {
                    Bundle bundle = new Bundle();
                    // The nested list goes out under the same "huxings" key that this screen
                    // reads, so the next screen must read that key.
                    bundle.putParcelableArrayList("huxings", mAdapter.getItem(position).getHuxing());
                    startActivity(HuXingActivity.class, bundle);
                }
            }
        });

        // Refresh is disabled because there is nothing to reload; the data never changes after the
        // bundle is read.
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {
        this.huxings = bundle.getParcelableArrayList("huxings");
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
