/*
 * Shows the detail screen for one property listing. The listing id comes from the intent extras,
 * and load sends it in an encrypted request. A successful reply fills purchaseHouseDetail and the
 * banner, name, address and HTML description. The handlers then read that shared object to open
 * other screens, start navigation, show a map dialog, dial the phone or list the listing's
 * attributes in a bottom sheet. Until the reply arrives, purchaseHouseDetail stays null, so the
 * handlers that need it return early. floor_id must be set before initSetting runs load, or the
 * request goes out with 0.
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
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.entity.PurchaseHouseDetail;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseHouseDetailActivity extends BaseActivity {
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.address)
    TextViewDrawable mAddress;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.to_top)
    ColorFilterImageView mToTop;

    /**
     * Listing id read from the extras, with 0 when the key is absent. It is sent to the server as
     * "floordisc_id" and passed on to the appointment and registration screens.
     */
    private int floor_id;
    /**
     * Parsed server reply. It is null until load succeeds, so every handler that reads it checks
     * for null first.
     */
    private PurchaseHouseDetail purchaseHouseDetail;

    /**
     * Sets up the status bar, starts the request and attaches the listeners. load is asynchronous,
     * so the listeners attached after it are still in place before any reply is handled.
     */
    @Override
    protected void initSetting() {
        //设置状态栏
        ImmersionBar.with(this)
                .titleBar(mToolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        // The map SDK has to be initialised before showMap creates a MapView. It runs here once,
        // before any click can reach showMap.
        SDKInitializer.initialize(getApplicationContext());
        load();
        // Tapping the address starts navigation. This listener is attached in code, separately
        // from the @OnClick method.
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (purchaseHouseDetail == null) {
                    return;
                }
                //导航
                if (purchaseHouseDetail.getLat() > 0.1 && purchaseHouseDetail.getLng() > 0.1) {
                    // MapUtil.navi reports false when it could not start navigation, and only then
                    // is the in-app map shown. showMap takes longitude first, so the arguments are
                    // swapped compared with navi.
                    if (!MapUtil.navi(PurchaseHouseDetailActivity.this,
                            purchaseHouseDetail.getLat(), purchaseHouseDetail.getLng(),
                            purchaseHouseDetail.getAddress())) {
                        showMap(purchaseHouseDetail.getLng(), purchaseHouseDetail.getLat(), purchaseHouseDetail.getAddress());
                    }
                }
            }
        });
        mScrollView.setSmoothScrollingEnabled(true);
        mToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        // Shows or hides the back-to-top button on every scroll change.
        mScrollView.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View who, int x, int y, int oldx, int oldy) {
                // The button appears only after scrolling more than one screen height. For
                // example, with screenHeight 1920, y = 2000 shows it and y = 1500 hides it.
                if (y > MainActivity.screenHeight) {
                    mToTop.setVisibility(View.VISIBLE);
                } else {
                    mToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds {"floordisc_id": floor_id}, encrypts its JSON text and sends it asynchronously.
     * Retrofit on Android delivers the callbacks on the main thread, so the views can be touched
     * directly inside them.
     */
    private void load() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("floordisc_id", floor_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .purchaseHouseDetail(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new Callback<Result<PurchaseHouseDetail>>() {
                    @Override
                    public void onResponse(Call<Result<PurchaseHouseDetail>> call, Response<Result<PurchaseHouseDetail>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mBanner == null) return;
                        // An empty body, such as an HTTP error reply, is ignored, and the screen
                        // stays unfilled.
                        if (response.body() == null) {
                            return;
                        }
                        // The whole reply is carried as one JSON string holding "status", "msg"
                        // and "data", and it is parsed here.
                        JSONObject resultObj = JSON.parseObject(response.body().getAlldata());
                        // Any status other than 1 counts as failure. The server's message is
                        // shown, and the activity closes 1000 ms later, which leaves time for the
                        // toast to be seen.
                        if (resultObj.getIntValue("status") != 1) {
                            toast(resultObj.getString("msg"));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            return;
                        }
                        // The "data" object is written back to text and parsed again, to turn it
                        // into the entity class.
                        purchaseHouseDetail = JSON.parseObject(JSON.toJSONString(resultObj.getJSONObject("data")), PurchaseHouseDetail.class);
                        // The same slide list feeds the banner and the full-screen picture
                        // browser. The clicked banner position becomes the browser's start index,
                        // so the browser opens on the picture that was tapped.
                        mBanner.setImages(purchaseHouseDetail.getSlides())
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        //Banner点击事件
                                        new PictureBrowser.Builder()
                                                .setFragmentManager(getSupportFragmentManager())
                                                .setUrlList(purchaseHouseDetail.getSlides())
                                                .setStartIndex(position)
                                                .initPictureLoader(new PictureLoader() {
                                                    @Override
                                                    public void showPicture(PictureFragment pictureFragment, PhotoView photoView, String picUrl, final LinearLayout loading) {
                                                        // The load is tied to the picture fragment, so it
                                                        // follows that fragment's lifecycle. The default
                                                        // picture is used both while loading and on error,
                                                        // and results are cached on disk.
                                                        Glide.with(pictureFragment).load(picUrl).apply(new RequestOptions().placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                // Returning false lets Glide show the error
                                                                // placeholder once the loading view is hidden.
                                                                loading.setVisibility(View.GONE);
                                                                return false;
                                                            }

                                                            // Returning false here lets Glide put the drawable
                                                            // into the PhotoView itself. This callback only
                                                            // hides the loading view.
                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                loading.setVisibility(View.GONE);
                                                                return false;
                                                            }
                                                        }).into(photoView);
                                                    }

                                                    @Override
                                                    public void downLoadPicture(String picUrl) {
                                                        // Saving a picture from the browser is handed to
                                                        // ImageUtil, using this activity as context.
                                                        ImageUtil.saveImage(PurchaseHouseDetailActivity.this, picUrl);
                                                    }
                                                })
                                                .setShowDeleteIcon(false)
                                                .setShowIndexHint(true)
                                                .setCancelOutside(true)
                                                .create().show();
                                    }
                                }).start();
                        // Title and address are set only after the banner is built, all within the
                        // same successful reply.
                        mName.setText(purchaseHouseDetail.getTitle());
                        mAddress.setText(purchaseHouseDetail.getAddress());
                        // The description arrives HTML-escaped, so it is unescaped before loading.
                        // With a null base URL, relative links in the content have no base. A null
                        // content value would throw inside translation.
                        mWebView.loadDataWithBaseURL(null, translation(purchaseHouseDetail.getContent()), "text/html", "utf-8", null);
                    }

                    // Network failures are ignored, so the screen stays empty and
                    // purchaseHouseDetail stays null.
                    @Override
                    public void onFailure(Call<Result<PurchaseHouseDetail>> call, Throwable t) {
                    }
                });
    }

    private String translation(String string) {
        // The order matters: "&amp;" is replaced last, so only one level of escaping is undone.
        // For example "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;", not "<b>". The input must be
        // non-null.
        string = string.replace("&lt;", "<");
        string = string.replace("&gt;", ">");
        string = string.replace("&amp;", "&");
        // Because this step runs after the "&amp;" step, "&amp;quot;" ends up as a plain quote,
        // unlike "&amp;lt;".
        string = string.replace("&quot;", "\"");
        return string;
    }

    /**
     * Reports false to the base activity. The screen uses its own toolbar from the layout, which
     * initSetting hands to ImmersionBar.
     */
    @Override
    public boolean showToolBar() {
        return false;
    }

    /**
     * One handler serves ten view ids and dispatches on the clicked id. Only order_action_1 and
     * action_bar work before the detail has loaded.
     */
    @OnClick({R.id.back, R.id.position, R.id.appoint, R.id.back_text, R.id.order_action_1, R.id.order_action_2, R.id.order_action_3, R.id.action_bar, R.id.phone, R.id.action0})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            // The back icon and the back text both close the screen.
            case R.id.back_text:
                finish();
                break;
            case R.id.position:
                if (purchaseHouseDetail == null) {
                    break;
                }
                // Unlike the address tap, this path has no coordinate check, and the map fallback
                // is labelled with the title instead of the address.
                if (!MapUtil.navi(this, purchaseHouseDetail.getLat(), purchaseHouseDetail.getLng(), purchaseHouseDetail.getAddress())) {
                    showMap(purchaseHouseDetail.getLng(), purchaseHouseDetail.getLat(), purchaseHouseDetail.getTitle());
                }
                break;
            case R.id.appoint:
                if (purchaseHouseDetail == null) {
                    break;
                }
                // A confirmation dialog comes first. Only the positive button opens the
                // appointment screen, passing floor_id and the title. The negative button has no
                // listener, so it only dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("提交预约前请先登记（点击上方登记按钮可进行登记）")
                        .setPositiveButton("确定已登记", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("floor_id", floor_id);
                                bundle.putString("f_title", purchaseHouseDetail.getTitle());
                                startActivity(PurchaseHouseAppointActivity.class, bundle);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();

                break;
            case R.id.order_action_1:
                // The loan screen gets no extras and does not depend on the loaded detail.
                startActivity(LoanActivity.class, null);
                break;
            case R.id.order_action_2:
                if (purchaseHouseDetail == null) {
                    break;
                }
                // Floor plans are passed as a parcelable list. With a null or empty list, only a
                // toast is shown.
                if (purchaseHouseDetail.getHuxings() != null && purchaseHouseDetail.getHuxings().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("huxings", purchaseHouseDetail.getHuxings());
                    startActivity(HuXingsActivity.class, bundle);
                } else {
                    toast("没有户型");
                }
                break;
            case R.id.order_action_3:
                if (purchaseHouseDetail == null) {
                    break;
                }
                if (purchaseHouseDetail.getPics() != null && purchaseHouseDetail.getPics().size() > 0) {
                    Bundle bundle = new Bundle();
                    ArrayList<String> s_pics = new ArrayList<>();
                    ArrayList<String> d_pics = new ArrayList<>();
                    // Builds two parallel lists, so index i in s_pics and index i in d_pics
                    // describe the same picture.
                    for (int i = 0; i < purchaseHouseDetail.getPics().size(); i++) {
                        // A picture missing either URL is skipped entirely, which keeps the two
                        // lists the same length.
                        if (TextUtils.isEmpty(purchaseHouseDetail.getPics().get(i).getD_pic()) || TextUtils.isEmpty(purchaseHouseDetail.getPics().get(i).getS_pic())) {
                            continue;
                        }
                        s_pics.add(purchaseHouseDetail.getPics().get(i).getS_pic());
                        String d_pic = purchaseHouseDetail.getPics().get(i).getD_pic();
                        // Keeps the text before the first underscore plus the last dot and the
                        // three characters after it. For example, "img/a_800x600.jpg" becomes
                        // "img/a.jpg". The URL must contain "_" and have at least three characters
                        // after its last dot, or substring throws.
                        d_pic = d_pic.substring(0, d_pic.indexOf("_")) + d_pic.substring(d_pic.lastIndexOf('.'), d_pic.lastIndexOf('.') + 4);
                        d_pics.add(d_pic);
                    }
                    bundle.putStringArrayList("s_pics", s_pics);
                    bundle.putStringArrayList("d_pics", d_pics);
                    startActivity(AlbumActivity.class, bundle);
                } else {
                    toast("相册中没有图片");
                }
                break;
            case R.id.action_bar:
                // Registration needs only floor_id, so it also works before the detail has loaded.
                Bundle bundle = new Bundle();
                bundle.putInt("floor_id", floor_id);
                startActivity(PurchaseHouseRegisterActivity.class, bundle);
                break;
            case R.id.phone:
                if (purchaseHouseDetail == null) {
                    break;
                }
                // With an empty phone number, tapping does nothing and no dialog opens.
                if (!TextUtils.isEmpty(purchaseHouseDetail.getTelephone())) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("拨打电话 " + purchaseHouseDetail.getTelephone() + "")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                // The confirm button asks for CALL_PHONE at run time through Acp.
                                // The call starts only when the permission is granted; on denial
                                // nothing happens.
                                public void onClick(DialogInterface dialog, int which) {
                                    AcpOptions options = new AcpOptions.Builder()
                                            .setPermissions(Manifest.permission.CALL_PHONE)
                                            .build();
                                    Acp.getInstance(PurchaseHouseDetailActivity.this).request(options, new AcpListener() {
                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void onGranted() {
                                            // ACTION_CALL places the call directly instead of
                                            // opening the dialer, which is why the permission
                                            // request comes first.
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:" + purchaseHouseDetail.getTelephone());
                                            intent.setData(data);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {

                                        }
                                    });
                                }
                            })
                            .create().show();
                }
                break;
            case R.id.action0:
                if (purchaseHouseDetail == null) {
                    break;
                }
                // Builds one map per row, each with a "key" label and a "value", in display order,
                // 21 rows in all. Numeric fields are joined with "" to turn them into strings.
                List<Map<String, String>> data = new ArrayList<>();
                Map<String, String> item = new HashMap<>();
                item.put("key", "楼盘:");
                item.put("value", purchaseHouseDetail.getTitle());
                data.add(item);
                Map<String, String> item2 = new HashMap<>();
                item2.put("key", "地址:");
                item2.put("value", purchaseHouseDetail.getAddress());
                data.add(item2);
                Map<String, String> item3 = new HashMap<>();
                item3.put("key", "手机:");
                item3.put("value", purchaseHouseDetail.getTelephone());
                data.add(item3);
                Map<String, String> item4 = new HashMap<>();
                item4.put("key", "期数:");
                item4.put("value", purchaseHouseDetail.getStage() + "");
                data.add(item4);
                Map<String, String> item5 = new HashMap<>();
                item5.put("key", "售楼地址:");
                item5.put("value", purchaseHouseDetail.getSell_address());
                data.add(item5);
                Map<String, String> item6 = new HashMap<>();
                item6.put("key", "开发公司:");
                item6.put("value", purchaseHouseDetail.getDevelopers());
                data.add(item6);
                Map<String, String> item7 = new HashMap<>();
                item7.put("key", "物业公司:");
                item7.put("value", purchaseHouseDetail.getCompany());
                data.add(item7);
                Map<String, String> item8 = new HashMap<>();
                item8.put("key", "开盘时间:");
                item8.put("value", purchaseHouseDetail.getOpen_ymd());
                data.add(item8);
                Map<String, String> item9 = new HashMap<>();
                item9.put("key", "交房时间:");
                item9.put("value", purchaseHouseDetail.getHouse_ymd());
                data.add(item9);
                Map<String, String> item10 = new HashMap<>();
                item10.put("key", "年限:");
                item10.put("value", purchaseHouseDetail.getYear() + "");
                data.add(item10);
                Map<String, String> item11 = new HashMap<>();
                item11.put("key", "车位个数:");
                item11.put("value", purchaseHouseDetail.getGarage() + "");
                data.add(item11);
                Map<String, String> item12 = new HashMap<>();
                item12.put("key", "供水方式:");
                item12.put("value", purchaseHouseDetail.getWater());
                data.add(item12);
                Map<String, String> item13 = new HashMap<>();
                item13.put("key", "供电方式:");
                item13.put("value", purchaseHouseDetail.getElectric());
                data.add(item13);
                Map<String, String> item14 = new HashMap<>();
                item14.put("key", "供暖方式:");
                item14.put("value", purchaseHouseDetail.getWarm());
                data.add(item14);
                Map<String, String> item15 = new HashMap<>();
                item15.put("key", "绿化率:");
                item15.put("value", purchaseHouseDetail.getGreen_rate());
                data.add(item15);
                Map<String, String> item16 = new HashMap<>();
                item16.put("key", "容积率:");
                item16.put("value", purchaseHouseDetail.getVolume_rate());
                data.add(item16);
                Map<String, String> item17 = new HashMap<>();
                item17.put("key", "险恶设施:");
                item17.put("value", purchaseHouseDetail.getEvil_facilities());
                data.add(item17);
                Map<String, String> item18 = new HashMap<>();
                item18.put("key", "建筑类型:");
                item18.put("value", purchaseHouseDetail.getBuild_type());
                data.add(item18);
                Map<String, String> item19 = new HashMap<>();
                item19.put("key", "物业类型:");
                item19.put("value", purchaseHouseDetail.getHouse_type());
                data.add(item19);
                Map<String, String> item20 = new HashMap<>();
                item20.put("key", "建筑面积:");
                item20.put("value", purchaseHouseDetail.getBuild_area() + "");
                data.add(item20);
                Map<String, String> item21 = new HashMap<>();
                item21.put("key", "占地面积:");
                item21.put("value", purchaseHouseDetail.getFloor_area() + "");
                data.add(item21);
                // The list is created in code and becomes the whole content of the bottom sheet.
                RecyclerView recyclerView = new RecyclerView(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // Each row uses item_text. The key goes into text, the value into text2, which is
                // forced visible, and right_icon is hidden.
                BaseQuickAdapter<Map<String, String>, BaseViewHolder> adapter = new BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_text, data) {
                    @Override
                    protected void convert(BaseViewHolder helper, Map<String, String> item) {
                        helper.setText(R.id.text, item.get("key"))
                                .setVisible(R.id.text2, true)
                                .setText(R.id.text2, item.get("value"))
                                .setGone(R.id.right_icon, false);
                    }
                };
                recyclerView.setAdapter(adapter);
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(recyclerView);
                dialog.show();
                break;
        }
    }

    /**
     * Opens a map in a dialog styled by AppTheme_fillScreen. Note the parameter order of
     * longitude, then latitude, then label. The map is centred on the point at zoom level 16, with
     * a pin and the label shown in an info window.
     */
    private void showMap(double lng, double lat, String name) {
        //显示地图
        AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseHouseDetailActivity.this, R.style.AppTheme_fillScreen);
        // A new MapView is created on every call. This relies on SDKInitializer having already run
        // in initSetting.
        MapView mapView = new MapView(this);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LatLng ll = new LatLng(lat, lng);
        //开启定位图层
        mapView.getMap().setMyLocationEnabled(true);
        // First the map animates to centre on the point, then the zoom is set to 16 separately.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mapView.getMap().animateMapStatus(u);
        u = MapStatusUpdateFactory.zoomTo(16f);
        mapView.getMap().setMapStatus(u);
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView position = new ImageView(this);
        Drawable positionDrawable = ContextCompat.getDrawable(PurchaseHouseDetailActivity.this, R.mipmap.icon_position);
        // The pin drawable is wrapped and tinted with the primary colour before being shown.
        DrawableCompat.setTint(DrawableCompat.wrap(positionDrawable), ContextCompat.getColor(PurchaseHouseDetailActivity.this, R.color.colorPrimary));
        position.setImageDrawable(positionDrawable);
        // The pin is 54 by 54 pixels, centred at the bottom of the frame, with a top margin of 42.
        FrameLayout.LayoutParams positionParams = new FrameLayout.LayoutParams(54, 54, Gravity.CENTER | Gravity.BOTTOM);
        positionParams.topMargin = 42;
        position.setLayoutParams(positionParams);
        frameLayout.addView(position);
        //给View添加一个Text
        TextView myTextView = new TextView(this);
        // The label text is added to the same frame, drawn over the pin image.
        myTextView.setText(name);
        frameLayout.addView(myTextView);
        InfoWindow infoWindow = new InfoWindow(frameLayout, ll, -1);
        mapView.getMap().showInfoWindow(infoWindow);
        builder.setView(mapView).create().show();
    }

    /**
     * Releases the ImmersionBar state set up in initSetting, after the base class has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key gives 0, and the request is then sent with 0.
        floor_id = extras.getInt("floor_id", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_purchase_house_detail;
    }
}
