/*
 * Builds the U-life home screen from one server request: a banner of slides, a grid of category
 * tiles and a two-column list of pushed entries. initSetting styles the bars, sets the title, sets
 * up the staggered grid and then calls load. The load callback fills all three views from the same
 * decoded data object. A banner slide opens a web page or a goods, scenic or house detail screen
 * depending on its fields. A category tile opens ULifeGoodsActivity and a pushed entry opens a web
 * page.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.ULife;
import com.velnorio.rzlife.util.DensityUtil;
import com.velnorio.rzlife.util.EncryptUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ULifeActivity extends BaseActivity {

    /**
     * These views are assigned from the layout by ULifeActivity_ViewBinding; mFlexboxLayout holds
     * the category tiles and mRecyclerView the pushed entries.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.content)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("U生活");

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The decoration is given the same column count of 2 as the layout manager, so its spacing
        // of 10 lines up with the two columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));

        // load is called only from here, so the screen fetches once and has no way to refresh.
        load();
    }

    private void load() {
        // The request body is a JSON object with uid and token from App's config. Its text goes
        // through EncryptUtil.encryptSce before HomeApi.ulife sends it, and enqueue hands the
        // answer to the callback below later, not during this call.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        HttpHelper.getInstance().getService(HomeApi.class)
                .ulife(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mBanner == null) return;
                        // An empty HTTP body ends the callback with no message and no change to
                        // the screen.
                        if (response.body() == null) {
                            return;
                        }
                        // The body's alldata string is parsed a second time into a Result whose
                        // data is a JSONObject holding the slides, list and push_list arrays.
                        Result<JSONObject> result = JSON.parseObject(response.body().getAlldata(),
                                new TypeReference<Result<JSONObject>>() {
                                });
                        // Status 1 is the only success value; any other status shows the server's
                        // message as a toast.
                        if (result.getStatus() == 1) {
                            //slide
                            final JSONObject data = result.getData();
                            List<String> mList = new ArrayList<>();
                            // Collects each slide's pic in server order, so banner position i
                            // matches slides index i, which the click handler relies on.
                            for (int i = 0; i < data.getJSONArray("slides").size(); i++) {
                                mList.add(data.getJSONArray("slides").getJSONObject(i).getString("pic"));
                            }
                            // data is final and captured by the listener, so a click looks up the
                            // slide by position in this same response.
                            mBanner.setImages(mList)
                                    .setImageLoader(new GlideImageLoader())
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            JSONObject object = data.getJSONArray("slides").getJSONObject(position);
                                            int type = object.getIntValue("type");
                                            int flag_id = object.getIntValue("flag_id");
                                            // A non-empty url takes precedence over type and opens
                                            // WebViewActivity on that url. Otherwise type and
                                            // flag_id pick the screen, and a flag_id of 0 or
                                            // below, or a type other than 1, 2 or 3, makes the
                                            // click do nothing. Example: empty url, type 2 and
                                            // flag_id 7 opens CultureTourDetailActivity with
                                            // scenic_id 7.
                                            if (!TextUtils.isEmpty(object.getString("url"))) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(WebViewActivity.WEB_TITLE, object.getString("山东话费"));
                                                bundle.putString(WebViewActivity.WEB_URL, object.getString("url"));
                                                startActivity(WebViewActivity.class, bundle);
                                            } else if (type == 1 && flag_id > 0) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("goods_id", flag_id);
                                                startActivity(GoodsDetailActivity.class, bundle);
                                            } else if (type == 2 && flag_id > 0) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("scenic_id", flag_id);
                                                startActivity(CultureTourDetailActivity.class, bundle);
                                            } else if (type == 3 && flag_id > 0) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("floor_id", flag_id);
                                                startActivity(PurchaseHouseDetailActivity.class, bundle);
                                            }
                                        }
                                    })
                                    .start();

                            // The list array is turned back into JSON text and parsed as ULife
                            // objects; these become the category tiles.
                            List<ULife> list = JSON.parseArray(JSON.toJSONString(data.getJSONArray("list")),
                                    ULife.class);
                            geneCA(list);

                            // push_list feeds the two-column grid, and each call sets a fresh
                            // adapter instead of updating an existing one.
                            List<ULife> pushList = JSON.parseArray(JSON.toJSONString(data.getJSONArray("push_list")),
                                    ULife.class);
                            mRecyclerView.setAdapter(new BaseQuickAdapter<ULife, BaseViewHolder>(R.layout.item_ulife, pushList) {
                                @Override
                                protected void convert(BaseViewHolder helper, final ULife item) {
                                    // Each pushed entry shows its cover and name and opens
                                    // WebViewActivity on the entry's url, titled with its name.
                                    ImageLoader.load(item.getCover(), helper.getView(R.id.icon));
                                    helper.setText(R.id.name, item.getName());
                                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(WebViewActivity.WEB_TITLE, item.getName());
                                            bundle.putString(WebViewActivity.WEB_URL, item.getUrl());
                                            startActivity(WebViewActivity.class, bundle);
                                        }
                                    });
                                }
                            });

                        } else {
                            toast(result.getMsg());
                        }
                    }

                    // A network failure is ignored: there is no toast, and the views keep whatever
                    // they showed.
                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }

    /**
     * Rebuilds the category tiles from list. Removing any existing children first means a second
     * call replaces the tiles instead of appending to them, and a null list leaves the layout
     * empty.
     */
    private void geneCA(List<ULife> list) {
        if (mFlexboxLayout.getChildCount() > 0) {
            mFlexboxLayout.removeAllViews();
        }

        // Tile height is the pixel value DensityUtil.dip2px returns for 100. Width is a quarter of
        // MainActivity.screenWidth, so 1080 gives 270 and four tiles span one screen width.
        int height = DensityUtil.dip2px(this, 100f);

        if (list != null) {
            for (final ULife ulife : list) {
                // The tile is inflated without a parent, so the LayoutParams set next are the only
                // size it gets.
                View view = LayoutInflater.from(this).inflate(R.layout.item_ulife_category, null, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth / 4, height));
                mFlexboxLayout.addView(view);

                ImageView iv = view.findViewById(R.id.cover);
                ImageLoader.loadCircle(ulife.getCover(), iv);
                TextView tv = view.findViewById(R.id.text);
                tv.setText(ulife.getName());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tile passes ulife_id and p_title, the two keys
                        // ULifeGoodsActivity.getBundleExtras reads for its request and its title.
                        bundle.putInt("ulife_id", ulife.getUlife_id());
                        bundle.putString("p_title", ulife.getName());
                        startActivity(ULifeGoodsActivity.class, bundle);
                    }
                });
            }
        }
    }

    /**
     * No extras are read, so this screen needs no input from the activity that starts it.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏
    }

    @Override
    public int getContentViewResId() {
        // This layout must contain views with the ids banner, content and recyclerView, or the
        // required lookups in the binding fail.
        return R.layout.activity_ulife;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
