/*
 * Shows the user's saved items on two swipeable tabs, goods and houses, each page being its own
 * fragment. The tab strip is linked to the pager. A tab tap or a page change stores the selected
 * index in currentTab, which also chooses the tab shown first (0 by default).
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.me.fragment.Collection0Fragment;
import com.velnorio.rzlife.activity.me.fragment.Collection1Fragment;
import com.velnorio.rzlife.base.BaseActivity;

import java.util.ArrayList;

public class CollectionActivity_bak extends BaseActivity {

    @BindView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Index of the selected page: 0 for goods, 1 for houses.
     */
    public int currentTab = 0;
    private ArrayList<Fragment> mFragments;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setTitle("我的收藏");

        // Has to run before setViewPager below, which needs the filled fragment list.
        initFragment();

        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        // Titles match mFragments by position, so the list order sets which fragment each tab
        // shows.
        mSlidingTabLayout.setViewPager(mViewPager, new String[]{"收藏的商品", "收藏的房子"}, this, mFragments);
        mSlidingTabLayout.setCurrentTab(currentTab);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Keeps currentTab in step when the page changes by swiping.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragment() {//避免Fragment重复创建
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            // Insertion order fixes the page order: index 0 is goods, index 1 is houses.
            mFragments.add(new Collection0Fragment());
            mFragments.add(new Collection1Fragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getContentViewResId() {
        // This layout has to supply the sliding_tab and viewpager ids bound above.
        return R.layout.common_segment;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
