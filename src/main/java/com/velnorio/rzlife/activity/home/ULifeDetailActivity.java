/*
 * Shows one U-life item: a banner of its pictures, its name and subtitle, and a list of linked
 * entries. getBundleExtras supplies the ulife_id and the title. initSetting styles the bars, sets
 * up a vertical list and calls load, whose callback fills every view from a single ULife decoded
 * from the reply. load sends whatever ulife_id holds when it runs, so the extras must be read
 * before initSetting.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.ULife;
import com.velnorio.rzlife.util.EncryptUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ULifeDetailActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.text)
    TextView mDes;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Item id taken from the ulife_id extra; it stays 0 if the extra is absent and is sent with
     * the request.
     */
    private int ulife_id;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        load();
    }

    private void load() {
        // Same uid and token body as the home screen, with ulife_id added, encrypted by
        // EncryptUtil.encryptSce and sent through HomeApi.ulifeDetail.
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("ulife_id", ulife_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .ulifeDetail(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // An empty body stops the callback without any message.
                        if (response.body() == null) {
                            return;
                        }
                        // The alldata string is parsed into a Result whose data is a single ULife.
                        Result<ULife> result = JSON.parseObject(response.body().getAlldata(),
                                new TypeReference<Result<ULife>>() {
                                });
                        if (result.getStatus() == 1) {
                            List<String> mList = result.getData().getPics();
                            // With no pictures the banner falls back to one image, the cover; for
                            // example, a null or empty pics list gives a list holding only
                            // getCover().
                            if (mList == null || mList.size() < 1) {
                                mList = new ArrayList<>();
                                mList.add(result.getData().getCover());
                            }

                            // The response can arrive after unbind has set the bound views to null.
                            if (null == mBanner) {
                                return;
                            }
                            // The listener body is empty, so tapping the banner does nothing.
                            mBanner.setImages(mList)
                                    .setImageLoader(new GlideImageLoader())
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {

                                        }
                                    })
                                    .start();

                            // The name goes to mName and vice_title to mDes, the view with id
                            // text.
                            mName.setText(result.getData().getName());
                            mDes.setText(result.getData().getVice_title());

                            // The adapter lists the item's own child list; each row shows a cover
                            // and name and opens WebViewActivity on the row's url, titled with its
                            // name.
                            if (null != mRecyclerView) {
                                mRecyclerView.setAdapter(new BaseQuickAdapter<ULife, BaseViewHolder>(R.layout.item_ulife_goods,
                                        result.getData().getList()) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, final ULife item) {
                                        ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                                        helper.setText(R.id.name, item.getName());
                                        // The click is attached to the base_root view inside the
                                        // row, not to itemView.
                                        helper.getView(R.id.base_root).setOnClickListener(new View.OnClickListener() {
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
                            }

                        } else {
                            // Any status other than 1 shows the server's message.
                            toast(result.getMsg());
                        }

                    }

                    // A network failure shows nothing and leaves the views unfilled.
                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when ulife_id is missing; p_title becomes the title. Rows in
        // ULifeGoodsActivity supply both keys.
        ulife_id = extras.getInt("ulife_id");
        setTitle(extras.getString("p_title"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_ulife_detail;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
