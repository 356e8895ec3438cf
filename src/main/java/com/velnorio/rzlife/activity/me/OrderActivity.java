/*
 * Shows the user's orders in four tabs: pending payment, awaiting receipt, awaiting review and
 * completed. Each tab is a fragment in a ViewPager linked to a sliding tab strip. Both tab taps
 * and page swipes write the selected index into currentTab. On setup the strip opens on whatever
 * index currentTab holds at that time, 0 by default.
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
import com.velnorio.rzlife.activity.me.fragment.Order1Fragment;
import com.velnorio.rzlife.activity.me.fragment.Order2Fragment;
import com.velnorio.rzlife.activity.me.fragment.Order3Fragment;
import com.velnorio.rzlife.activity.me.fragment.Order4Fragment;
import com.velnorio.rzlife.base.BaseActivity;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Public, and read once when initSetting selects the first tab. After that both listeners
     * below keep it in step with the visible page.
     */
    public int currentTab = 0;
    private ArrayList<Fragment> mFragments;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorPrimary) //底部导航栏
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init();
        setTitle("我的订单");
        initFragment();
        // A limit of 4 with only four pages keeps every order fragment alive once it is created,
        // so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        // The titles are paired with mFragments by position, so their order must match the
        // fragment order in initFragment. The trailing comma adds no fifth entry.
        mSlidingTabLayout.setViewPager(mViewPager, new String[]{"待支付", "待收货", "待评价", "已完成",}, this, mFragments);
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
        // Swipes change pages without a tab tap, so this listener also updates currentTab to keep
        // the two in step.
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
        // The null check builds the four fragments only on the first call and keeps them on any
        // later call.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new Order1Fragment());
            mFragments.add(new Order2Fragment());
            mFragments.add(new Order3Fragment());
            mFragments.add(new Order4Fragment());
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
        // This layout supplies the sliding_tab and viewpager ids bound above.
        return R.layout.common_segment;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

}
