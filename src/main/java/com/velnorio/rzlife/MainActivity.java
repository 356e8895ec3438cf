/*
 * Hosts the app's two main tabs as a ViewPager of fragments paired with a CommonTabLayout, keeping
 * the two in step through currTab, which both change listeners write. initSetting builds the
 * fragments, pager, tabs and listeners in that order, then styles the system bars with
 * ImmersionBar and records the screen size in shared static fields. TabBarMsgEvent posts are
 * handled on the main thread to change a tab's badge, icon or title. An image picked through
 * PictureSelector is uploaded with the encrypted uid and token, and on success a LoginEvent is
 * posted.
 */
package com.velnorio.rzlife;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.event.LoginEvent;
import com.velnorio.rzlife.entity.event.TabBarMsgEvent;
import com.velnorio.rzlife.fragment.HomeFragment;
import com.velnorio.rzlife.fragment.MeFragment;
import com.velnorio.rzlife.util.ConvertUtil;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.main_tabLayout)
    CommonTabLayout mTabLayout;
    /**
     * Index of the shown tab, 0 or 1; it is seeded from the launch extras and then updated by both
     * the pager and the tab listeners.
     */
    private int currTab;
    private String[] titles = {"首页", "我的"};
    /**
     * Public statics, overwritten in pixels each time initSetting runs, so any class can read the
     * last measured screen size.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Row 0 holds selected icons and row 1 unselected ones, with the column being the tab index,
     * so each row must have as many entries as titles.
     */
    private int[][] icons = {
            {R.mipmap.icon_home_selected_48dp, R.mipmap.icon_me_selected_48dp},
            {R.mipmap.icon_home_unselected_48dp, R.mipmap.icon_me_unselected_48dp}};
    /**
     * Position in this list is the pager page and the tab index, so its order must match titles
     * and icons.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ImmersionBar mImmersionBar;

    @Override
    protected void initSetting() {
        // Fragments must exist before initViewPager, which throws on an empty list.
        initFragments();
        initViewPager();
        initTab();
        initListener();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarWithKitkatEnable(false)
                .init();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（像素）
        screenWidth = dm.widthPixels;
        // 屏幕高度（像素）
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and only the image picker request code is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is uploaded, so a multi-selection still changes
                    // one avatar.
                    if (selectList != null && selectList.size() > 0)
                        upload(selectList.get(0).getPath());
                    break;
                }
            }
        }
    }

    private void upload(String path) {
        JSONObject json = new JSONObject();
        json.put("uid", App.getConfig().getUid());
        json.put("token", App.getConfig().getToken());
        Map<String, RequestBody> params = new HashMap<>();
        // The login fields go as one encrypted text part named alldata, next to the image part.
        params.put("alldata", RequestBody.create(MediaType.parse("text/plain"), EncryptUtil.encryptSce(json.toJSONString())));
        File file;

        try {
            file = new File(path);
            InputStream in = new FileInputStream(file);
            // The whole file is read into memory as the part body, typed by FileUtil from the
            // path.
            RequestBody fileBody = RequestBody.create(MediaType.parse(FileUtil.getContentType(path)), ConvertUtil.inputStream2Bytes(in));
            // The key closes the quoted part name and adds a filename clause, so in a multipart
            // Content-Disposition header the image travels as temp plus its extension, e.g.
            // temp.png for a png extension.
            params.put("name\";filename=\"temp." + FileUtil.getFileExtension(path), fileBody);
        } catch (FileNotFoundException e) {
            // A missing file aborts quietly after the stack trace, with no request sent and no
            // toast.
            e.printStackTrace();
            return;
        }

        HttpHelper.getInstance().getService(MeApi.class)
                .avatar(params)
                .enqueue(new retrofit2.Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) return;
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        // The decoded alldata object carries status 1 for success; any other value
                        // shows the server's msg.
                        if (result.getIntValue("status") != 1) {
                            toast(result.getString("msg"));
                            return;
                        }
                        // Success is toasted and announced as a LoginEvent.
                        toast("头像已修改");
                        // Subscribers treat the change like a fresh login and can reload user data
                        // such as the avatar.
                        EventBus.getDefault().post(new LoginEvent());
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabBarMsgEvent msgEvent) {
        // isHide picks between hiding the badge and showing it with num; leftMargin is applied
        // only when nonzero, so 0 keeps the default offset.
        if (msgEvent.isHide) {
            mTabLayout.hideMsg(msgEvent.position);
        } else {
            mTabLayout.showMsg(msgEvent.position, msgEvent.num);
            if (msgEvent.leftMargin != 0) {
                mTabLayout.setMsgMargin(msgEvent.position, msgEvent.leftMargin, 0);
            }
        }

        // Icon and title changes are applied whether the badge was hidden or shown, each only when
        // its field is non-empty; the primary colour fills the icon while the image loads.
        if (!TextUtils.isEmpty(msgEvent.iconUrl)) {
            ImageLoader.load(msgEvent.iconUrl, mTabLayout.getIconView(msgEvent.position), new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        }
        if (!TextUtils.isEmpty(msgEvent.title)) {
            mTabLayout.getTitleView(msgEvent.position).setText(msgEvent.title);
        }
    }

    private void initFragments() {
        fragments.add(new HomeFragment());
        fragments.add(new MeFragment());
    }

    private void initViewPager() {
        if (fragments.size() == 0) {
            // Guards the order in initSetting: the adapter below would serve an empty pager.
            throw new RuntimeException("fragment isn`t instantiate...");
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // With two fragments this limit is 1, so the page that isn't shown stays alive instead of
        // being destroyed.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setCurrentItem(currTab);
    }

    private void initTab() {
        for (int i = 0; i < titles.length; i++) {
            // A final copy of i lets each anonymous entry read its own column.
            final int index = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return icons[0][index];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return icons[1][index];
                }
            });
        }
        mTabLayout.setTabData(tabEntities);
        // Selects the same tab the pager opened on, so both start at currTab.
        mTabLayout.setCurrentTab(currTab);

    }

    private void initListener() {
        //ViewPager页面变化，Tab栏选中状态也要变化
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currTab = position;
                // Mirrors a swipe onto the tab bar.
                mTabLayout.setCurrentTab(currTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //Tab栏被点击，ViewPager页面也要变化
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currTab = position;
                if (mViewPager != null)
                    mViewPager.setCurrentItem(currTab, false);
                // Only tab 0 switches the status bar to light text; selecting another tab leaves
                // the bar as it was.
                if (position == 0) {
                    mImmersionBar.statusBarDarkFont(false)
                            .navigationBarColor(R.color.colorPrimary)
                            .init();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The tab to open on defaults to 0 when the extra is absent; initViewPager and initTab
        // read this value.
        currTab = extras.getInt("initTabPosition", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean getOpenSlide() {
        return false;
    }

    @Override
    public boolean showToolBar() {
        return false;
    }

}
