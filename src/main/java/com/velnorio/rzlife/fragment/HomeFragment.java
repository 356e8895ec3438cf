/*
 * Builds the home screen from one encrypted request that sends the stored uid and token. That
 * request fills two banners, an article list and a two-column grid. initSetting calls load once
 * and again on each pull-to-refresh. load's callback keeps the reply's data object in the data
 * field, and the banner click handlers read it later by position. Slides, promotions and grid
 * items share one rule: type 1, 2 or 3 with a positive flag_id opens the goods, scenic or property
 * detail page. A LoginEvent repeats the request only to update the login text and the
 * personal-service entry.
 */
package com.velnorio.rzlife.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.LoginActivity;
import com.velnorio.rzlife.activity.home.ArticleActivity;
import com.velnorio.rzlife.activity.home.ArticleDetailActivity;
import com.velnorio.rzlife.activity.home.CultureTourActivity;
import com.velnorio.rzlife.activity.home.CultureTourDetailActivity;
import com.velnorio.rzlife.activity.home.PropertyActivity;
import com.velnorio.rzlife.activity.home.PurchaseHouseActivity;
import com.velnorio.rzlife.activity.home.PurchaseHouseDetailActivity;
import com.velnorio.rzlife.activity.home.RecommendActivity;
import com.velnorio.rzlife.activity.home.ULifeActivity;
import com.velnorio.rzlife.activity.shop.GoodsActivity;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.event.LoginEvent;
import com.velnorio.rzlife.util.EncryptUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.banner_short)
    Banner mBannerShort;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView mRecyclerView2;
    /**
     * The home_more_2 entry is a click target in onClick and is also hidden or shown from the
     * reply's is_owner flag.
     */
    @BindView(R.id.home_more_2)
    LinearLayout mLinearLayout;

    /**
     * Data object of the last reply with status 1. The banner click handlers look up slides and
     * promote_list here at click time. After onEvent replaces it, a position may open an item from
     * a newer reply than the images on screen.
     */
    private JSONObject data;


    @Override
    protected void initSetting() {
        ImmersionBar.setTitleBar(getActivity(), mToolbar); //解决状态栏与布局重叠问题
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary);
        android.view.ViewGroup.LayoutParams lp = mBannerShort.getLayoutParams();
        // Height is the screen width divided by 3.6 and truncated, e.g. 1080 gives 300; the
        // LayoutParams object is changed in place without calling setLayoutParams.
        lp.height = (int) (MainActivity.screenWidth / 3.6);
        // load only enqueues the request, so the listener and layout managers below are still set
        // right away.
        load();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load();
            }
        });

        LinearLayoutManager verticalManager = new LinearLayoutManager(_mActivity);
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView1.setLayoutManager(verticalManager);
        // Two vertical columns for the homes grid; the decoration's span count of 2 below has to
        // match.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        int spacing = 6;
        mRecyclerView2.setLayoutManager(staggeredGridLayoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, spacing, false);
        mRecyclerView2.addItemDecoration(decoration);
    }

    /**
     * Rebuilds the screen from one reply. It posts uid and token, encrypted as one JSON string, to
     * HomeApi.home. On status 1 it resets both banners and sets new adapters on both lists, so
     * repeated refreshes replace rows and never duplicate them. Every outcome, including a
     * failure, ends a running pull-to-refresh.
     */
    private void load() {
        final JSONObject postJson = new JSONObject();
        postJson.put("uid", App.getConfig().getUid());
        postJson.put("token", App.getConfig().getToken());

        HttpHelper.getInstance().getService(HomeApi.class)
                .home(EncryptUtil.encryptSce(postJson.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> res) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // With no body, all views and data keep their previous state, and only a
                        // pull-to-refresh is ended.
                        if (res.body() == null) {
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        // getAlldata holds the reply as a JSON string; its status field, not the
                        // HTTP result, decides whether the screen changes.
                        JSONObject responseJson = JSON.parseObject(res.body().getAlldata());
                        // The first load from initSetting is not a pull, so finishing is guarded;
                        // it runs before the status check, so a reply with a failing status still
                        // ends the pull.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        // Any other status leaves all views and data as they were and shows no
                        // message.
                        if (responseJson.getIntValue("status") == 1) {
                            data = responseJson.getJSONObject("data");
                            // 隐藏个人服务
                            int is_owner = data.getIntValue("is_owner");
                            // This path only hides the entry. An is_owner of 1 here leaves it as
                            // it was, and only onEvent's reply makes it visible again.
                            if (is_owner == 0) {
                                mLinearLayout.setVisibility(View.GONE);
                            }
                            List<String> list = new ArrayList<>();
                            // Slide order is kept, so banner position i maps to slides index i,
                            // which OnBannerClick relies on.
                            for (int i = 0; i < data.getJSONArray("slides").size(); i++) {
                                list.add(data.getJSONArray("slides").getJSONObject(i).getString("pic"));
                            }
                            mBanner.setImages(list)
                                    .setImageLoader(new GlideImageLoader())
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // Routes by type and flag_id, e.g. type 2 with flag_id
                                            // 15 opens CultureTourDetailActivity with scenic_id
                                            // 15. getIntValue gives 0 for a missing key, so a
                                            // slide without type or flag_id, or with type 4, does
                                            // nothing.
                                            JSONObject slide = data.getJSONArray("slides").getJSONObject(position);
                                            int type = slide.getIntValue("type");
                                            int flagId = slide.getIntValue("flag_id");
                                            if (type == 1 && flagId > 0) {   // 商品
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("goods_id", flagId);
                                                startActivity(GoodsDetailActivity.class, bundle);
                                            } else if (type == 2 && flagId > 0){ // 游览
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("scenic_id", flagId);
                                                startActivity(CultureTourDetailActivity.class, bundle);
                                            } else if (type == 3 && flagId > 0){    // 房产
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("floor_id", flagId);
                                                startActivity(PurchaseHouseDetailActivity.class, bundle);
                                            }
                                        }
                                    })
                                    .start();

                            //推广页面
                            List<String> list2 = new ArrayList<>();
                            JSONArray promote_list = data.getJSONArray("promote_list");
                            // With no promote_list, the short banner gets an empty image list.
                            if (promote_list != null) {
                                for (int i = 0; i < promote_list.size(); i++) {
                                    list2.add(promote_list.getJSONObject(i).getString("cover"));
                                }
                            }
                            // 轮播图
                            mBannerShort.setImages(list2)
                                    .setImageLoader(new GlideImageLoader())
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // Same routing as the slide banner, looked up in
                                            // promote_list of the current data.
                                            JSONObject slide = data.getJSONArray("promote_list").getJSONObject(position);
                                            int type = slide.getIntValue("type");
                                            int flagId = slide.getIntValue("flag_id");
                                            if (type == 1 && flagId > 0) {   // 商品
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("goods_id", flagId);
                                                startActivity(GoodsDetailActivity.class, bundle);
                                            } else if (type == 2 && flagId > 0){ // 游览
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("scenic_id", flagId);
                                                startActivity(CultureTourDetailActivity.class, bundle);
                                            } else if (type == 3 && flagId > 0){    // 房产
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("floor_id", flagId);
                                                startActivity(PurchaseHouseDetailActivity.class, bundle);
                                            }
                                        }
                                    }).start();

                            List<JSONObject> article_list = new ArrayList<>();
                            List<JSONObject> homes = new ArrayList<>();
                            // A missing array leaves its list empty, so the matching adapter shows
                            // no rows.
                            if (data.getJSONArray("article_list") != null) {
                                for(int i=0; i<data.getJSONArray("article_list").size(); i++) {
                                    article_list.add(data.getJSONArray("article_list").getJSONObject(i));
                                }
                            }
                            if (data.getJSONArray("homes") != null) {
                                for(int i=0; i<data.getJSONArray("homes").size(); i++) {
                                    homes.add(data.getJSONArray("homes").getJSONObject(i));
                                }
                            }
                            // Each row shows create_time and title; a tap opens
                            // ArticleDetailActivity with article_id, which is 0 if the key is
                            // missing.
                            mRecyclerView1.setAdapter(new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_news_2, article_list) {
                                protected void convert(BaseViewHolder helper, final JSONObject item) {
                                    helper.setText(R.id.time, item.getString("create_time"))
                                            .setText(R.id.title, item.getString("title"));
                                    helper.getView(R.id.base_root).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("article_id", item.getIntValue("article_id"));
                                            startActivity(ArticleDetailActivity.class, bundle);
                                        }
                                    });
                                }
                            });

                            mRecyclerView2.setAdapter(new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_album, homes) {
                                protected void convert(BaseViewHolder helper, final JSONObject item) {
                                    // Every cell is forced to a height of half the screen width,
                                    // e.g. 540 for 1080, by editing its LayoutParams in place.
                                    helper.getView(R.id.base_root).getLayoutParams().height = MainActivity.screenWidth / 2 ;
                                    ImageLoader.load(item.getString("cover"), helper.getView(R.id.image));
                                    // Unlike the banners, type and flag_id are captured when the
                                    // row is bound, so a click uses the item this adapter was
                                    // built with.
                                    final int type = item.getIntValue("type");
                                    final int flagId = item.getIntValue("flag_id");
                                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            // Same three-way routing as the banners; the Bundle is
                                            // made even when nothing is opened.
                                            if (type == 1 && flagId > 0 ) {
                                                bundle.putInt("goods_id", flagId);
                                                startActivity(GoodsDetailActivity.class, bundle);
                                            } else if (type == 2 && flagId > 0 ) {
                                                bundle.putInt("scenic_id", flagId);
                                                startActivity(CultureTourDetailActivity.class, bundle);
                                            }  else if (type == 3 && flagId > 0 ) {
                                                bundle.putInt("floor_id", flagId);
                                                startActivity(PurchaseHouseDetailActivity.class, bundle);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // On failure the previous content stays; only a running refresh is ended,
                        // and a toast is shown.
                        mRefreshLayout.finishRefresh();
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void immersionInit() {
    }

    @Override
    protected void initView(View view) {
        // A positive uid counts as logged in throughout this class. The toolbar's login text is
        // then hidden, and nothing here shows it again.
        if (App.getConfig().getUid() > 0) {
            view.findViewById(R.id.toolbar_right_text).setVisibility(View.GONE);
        }
    }

    /**
     * Every id listed here must also be wired in the view binding, which forwards each click to
     * this method.
     */
    @OnClick({R.id.home_more_1, R.id.home_more_2, R.id.home_more_3, R.id.home_more_4, R.id.home_more_5, R.id.toolbar_right_text, R.id.text, R.id.text2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_text:
                startActivity(LoginActivity.class, null);
                break;
            case R.id.home_more_1:
                startActivity(PurchaseHouseActivity.class, null);
                break;
            case R.id.home_more_2:
                // A uid below 1 means not logged in, so the user gets a toast and the login page,
                // and return skips the property page.
                if (App.getConfig().getUid() < 1) {
                    toast("未登录");
                    startActivity(LoginActivity.class, null);
                    return;
                }
                startActivity(PropertyActivity.class, null);
                break;
            case R.id.home_more_3:
                startActivity(CultureTourActivity.class, null);
                break;
            case R.id.home_more_4:
                startActivity(GoodsActivity.class, null);
                break;
            case R.id.home_more_5:
                startActivity(ULifeActivity.class, null);
                break;
            case R.id.text:
                startActivity(ArticleActivity.class, null);
                break;
            case R.id.text2:
                startActivity(RecommendActivity.class, null);
                break;
        }
    }

    /**
     * Runs on the main thread. With uid above 0 it hides the login text and repeats the home
     * request, but uses the reply only to replace data and set the home_more_2 entry; banners and
     * lists are not rebuilt. With uid 0 or below nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (App.getConfig().getUid() > 0) {
            rootView.findViewById(R.id.toolbar_right_text).setVisibility(View.GONE);

            final JSONObject postJson = new JSONObject();
            postJson.put("uid", App.getConfig().getUid());
            postJson.put("token", App.getConfig().getToken());

            HttpHelper.getInstance().getService(HomeApi.class)
                    .home(EncryptUtil.encryptSce(postJson.toJSONString()))
                    .enqueue(new Callback<Result<JSONObject>>() {
                        @Override
                        public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> res) {
                            // The answer can arrive after unbind has set the bound views to null.
                            if (mLinearLayout == null) return;
                            // There is no refresh to end here, so a missing body just returns.
                            if (res.body() == null) {
                                return;
                            }
                            JSONObject responseJson = JSON.parseObject(res.body().getAlldata());
                            if (responseJson.getIntValue("status") == 1) {
                                // After this, banner clicks read slides and promote_list from this
                                // reply, while the banner images still come from the last load.
                                data = responseJson.getJSONObject("data");
                                int is_owner = data.getIntValue("is_owner");
                                // 隐藏个人服务
                                if (is_owner == 0) {
                                    mLinearLayout.setVisibility(View.GONE);
                                } else if(is_owner == 1) {
                                    mLinearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Failures are dropped silently, with no toast and no change to views or
                        // data.
                        @Override
                        public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        }
                    });
        }
    }
}
