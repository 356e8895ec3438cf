/*
 * Shows one scenic spot fetched from the server by the integer id passed in the extras.
 * initSetting sets up the bars, starts load() and wires the phone, address and back-to-top
 * handlers. When the answer has status 1, load() fills cultureTourDetail and the bound views;
 * otherwise it shows the server's message and closes the screen a second later. The phone and
 * address handlers read cultureTourDetail and do nothing until a successful answer has set it. The
 * address handler tries MapUtil.navi first and falls back to an in-app map dialog built by
 * showMap.
 */
package com.velnorio.rzlife.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.picturebrowser.PictureBrowser;
import com.velnorio.picturebrowser.PictureFragment;
import com.velnorio.picturebrowser.PictureLoader;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.entity.CultureTourDetail;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.ImageUtil;
import com.velnorio.rzlife.util.MapUtil;
import com.velnorio.rzlife.util.acp.Acp;
import com.velnorio.rzlife.util.acp.AcpListener;
import com.velnorio.rzlife.util.acp.AcpOptions;
import com.velnorio.rzlife.widget.ColorFilterImageView;
import com.velnorio.rzlife.widget.ObservableScrollView;
import com.velnorio.rzlife.widget.TextViewDrawable;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CultureTourDetailActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.address)
    TextViewDrawable mAddress;
    @BindView(R.id.phone)
    TextViewDrawable mPhone;
    @BindView(R.id.refreshLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.policy)
    TextView mPolicy;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.suggest)
    TextView mSuggest;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.to_top)
    ColorFilterImageView mToTop;

    /**
     * Read from the "scenic_id" extra, 0 when the extra is absent, and sent unchanged in the
     * request body.
     */
    private int scenic_id;
    /**
     * Null until load() gets a status-1 answer; the click handlers test it before use, and the
     * banner and call callbacks read it later.
     */
    private CultureTourDetail cultureTourDetail;

    @Override
    protected void getBundleExtras(Bundle extras) {
        scenic_id = extras.getInt("scenic_id", 0);
    }


    @Override
    protected void initSetting() {
        // Styles the status and navigation bars around the toolbar; the matching destroy call is
        // in onDestroy.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("景点详情");
        // Retrofit's enqueue returns at once, so the listener setup below runs before any answer
        // is handled.
        load();
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail has loaded is ignored.
                if (cultureTourDetail == null) {
                    return;
                }
                // With an empty phone number no dialog appears; the negative button only dismisses
                // the dialog.
                if (!TextUtils.isEmpty(cultureTourDetail.getIphone())) {
                    new AlertDialog.Builder(CultureTourDetailActivity.this).setTitle("提示").setMessage("拨打电话 " + cultureTourDetail.getIphone()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // CALL_PHONE is a runtime permission, so it is requested through Acp
                            // before dialing; a denial leaves the call undone.
                            AcpOptions options = new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build();
                            Acp.getInstance(CultureTourDetailActivity.this).request(options, new AcpListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onGranted() {
                                    // ACTION_CALL dials straight away instead of opening the
                                    // dialer, which is why the permission above is needed.
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + cultureTourDetail.getIphone());
                                    intent.setData(data);
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {

                                }
                            });
                        }
                    }).create().show();
                }
            }
        });
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cultureTourDetail == null) {
                    return;
                }
                // Both coordinates must exceed 0.1, so a spot stored with 0 or negative values
                // does nothing on tap; for example lat 35.4, lng 119.5 passes, while lat 0 does
                // not.
                if (cultureTourDetail.getLat() > 0.1 && cultureTourDetail.getLng() > 0.1) {
                    // When MapUtil.navi returns false the in-app map is shown instead; showMap
                    // takes longitude first, matching the argument order here.
                    if (!MapUtil.navi(CultureTourDetailActivity.this, cultureTourDetail.getLat(), cultureTourDetail.getLng(), cultureTourDetail.getAddress())) {
                        showMap(cultureTourDetail.getLng(), cultureTourDetail.getLat(), cultureTourDetail.getAddress());
                    }
                }
            }
        });
        mScrollView.setSmoothScrollingEnabled(true);
        mToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        mScrollView.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
                // The back-to-top button appears only after scrolling more than one screen height:
                // with screenHeight 1920, y = 2000 shows it and y = 1500 hides it.
                if (y > MainActivity.screenHeight) {
                    mToTop.setVisibility(View.VISIBLE);
                } else {
                    mToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens a full-screen dialog holding a new MapView centred on the point at zoom 16, with an
     * info window made of a tinted pin icon and the address text. Arguments come longitude first,
     * then latitude, and are swapped into LatLng's latitude, longitude order.
     */
    private void showMap(double longitude, double latitude, String address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_fillScreen);
        MapView mapView = new MapView(this);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LatLng latLng = new LatLng(latitude, longitude);
        mapView.getMap().setMyLocationEnabled(true);
        // Moves the camera to the point; the zoom level is set separately by the next call.
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_position);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(this, R.color.colorPrimary));
        imageView.setImageDrawable(drawable);
        // The pin is 54 by 54 pixels, anchored bottom-centre in the frame with a 42-pixel top
        // margin; these are raw pixels, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(54, 54, Gravity.CENTER | Gravity.BOTTOM);
        layoutParams.topMargin = 42;
        imageView.setLayoutParams(layoutParams);
        frameLayout.addView(imageView);
        TextView textView = new TextView(this);
        textView.setText(address);
        // The address view is added after the pin with default layout, so it sits at the frame's
        // top-left and draws over the pin where they overlap.
        frameLayout.addView(textView);
        // The -1 is passed as the info window's vertical offset from the point.
        InfoWindow mInfoWindow = new InfoWindow(frameLayout, latLng, -1);
        mapView.getMap().showInfoWindow(mInfoWindow);
        builder.setView(mapView).create().show();
    }

    /**
     * Sends {"scenic_id": id}, encrypted by EncryptUtil.encryptSce, to HomeApi.cultureTourDetail
     * and handles the answer asynchronously. The useful payload is the JSON string in
     * Result.getAlldata, whose status, msg and data fields decide the outcome.
     */
    private void load() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scenic_id", scenic_id);
        HttpHelper.getInstance().getService(HomeApi.class).cultureTourDetail(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new retrofit2.Callback<Result<CultureTourDetail>>() {
            @Override
            public void onResponse(Call<Result<CultureTourDetail>> call, Response<Result<CultureTourDetail>> response) {
                // The answer can arrive after unbind has set the bound views to null.
                if (mBanner == null) return;
                // A missing body, as Retrofit gives for a non-2xx response, is dropped without any
                // message.
                if (response.body() == null) return;
                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                // Any status other than 1 counts as failure: the server's msg is shown and the
                // screen closes after 1000 ms, leaving the toast time to appear.
                if (jsonObject.getIntValue("status") != 1) {
                    toast(jsonObject.getString("msg"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    // The data object is serialized back to a string and parsed into
                    // CultureTourDetail, then stored so the click handlers and banner callbacks
                    // can read it.
                    cultureTourDetail = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject("data")), CultureTourDetail.class);
                    // Banner images come from getPics and load through GlideImageLoader; tapping
                    // one opens a picture browser on the same list, starting at the tapped
                    // position.
                    mBanner.setImages(cultureTourDetail.getPics())
                            .setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            new PictureBrowser.Builder().setFragmentManager(getSupportFragmentManager()).setUrlList(cultureTourDetail.getPics()).setStartIndex(position).initPictureLoader(new PictureLoader() {
                                @Override
                                public void showPicture(PictureFragment pictureFragment, PhotoView photoView, String url, LinearLayout loading) {
                                    // Each picture loads through Glide with the default image as
                                    // placeholder and error image, caching both original and
                                    // transformed data on disk.
                                    Glide.with(pictureFragment).load(url).apply(new RequestOptions().placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false leaves the error placeholder to
                                            // Glide once the loading indicator is hidden.
                                            loading.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // The loading indicator is hidden once the image is
                                            // ready. Returning false still lets Glide set the
                                            // image on photoView.
                                            loading.setVisibility(View.GONE);
                                            return false;
                                        }
                                    }).into(photoView);
                                }

                                @Override
                                public void downLoadPicture(String url) {
                                    // Saving a picture from the browser goes through ImageUtil
                                    // with this activity as context.
                                    ImageUtil.saveImage(CultureTourDetailActivity.this, url);
                                }
                            }).setShowDeleteIcon(false).setShowIndexHint(true).setCancelOutside(true).create().show();
                        }
                    }).start();
                    mName.setText(cultureTourDetail.getName());
                    mAddress.setText(cultureTourDetail.getAddress());
                    mPhone.setText(cultureTourDetail.getIphone());
                    mPolicy.setText(cultureTourDetail.getPolicy());
                    mTime.setText(cultureTourDetail.getOpen_time());
                    mSuggest.setText(cultureTourDetail.getSuggested_time());
                    // The goods section is shown only for a non-null, non-empty list; otherwise it
                    // is hidden.
                    if (cultureTourDetail.getGoods() != null && cultureTourDetail.getGoods().size() > 0) {
                        mLinearLayout.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CultureTourDetailActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(new BaseQuickAdapter<CultureTourDetail.GoodsBean, BaseViewHolder>(R.layout.item_goods_1, cultureTourDetail.getGoods()) {
                            @Override
                            protected void convert(BaseViewHolder helper, final CultureTourDetail.GoodsBean item) {
                                // With price 88 and base price 120 the rows read "¥ 88" and the
                                // market-price label followed by "¥120"; the next line strikes the
                                // second one through.
                                helper.setText(R.id.title, item.getTitle()).setText(R.id.description, item.getDescription()).setText(R.id.vip_price, "¥ " + item.getPrice()).setText(R.id.price, "市场价¥" + item.getBase_price());
                                ((TextView) helper.getView(R.id.price)).getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
                                // The button on each row opens GoodsDetailActivity with that
                                // item's goods_id.
                                helper.getView(R.id.appoint).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("goods_id", item.getGoods_id());
                                        startActivity(GoodsDetailActivity.class, bundle);
                                    }
                                });
                            }
                        });
                    } else {
                        mLinearLayout.setVisibility(View.GONE);
                    }
                    // The introduce text arrives entity-escaped, so translation turns it back into
                    // markup before the WebView renders it; a null base URL makes the page load as
                    // about:blank.
                    mWebView.loadDataWithBaseURL(null, translation(cultureTourDetail.getIntroduce()), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(Call<Result<CultureTourDetail>> call, Throwable t) {

            }
        });
    }

    /**
     * Unescapes four entities in this order and expects a non-null string. Because &amp; is
     * handled last, "&amp;lt;" becomes "&lt;", not "<". For example, "&lt;b&gt;A &amp;amp;
     * B&lt;/b&gt;" becomes "<b>A &amp; B</b>". Other entities such as &nbsp; pass through
     * unchanged.
     */
    private String translation(String encode) {
        encode = encode.replace("&lt;", "<");
        encode = encode.replace("&gt;", ">");
        encode = encode.replace("&amp;", "&");
        encode = encode.replace("&quot;", "\"");
        return encode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initSetting.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_culture_tour_detail;
    }
}
