/*
 * Shows one product's detail page and lets the user favourite it, add it to the cart or buy it.
 * load() posts an encrypted request built from goods_id, item_id and goods_num, then fills the
 * media area (video player or image banner), prices, coupon, delivery text and HTML description
 * from the reply. Taps are routed through onClick: the coupon sheet sets store_voucher_id, the
 * size sheet sets item_group_id, item_id and goods_num and reloads on each size tap, and onEvent
 * sets user_address_id. Those fields are read again by the cart, order and favourite requests.
 * Coupon, size, buy and favourite taps are ignored until a load has stored goodsDetail.
 */
package com.velnorio.rzlife.activity.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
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
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.picturebrowser.PictureBrowser;
import com.velnorio.picturebrowser.PictureFragment;
import com.velnorio.picturebrowser.PictureLoader;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.LoginActivity;
import com.velnorio.rzlife.activity.me.AddressActivity;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.ShopApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.ActivityStackManager;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.GoodsDetail;
import com.velnorio.rzlife.entity.Voucher;
import com.velnorio.rzlife.entity.event.AddressEvent;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.ImageUtil;
import com.velnorio.rzlife.widget.CartView;
import com.velnorio.rzlife.widget.FlexRadioGroup;
import com.velnorio.rzlife.widget.PromptDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product page whose selection state lives in plain int fields. Sheets and network callbacks write
 * these fields, and later requests read them back.
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.video_view)
    JZVideoPlayerStandard mVideo;

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.vip_price)
    TextView mVipPrice;
    @BindView(R.id.discount)
    TextView mDiscount;
    @BindView(R.id.view_num)
    TextView mViewNum;

    @BindView(R.id.place)
    TextView mPlace;
    @BindView(R.id.coupon)
    TextView mCoupon;
    @BindView(R.id.post)
    TextView mPost;
    @BindView(R.id.size)
    TextView mSize;
    @BindView(R.id.attr)
    TextView mAttr;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.coupon_layout)
    LinearLayout mCouponLayout;

    /**
     * Read from the "goods_id" extra with a default of 0. It is sent as goods_id to load and
     * buyNow, and as id to cart add and favourite.
     */
    private int goods_id;

    /**
     * Chosen colour group. It starts at 0 and changes only when a colour button in the size sheet
     * is tapped. It decides which colour is pre-checked and whose sizes are listed when the sheet
     * opens.
     */
    private int item_group_id;
    /**
     * Chosen sku. It starts at 0, so the first load names no item. Every successful load replaces
     * it with item.item_id, and size taps set it too; cart add and buyNow refuse to run while it
     * is 0.
     */
    private int item_id;
    /**
     * Quantity. It starts at 1, is replaced by item.goods_num on each successful load, and follows
     * the CartView stepper in the size sheet.
     */
    private int goods_num = 1;

    /**
     * Stays 0 until onEvent receives an address. It is only forwarded to OrderActivity.
     */
    private int user_address_id;
    /**
     * Set to the first voucher's id on load and changed in the coupon sheet. It stays 0 when the
     * product has no vouchers and is passed on as user_voucher_id.
     */
    private int store_voucher_id;

    /**
     * Assigned only after a reply with status 1, so it is null before that. onClick checks it
     * before any path that reads it.
     */
    private GoodsDetail goodsDetail;
    /**
     * These three point at views inside the most recent size sheet and stay null until chooseSize
     * runs. load() refreshes them when a size change brings new sku data.
     */
    private TextView name;
    private TextView vip_price;
    private ImageView cover;

    @Override
    protected void initSetting() {
        // titleBar(toolbar) lets the toolbar sit under the transparent status bar. Dark font keeps
        // status icons readable on a light bar.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("商品详情");
        // A missing extra gives 0 here. The page shows a toast, closes after 2 seconds, and the
        // return skips both the request and the WebView setup.
        if(goods_id == 0){
            toast("没有商品ID");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },2000);
            return;
        }
        // load() only enqueues the request. Its callback runs later on the main thread, so the
        // WebView settings below are in place before any HTML is loaded into it.
        load();

        WebSettings webSettings = mWebView.getSettings();
        // Scripts and DOM storage are enabled for the server-supplied description HTML.
        // SINGLE_COLUMN narrows its content to the view width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onBackPressedSupport() {
        // If the video player consumed the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Fetches detail for goods_id and the current item_id and goods_num, then redraws the whole
     * page from the reply. Tapping a size calls it again with the new item_id, so every field
     * below can change on each call.
     */
    private void load() {
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        params.put("goods_id", goods_id);
        params.put("item_id", item_id);
        params.put("goods_num", goods_num);

        // The JSON parameters are serialised and passed through EncryptUtil.encryptSce, which
        // produces the single request argument. Every request in this class builds its body the
        // same way.
        HttpHelper.getInstance().getService(ShopApi.class)
                .goodsDetail(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result<GoodsDetail>>() {
                    @Override
                    public void onResponse(Call<Result<GoodsDetail>> call, Response<Result<GoodsDetail>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mBanner == null) return;
                        if (response.body() == null) return;
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        // Any status other than 1 closes the page after showing the server message
                        // for 2 seconds. Only status 1 is parsed as detail data.
                        if (jsonObject.getIntValue("status") != 1) {
                            toast(jsonObject.getString("msg"));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },2000);
                            return;
                        }

                        // The data object is turned back into a string and parsed as GoodsDetail,
                        // so field mapping follows that entity's properties.
                        goodsDetail = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject("data")), new TypeReference<GoodsDetail>() {});


                        // An is_videl of 1 chooses the video player plus a photo button. Any other
                        // value uses the image banner.
                        if(goodsDetail.getIs_videl() == 1){
                            //播放视频
                            mBanner.setVisibility(View.GONE);
                            mVideo.setVisibility(View.VISIBLE);
                            findViewById(R.id.video_item).setVisibility(View.VISIBLE);
                            findViewById(R.id.picture_tv_photo).setVisibility(View.VISIBLE);


                            // The player gets the video URL, its title bar is hidden, and
                            // video_cover is drawn stretched into the thumbnail.
                            mVideo.setUp(goodsDetail.getVideo_url() , 0);
                            mVideo.titleTextView.setVisibility(View.GONE);
                            mVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.load(goodsDetail.getVideo_cover(),mVideo.thumbImageView);

                            // Tapping the overlay forwards to the player's start button, so it
                            // behaves like pressing play.
                            findViewById(R.id.video_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mVideo.startButton.performClick();
                                }
                            });

                            findViewById(R.id.picture_tv_photo).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // In video mode the cover images stay viewable through a
                                    // full-screen browser that opens at the first image.
                                    new PictureBrowser.Builder()
                                            .setFragmentManager(getSupportFragmentManager())
                                            .setUrlList(goodsDetail.getCovers())
                                            .setStartIndex(0)
                                            .initPictureLoader(new PictureLoader() {
                                                @Override
                                                public void showPicture(PictureFragment fragment, PhotoView photoView, String url, LinearLayout loading) {

                                                    // Default_pic is shown while loading and on error,
                                                    // and the full disk cache is kept for repeat views.
                                                    Glide.with(fragment).load(url).apply(new RequestOptions()
                                                            .placeholder(R.mipmap.default_pic)
                                                            .error(R.mipmap.default_pic)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                            .listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    // Hides the browser's loading indicator. Returning
                                                                    // false lets Glide still put the drawable into the
                                                                    // PhotoView.
                                                                    loading.setVisibility(View.GONE);
                                                                    return false;
                                                                }

                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    // Returning false keeps Glide's default handling, so
                                                                    // the error image is shown. The loading indicator is
                                                                    // not hidden on this path.
                                                                    return false;
                                                                }
                                                            }).into(photoView);

                                                }

                                                @Override
                                                public void downLoadPicture(String url) {
                                                    //保存图片到本地
                                                    ImageUtil.saveImage(GoodsDetailActivity.this, url);
                                                }
                                            })
                                            .setShowDeleteIcon(false)
                                            .setShowIndexHint(true)
                                            .setCancelOutside(true)
                                            .create()
                                            .show();

                                }
                            });
                        }else{
                            //显示图片
                            if (goodsDetail.getCovers() != null && goodsDetail.getCovers().size() > 0) {
                                // The banner only runs when there is at least one cover. An empty
                                // or null list hides it instead.
                                mBanner.setImages(goodsDetail.getCovers())
                                        .setImageLoader(new GlideImageLoader())
                                        .setOnBannerListener(new OnBannerListener() {
                                            @Override
                                            public void OnBannerClick(final int position) {
                                                // The browser opens at the tapped banner position,
                                                // so tapping the third slide (position 2) starts on
                                                // the third image.
                                                new PictureBrowser.Builder()
                                                        .setFragmentManager(getSupportFragmentManager())
                                                        .setUrlList(goodsDetail.getCovers())
                                                        .setStartIndex(position)
                                                        .initPictureLoader(new PictureLoader() {
                                                            @Override
                                                            public void showPicture(PictureFragment fragment, PhotoView view, String url, LinearLayout loading) {

                                                                Glide.with(fragment).load(url).apply(new RequestOptions()
                                                                        .placeholder(R.mipmap.default_pic)
                                                                        .error(R.mipmap.default_pic)
                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                                        .listener(new RequestListener<Drawable>() {
                                                                            @Override
                                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                                loading.setVisibility(View.GONE);
                                                                                return false;
                                                                            }

                                                                            @Override
                                                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                                return false;
                                                                            }
                                                                        }).into(view);
                                                            }

                                                            @Override
                                                            public void downLoadPicture(String url) {
                                                                //保存图片到本地
                                                                ImageUtil.saveImage(GoodsDetailActivity.this, url);
                                                            }
                                                        })
                                                        .setShowDeleteIcon(false)
                                                        .setShowIndexHint(true)
                                                        .setCancelOutside(true)
                                                        .create()
                                                        .show();
                                            }
                                        })
                                        .start();
                            } else {
                                // With no covers in banner mode, the media area collapses.
                                mBanner.setVisibility(View.GONE);
                            }
                        }

                        // Only an is_fav of 1 changes the label. Otherwise it keeps its current
                        // text.
                        if(goodsDetail.getIs_fav() == 1){
                            ((TextView)findViewById(R.id.collection)).setText("取消收藏");
                        }

                        mName.setText(goodsDetail.getGoods().getTitle());
                        // The current price comes from the item JSON as a string. base_price is
                        // shown beside it as the struck-through original price.
                        mVipPrice.setText("¥ " + goodsDetail.getItem().getString("price"));
                        mDiscount.setText("¥ " + goodsDetail.getGoods().getBase_price());

                        // OR-ing STRIKE_THRU into the existing paint flags adds the line without
                        // clearing flags already set on the view.
                        mDiscount.getPaint().setFlags(mDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mViewNum.setText("人气 " + goodsDetail.getGoods().getView_num());

                        // The origin line is set only for a non-empty address. mPost below uses
                        // the same value without that check.
                        if(!TextUtils.isEmpty(goodsDetail.getAddress())){
                            mPlace.setText("产地:" + goodsDetail.getAddress());
                        }

                        // The first voucher is preselected and its id stored, so buying without
                        // opening the coupon sheet still sends it.
                        if(goodsDetail.getVoucher() != null && goodsDetail.getVoucher().size() > 0){
                            mCoupon.setText(goodsDetail.getVoucher().get(0).getTitle());
                            store_voucher_id = goodsDetail.getVoucher().get(0).getStore_voucher_id();
                        }else{
                            mCouponLayout.setVisibility(View.GONE);
                        }

                        mPost.setText("送至:" + goodsDetail.getAddress());
                        mSize.setText("已选："+goodsDetail.getItem().getString("attr_item_name"));

                        // Adopting the server's item_id and goods_num keeps later requests in line
                        // with the sku the reply describes. Tapping a size whose id is 57 sends
                        // 57, and the reply's item.item_id is then kept.
                        item_id = goodsDetail.getItem().getIntValue("item_id");
                        goods_num = goodsDetail.getItem().getIntValue("goods_num");
                        if (!TextUtils.isEmpty(goodsDetail.getContent())) {
                            // The description is rendered from the HTML string itself with no base
                            // URL, rather than fetched from a page address.
                            mWebView.loadDataWithBaseURL(null, goodsDetail.getContent(), "text/html", "utf-8", null);
                        } else {
                            mWebView.setVisibility(View.GONE);
                        }

                        // If the size sheet has been opened, its title, price and image follow the
                        // newly loaded sku.
                        if (vip_price != null) {
                            vip_price.setText("¥ " + goodsDetail.getItem().getString("price"));
                        }
                        if (name != null) {
                            name.setText(goodsDetail.getItem().getString("attr_item_name"));
                        }
                        if (cover != null) {
                            ImageLoader.load(goodsDetail.getItem().getString("item_cover"), cover);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<GoodsDetail>> call, Throwable t) {

                    }
                });
    }


    @OnClick({R.id.collection, R.id.post_layout, R.id.cart_layout, R.id.cart, R.id.buy,R.id.coupon_layout,R.id.size_layout})
    public void onClick(View view) {
        // Ids are resolved by ButterKnife from the @OnClick list. Coupon, size, favourite and buy
        // need goodsDetail, so they do nothing before the first load succeeds.
        switch (view.getId()) {
            case R.id.coupon_layout:
                if (goodsDetail == null) {
                    return;
                }
                selectCoupon();
                break;
            case R.id.size_layout:
                if (goodsDetail == null) {
                    return;
                }
                chooseSize();
                break;
            case R.id.post_layout:
                // Opens AddressActivity in choose mode. This page only learns of a chosen address
                // through onEvent.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isChoose", true);
                startActivity(AddressActivity.class, bundle);
                break;
            case R.id.cart_layout:
                // An empty token counts as logged out and sends the user to LoginActivity instead.
                if (TextUtils.isEmpty(App.getConfig().getToken())) {
                    toast("未登录");
                    startActivity(LoginActivity.class, null);
                    return;
                }
                startActivity(CartActivity.class, null);
                break;
            case R.id.main_tabLayout:
                ActivityStackManager.getInstance().popAllActivityExceptOne(MainActivity.class);
                startActivity(GoodsActivity.class, null);
                break;
            case R.id.collection:
                if (goodsDetail == null) {
                    return;
                }
                collection();
                break;
            case R.id.cart:
                if (TextUtils.isEmpty(App.getConfig().getToken())) {
                    toast("未登录");
                    startActivity(LoginActivity.class, null);
                    return;
                }
                // Adding to the cart needs a concrete sku, which exists after a successful load or
                // a size tap.
                if (item_id == 0) {
                    toast("请选择颜色规格");
                    return;
                }
                // The cart API takes the product as id and the quantity as num, unlike the
                // goods_id and goods_num keys sent by load.
                JSONObject params = new JSONObject();
                params.put("uid", App.getConfig().getUid());
                params.put("token", App.getConfig().getToken());
                params.put("id", goods_id);
                params.put("item_id", item_id);
                params.put("num", goods_num);

                HttpHelper.getInstance().getService(ShopApi.class)
                        .cartAdd(EncryptUtil.encryptSce(params.toJSONString()))
                        .enqueue(new Callback<Result<JSONObject>>() {
                            @Override
                            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                                if (response.body() == null) return;
                                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                                // Status -2 shows the server message and status 1 shows success.
                                // Any other status ends with no feedback.
                                if (jsonObject.getIntValue("status") == -2) {
                                    toast(jsonObject.getString("msg"));
                                    return;
                                }
                                if (jsonObject.getIntValue("status") == 1) {
                                    toast("添加购物车成功");
                                }

                            }

                            @Override
                            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                            }
                        });
                break;
            case R.id.buy:
                // Buy does not order directly. It opens the size sheet, whose own buy button calls
                // buyNow.
                if (goodsDetail == null) {
                    return;
                }
                chooseSize();
                break;
            default:
                break;
        }
    }

    /**
     * Creates an order for the current sku and quantity, then opens OrderActivity with it. It is
     * reached only from the size sheet, so goodsDetail is already set.
     */
    private void buyNow() {
        if (TextUtils.isEmpty(App.getConfig().getToken())) {
            toast("未登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (item_id == 0) {
            toast("请选择颜色规格");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        params.put("num", goods_num);
        params.put("item_id", item_id);
        params.put("goods_id", goods_id);
        // The store id comes from the loaded detail. This call would fail if goodsDetail or its
        // store were null.
        params.put("store_id", goodsDetail.getStore().getStore_id());
        // Type 0 is sent on every direct purchase from this page.
        params.put("type", 0);

        HttpHelper.getInstance().getService(OrderApi.class)
                .create(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) return;
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status") != 1) {
                            toast(jsonObject.getString("msg"));
                            return;
                        }

                        Bundle bundle = new Bundle();
                        // A successful reply carries order_id inside data. The chosen voucher and
                        // address ids are sent along, each 0 if none was picked.
                        bundle.putInt("order_id", jsonObject.getJSONObject("data").getIntValue("order_id"));
                        // The store voucher id is passed under the key user_voucher_id.
                        bundle.putInt("user_voucher_id", store_voucher_id);
                        bundle.putInt("user_address_id", user_address_id);
                        startActivity(OrderActivity.class, bundle);
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }


    /**
     * Sends a favourite request for goods_id. On status 1 it flips the local is_fav and the button
     * label.
     */
    private void collection() {
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        params.put("id", goods_id);
        // Type 1 is sent for both favouriting and unfavouriting. The local is_fav before the reply
        // decides which message is shown.
        params.put("type", 1);

        HttpHelper.getInstance().getService(ShopApi.class)
                .fav(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) return;
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status") == 1) {
                            // When is_fav was 0, a dialog confirms and it becomes 1. Otherwise a
                            // toast is shown and it becomes 0. Any other status only shows the
                            // server message.
                            if(goodsDetail.getIs_fav() == 0){
                                new PromptDialog.Builder(GoodsDetailActivity.this)
                                        .title("收藏成功！")
                                        .content("可在我的中查看")
                                        .build().show();
                                goodsDetail.setIs_fav(1);
                                ((TextView)GoodsDetailActivity.this.findViewById(R.id.collection)).setText("取消收藏");
                            }else{
                                toast("已取消收藏!");
                                goodsDetail.setIs_fav(0);
                                ((TextView)GoodsDetailActivity.this.findViewById(R.id.collection)).setText("收藏");
                            }
                        }else{
                            toast(jsonObject.getString("msg"));
                        }

                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }

    /**
     * Lists goodsDetail's vouchers in a bottom sheet. Ticking one applies it right away.
     */
    private void selectCoupon(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_choose, null, false);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given goodsDetail's voucher list directly. The caller's null check on
        // goodsDetail makes this call safe to reach.
        final BaseQuickAdapter adapter = new BaseQuickAdapter<Voucher, BaseViewHolder>(R.layout.item_bottom_choose, goodsDetail.getVoucher()) {
            @Override
            protected void convert(BaseViewHolder helper, Voucher item) {
                helper.setText(R.id.title, item.getTitle())
                        .setGone(R.id.description, false)
                        .addOnClickListener(R.id.check_action);
                CheckBox checkBox = helper.getView(R.id.check_action);
                // A box is ticked when its voucher matches store_voucher_id, so with unique ids at
                // most one box is ticked.
                if(item.getStore_voucher_id() == store_voucher_id){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.check_action) {
                    // The choice is written to store_voucher_id and the coupon label before the
                    // sheet closes. Cancel and confirm below only dismiss, so they neither undo
                    // nor apply anything.
                    store_voucher_id = ((Voucher)adapter.getItem(position)).getStore_voucher_id();
                    mCoupon.setText(((Voucher)adapter.getItem(position)).getTitle());
                    dialog.dismiss();
                }
            }
        });
        ((TextView)view.findViewById(R.id.title)).setText("选择优惠券");
        view.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the purchase sheet: colour buttons from goodsDetail.getGroup(), size buttons for the
     * chosen colour, a quantity stepper and a buy button. Each call inflates a fresh sheet and
     * rebinds the shared fields to its views.
     */
    private void chooseSize() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_buy, null, false);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Storing these views in fields lets a later load() update the open sheet. At first it
        // shows the product's first cover; load() then switches it to item_cover.
        cover = view.findViewById(R.id.cover);
        if (goodsDetail.getCovers() != null && goodsDetail.getCovers().size() > 0) {
            ImageLoader.load(goodsDetail.getCovers().get(0), cover);
        }
        name = view.findViewById(R.id.title);
        name.setText(goodsDetail.getItem().getString("attr_item_name"));
        vip_price = view.findViewById(R.id.vip_price);
        vip_price.setText("¥ " + goodsDetail.getItem().getString("price"));

        final FlexRadioGroup colorRG = view.findViewById(R.id.color_radio_group);
        final FlexRadioGroup sizeRG = view.findViewById(R.id.size_radio_group);
        // Each group entry becomes one colour button. Its item_attr array holds the sizes shown
        // when that colour is chosen.
        if (goodsDetail.getGroup() != null && goodsDetail.getGroup().size() > 0) {
            for (int i = 0; i < goodsDetail.getGroup().size(); i++) {
                JSONObject jsonObject = goodsDetail.getGroup().getJSONObject(i);
                RadioButton button = new RadioButton(this);
                // Each button's view id is set to the server's item_group_id. The group's checked
                // id is then the group id itself, which is what the colour listener stores.
                button.setId(jsonObject.getIntValue("item_group_id"));
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = 10;
                button.setLayoutParams(params);
                // An empty ColorDrawable hides the radio circle. The checked state shows only
                // through the border selector background and text colour list.
                button.setButtonDrawable(new ColorDrawable());
                button.setPadding(12, 6, 12, 6);
                button.setBackgroundResource(R.drawable.rectangle_size_border_selector);
                button.setText(jsonObject.getString("group_name"));
                button.setTextSize(14);
                button.setTextColor(ContextCompat.getColorStateList(this, R.color.size_text_color));
                // Only the colour matching item_group_id is pre-checked and has its sizes built
                // now. Since the field starts at 0, the size row is empty on first open unless a
                // group's id is 0.
                if (jsonObject.getIntValue("item_group_id") == item_group_id) {
                    button.setChecked(true);
                    final JSONArray jsonArray = jsonObject.getJSONArray("item_attr");
                    // The size group is emptied and unchecked before refilling, so no buttons or
                    // checked id from another colour remain.
                    sizeRG.removeAllViews();
                    sizeRG.clearCheck();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject object;
                        for (int j = 0; j < jsonArray.size(); j++) {
                            object = jsonArray.getJSONObject(j);
                            RadioButton button2 = new RadioButton(this);
                            // Size buttons use item_id as their view id, so the group's checked id
                            // is the sku id.
                            button2.setId(object.getIntValue("item_id"));
                            FlexboxLayout.LayoutParams params2 = new FlexboxLayout.LayoutParams(
                                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                    FlexboxLayout.LayoutParams.MATCH_PARENT);
                            params2.rightMargin = 10;
                            params2.topMargin = 6;
                            button2.setLayoutParams(params2);
                            button2.setButtonDrawable(new ColorDrawable());
                            button2.setPadding(12, 6, 12, 6);
                            button2.setBackgroundResource(R.drawable.rectangle_size_border_selector);
                            button2.setText(object.getString("attr_item_name"));
                            button2.setTextSize(14);
                            button2.setTextColor(ContextCompat.getColorStateList(this, R.color.size_text_color));
                            // The size matching the current sku starts checked.
                            if (object.getIntValue("item_id") == item_id) {
                                button2.setChecked(true);
                            }
                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A size tap stores the checked sku id and calls load(). The
                                    // reply then refreshes the price, title and image in this
                                    // sheet and the page.
                                    item_id = sizeRG.getCheckedRadioButtonId();
                                    load();
                                }
                            });
                            sizeRG.addView(button2);
                        }
                    }
                }
                colorRG.addView(button);

                // Each colour button keeps its own item_attr array, so tapping it rebuilds that
                // colour's sizes.
                final JSONArray attrs = jsonObject.getJSONArray("item_attr");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing a colour only stores the group id and rebuilds the size row.
                        // The sku and page change only when a size is then tapped.
                        item_group_id = colorRG.getCheckedRadioButtonId();
                        sizeRG.removeAllViews();
                        sizeRG.clearCheck();
                        JSONObject tmpObject;
                        if (attrs != null && attrs.size() > 0) {
                            for (int k = 0; k < attrs.size(); k++) {
                                tmpObject = attrs.getJSONObject(k);
                                RadioButton button2 = new RadioButton(GoodsDetailActivity.this);
                                button2.setId(tmpObject.getIntValue("item_id"));
                                FlexboxLayout.LayoutParams params2 = new FlexboxLayout.LayoutParams(
                                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                        FlexboxLayout.LayoutParams.MATCH_PARENT);
                                params2.rightMargin = 10;
                                params2.topMargin = 6;
                                button2.setLayoutParams(params2);
                                button2.setButtonDrawable(new ColorDrawable());
                                button2.setPadding(12, 6, 12, 6);
                                button2.setBackgroundResource(R.drawable.rectangle_size_border_selector);
                                button2.setText(tmpObject.getString("attr_item_name"));
                                button2.setTextSize(14);
                                button2.setTextColor(ContextCompat.getColorStateList(GoodsDetailActivity.this, R.color.size_text_color));
                                if (tmpObject.getIntValue("item_id") == item_id) {
                                    button2.setChecked(true);
                                }
                                button2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        item_id = sizeRG.getCheckedRadioButtonId();
                                        load();
                                    }
                                });
                                sizeRG.addView(button2);
                            }
                        }

                    }
                });

            }
        }

        CartView cartView = view.findViewById(R.id.buy_num);
        // The stepper is preset only when the loaded quantity is positive. Otherwise it keeps its
        // own starting value.
        if (goods_num > 0) {
            cartView.setQuantity(goods_num);
        }
        cartView.setOnQuantityChangeListener(new CartView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(float newQuantity, boolean programmatically) {
                // The stepper reports a float, and the cast truncates it, so 3.0 becomes 3.
                goods_num = (int)newQuantity;
            }

            @Override
            public void onLimitReached() {

            }
        });

        // This button belongs to the sheet, not the page. It starts the order request and closes
        // the sheet at once, without waiting for the reply.
        view.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNow();
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread, as the annotation requests, so it can update mPost directly. It
     * stores the chosen address id for buyNow and sends it to defaultAddress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        user_address_id = event.address.getUser_address_id();
        defaultAddress(user_address_id);
        // Province, city, county and street are joined with spaces, replacing the address text
        // that came from the last load.
        mPost.setText("送至:" + event.address.getProvince_name() + " " + event.address.getCity_name() + " " + event.address.getCounty_name() + " " + event.address.getAddress());
    }

    /**
     * Posts the given address id with the user's credentials to MeApi.defaultAddress. The reply is
     * only checked for a null body and changes nothing on this page.
     */
    private void defaultAddress(Integer id) {
        JSONObject params = new JSONObject();
        params.put("uid", App.getConfig().getUid());
        params.put("token", App.getConfig().getToken());
        params.put("user_address_id", id);

        HttpHelper.getInstance().getService(MeApi.class)
                .defaultAddress(EncryptUtil.encryptSce(params.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() == null) return;
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's ImmersionBar state after the base class teardown.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // A missing goods_id extra becomes 0, which initSetting treats as no product.
        goods_id = bundle.getInt("goods_id", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
