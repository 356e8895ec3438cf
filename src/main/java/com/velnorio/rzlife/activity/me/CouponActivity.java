/*
 * Shows the user's coupons on three tabs (all, to use, expired), each page a separate fragment in
 * a pager linked to a sliding tab strip. A tab tap or a page change stores the selected index in
 * currentTab, which also decides the tab shown first (0 by default).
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
import com.velnorio.rzlife.activity.me.fragment.Coupon0Fragment;
import com.velnorio.rzlife.activity.me.fragment.Coupon1Fragment;
import com.velnorio.rzlife.activity.me.fragment.Coupon2Fragment;
import com.velnorio.rzlife.base.BaseActivity;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

    @BindView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Index of the selected page: 0 all, 1 to use, 2 expired.
     */
    public int currentTab = 0;
    private ArrayList<Fragment> mFragments;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setTitle("我的优惠券");
        // Has to run before setViewPager, which needs the filled fragment list.
        initFragment();

        // With three pages, a limit of 3 keeps every fragment alive once created, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // Titles match mFragments by position, so list order decides which fragment each tab
        // shows.
        mSlidingTabLayout.setViewPager(mViewPager, new String[]{"所有券","待使用","已过期"}, this, mFragments);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void initFragment() {
        // Fragments are built only on the first call; later calls keep the same instances.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            // Insertion order fixes the page order: 0 all, 1 to use, 2 expired.
            mFragments.add(new Coupon0Fragment());
            mFragments.add(new Coupon1Fragment());
            mFragments.add(new Coupon2Fragment());
        }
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
