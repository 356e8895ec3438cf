/*
 * Shows income and expense records on three tabs, all, expense and income, one fragment each in a
 * ViewPager driven by a SlidingTabLayout. currentTab holds the selected index and is updated both
 * when a tab is tapped and when a page is swiped to.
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
import com.velnorio.rzlife.activity.me.fragment.Income0Fragment;
import com.velnorio.rzlife.activity.me.fragment.Income1Fragment;
import com.velnorio.rzlife.activity.me.fragment.Income2Fragment;
import com.velnorio.rzlife.base.BaseActivity;

import java.util.ArrayList;

public class IncomeActivity extends BaseActivity {
    @BindView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private ArrayList<Fragment> mFragments;
    /**
     * Public and read once in initSetting to choose the first tab, so it must be set before
     * initSetting runs to open another tab.
     */
    public int currentTab = 0;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("收支记录");

        // Must run before setViewPager, which takes the fragment list built here.
        initFragment();

        // With three pages, a limit of 3 keeps every fragment alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Titles are matched to fragments by index, so this order must follow the order in
        // initFragment.
        mSlidingTabLayout.setViewPager(mViewPager, new String[]{"所有记录", "支出", "收入"}, this, mFragments);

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
        // Swipes change the page without a tab tap, so currentTab is also updated here.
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

    private void initFragment() {
        // The null check means a repeat call does not add the three fragments a second time.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new Income0Fragment());
            mFragments.add(new Income1Fragment());
            mFragments.add(new Income2Fragment());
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
        return R.layout.common_segment;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
