/*
 * Shows the user's house in a residential community and links to its services. initSetting starts
 * load, which fetches the house by house_id, and on status 1 stores it in house, fills the banner
 * and text rows, then starts loadN and loadA, which use the house's floor_id to fill two short
 * lists of news and activities. Tapping a news row runs detail, which fetches that item and shows
 * it in a bottom sheet. onClick routes taps to other screens, passing house_id or floor_id, or
 * offers to call the customer-service phone; the branches that need house break out until load has
 * set it.
 */
package com.velnorio.rzlife.activity.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Activity;
import com.velnorio.rzlife.entity.House;
import com.velnorio.rzlife.entity.News;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.acp.Acp;
import com.velnorio.rzlife.util.acp.AcpListener;
import com.velnorio.rzlife.util.acp.AcpOptions;
import com.velnorio.rzlife.widget.TextViewDrawable;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseEstateActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.name)
    TextView mName;

    /**
     * Null until the detail request returns status 1. The floor-based requests and the click
     * branches that read it depend on that; those branches do nothing while it is null.
     */
    private House house;
    @BindView(R.id.address)
    TextViewDrawable mAddress;
    @BindView(R.id.member)
    TextViewDrawable mMember;
    @BindView(R.id.phone)
    TextViewDrawable mPhone;
    @BindView(R.id.recyclerView1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView mRecyclerView2;

    /**
     * Read from the "house_id" extra, where Bundle.getInt gives 0 when the key is missing; it is
     * sent in the detail request and passed on to the member and notify screens.
     */
    private int house_id;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_house_estate;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true).init();
        setTitle("我的小区");
        // Starts the request chain; the two lists stay empty until this request succeeds.
        load();
    }

    /**
     * Sends uid, token and house_id to propertyDetail. loadN and loadA are called only from its
     * status 1 branch, because both read house.getFloor_id().
     */
    private void load() {
        JSONObject requestJson = new JSONObject();
        requestJson.put("uid", App.getConfig().getUid());
        requestJson.put("token", App.getConfig().getToken());
        requestJson.put("house_id", house_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .propertyDetail(EncryptUtil.encryptSce(requestJson.toJSONString()))
                .enqueue(new Callback<Result<House>>() {
                    @Override
                    public void onResponse(Call<Result<House>> call, Response<Result<House>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mBanner == null) return;
                        if (response.body() == null) return;
                        JSONObject json = JSON.parseObject(response.body().getAlldata());
                        if (json.getIntValue("status") == 1) {
                            // The data object is written back to a string and parsed again so
                            // fastjson can map its keys onto House fields by name.
                            house = JSON.parseObject(JSON.toJSONString(json.getJSONObject("data")), House.class);
                            List<String> images = new ArrayList<>();
                            // The banner is given a single image, the house cover, so it shows one
                            // slide.
                            images.add(house.getCover());
                            mBanner.setImages(images)
                                    .setImageLoader(new GlideImageLoader())
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {

                                        }
                                    })
                                    .start();
                            mName.setText(house.getTitle());
                            mAddress.setText("家庭地址：" + house.getAddress());
                            // For example, a number_num of 3 gives "家庭成员：3个成员".
                            mMember.setText("家庭成员：" + house.getNumber_num() + "个成员");
                            mPhone.setText("管家电话：" + house.getPhone());

                            // Both requests start only after house is assigned, and each fills its
                            // own recycler, so it does not matter which answer arrives first.
                            loadN();
                            loadA();
                        } else {
                            // On any other status house stays null, so the buttons that need it
                            // keep doing nothing.
                            toast(json.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<House>> call, Throwable t) {

                    }
                });
    }


    /**
     * Asks the activity endpoint for the house's floor and shows the result in mRecyclerView2. The
     * layout manager is set before the request so the recycler can lay out the adapter as soon as
     * it arrives.
     */
    private void loadA() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView2.setLayoutManager(layoutManager);
        JSONObject requestJson = new JSONObject();
        requestJson.put("uid", App.getConfig().getUid());
        requestJson.put("token", App.getConfig().getToken());
        requestJson.put("floor_id", house.getFloor_id());
        HttpHelper.getInstance().getService(HomeApi.class)
                .activity(EncryptUtil.encryptSce(requestJson.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRecyclerView2 == null) return;
                        if (response.body() == null) return;
                        JSONObject json = JSON.parseObject(response.body().getAlldata());
                        if (json.getIntValue("status") == 1) {
                            // The items come from data.list in the decoded response.
                            List<Activity> activities = JSON.parseArray(JSON.toJSONString(json.getJSONObject("data").getJSONArray("list")), Activity.class);
                            List<Activity> data = new ArrayList<>();
                            // show at most the first two activities
                            if (activities != null && activities.size() > 2) {
                                data.add(activities.get(0));
                                data.add(activities.get(1));
                            } else if (activities != null) {
                                data.addAll(activities);
                            }
                            mRecyclerView2.setAdapter(new BaseQuickAdapter<Activity, BaseViewHolder>(R.layout.item_activity, data) {
                                @Override
                                protected void convert(BaseViewHolder helper, Activity item) {
                                    ViewGroup.LayoutParams vp = helper.getView(R.id.cover).getLayoutParams();
                                    // The cover is 0.618 times the screen width tall; on a 1080
                                    // pixel wide screen that is 667.44, cast down to 667.
                                    vp.height = (int) (MainActivity.screenWidth * 0.618);
                                    ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                                    helper.setText(R.id.title, item.getTitle());
                                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            // The tapped item's activity_id is the only value
                                            // passed to the detail screen.
                                            bundle.putInt("activity_id", item.getActivity_id());
                                            startActivity(ActivityDetailActivity.class, bundle);
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }


    /**
     * Works like loadA, but sends floor_id to the news endpoint and fills mRecyclerView1 with the
     * News items from data.list.
     */
    private void loadN() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView1.setLayoutManager(layoutManager);
        JSONObject requestJson = new JSONObject();
        requestJson.put("uid", App.getConfig().getUid());
        requestJson.put("token", App.getConfig().getToken());
        requestJson.put("floor_id", house.getFloor_id());
        HttpHelper.getInstance().getService(HomeApi.class)
                .news(EncryptUtil.encryptSce(requestJson.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRecyclerView1 == null) return;
                        if (response.body() == null) return;
                        JSONObject json = JSON.parseObject(response.body().getAlldata());
                        if (json.getIntValue("status") == 1) {
                            List<News> newsList = JSON.parseArray(JSON.toJSONString(json.getJSONObject("data").getJSONArray("list")), News.class);
                            List<News> data = new ArrayList<>();
                            // show at most the first two news items
                            if (newsList.size() > 2) {
                                data.add(newsList.get(0));
                                data.add(newsList.get(1));
                            } else {
                                data.addAll(newsList);
                            }
                            mRecyclerView1.setAdapter(new BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, data) {
                                @Override
                                protected void convert(BaseViewHolder helper, News item) {
                                    // In this adapter library setGone with false makes the view
                                    // GONE, so each row shows only its title.
                                    helper.setText(R.id.title, item.getTitle())
                                            .setGone(R.id.time, false)
                                            .setGone(R.id.description, false)
                                            .setGone(R.id.line1, false);
                                    // The tap listener is on the row root, so a tap anywhere in
                                    // the row opens that item's detail.
                                    helper.getView(R.id.base_root).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            detail(item.getNews_id());
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });

    }


    /**
     * Fetches one news item by news_id and, on status 1, builds a new bottom sheet from
     * dialog_news for each tap; any other status shows the server's msg.
     */
    private void detail(final int news_id) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("uid", App.getConfig().getUid());
        requestJson.put("token", App.getConfig().getToken());
        requestJson.put("news_id", news_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .newsDetail(EncryptUtil.encryptSce(requestJson.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) return;
                        JSONObject json = JSON.parseObject(response.body().getAlldata());
                        if (json.getIntValue("status") == 1) {
                            View view = LayoutInflater.from(HouseEstateActivity.this).inflate(R.layout.dialog_news, null);
                            TextView title = view.findViewById(R.id.title);
                            // The heading joins the title and the f_title field in parentheses; a
                            // title "A" with f_title "B" shows as "A(B)".
                            title.setText(json.getJSONObject("data").getString("title") + "(" + json.getJSONObject("data").getString("f_title") + ")");
                            TextView time = view.findViewById(R.id.time);
                            time.setText(json.getJSONObject("data").getString("create_ymd"));
                            WebView webView = view.findViewById(R.id.webView);
                            // The cont field is loaded as an HTML string with a null base URL, as
                            // text/html in utf-8.
                            webView.loadDataWithBaseURL(null, json.getJSONObject("data").getString("cont"), "text/html", "utf-8", null);
                            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(HouseEstateActivity.this);
                            bottomSheetDialog.setContentView(view);
                            bottomSheetDialog.show();
                        } else {
                            toast(json.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }

    /**
     * house_id is all that the add and icon_text_1 taps need, so they work before the detail
     * request returns; icon_text_2 and icon_round_3 show the same not-yet-available toast.
     */
    @OnClick({R.id.add, R.id.icon_text_1, R.id.icon_text_2, R.id.icon_round_2, R.id.icon_round_3, R.id.icon_round_4, R.id.text, R.id.text2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("house_id", house_id);
                startActivity(HouseMemberActivity.class, bundle1);
                break;
            case R.id.icon_text_1:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("house_id", house_id);
                startActivity(PostNotifyActivity.class, bundle2);
                break;
            case R.id.icon_text_2:
                toast("暂未开通，敬请期待");
                break;
            case R.id.icon_round_2:
                // Breaks while house is null, as the repair screen needs the house title.
                if (house == null) {
                    break;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", house.getTitle());
                startActivity(PropertyRepairActivity.class, bundle3);
                break;
            case R.id.icon_round_3:
                toast("暂未开通，敬请期待");
                break;
            case R.id.icon_round_4:
                if (house == null) {
                    break;
                }
                // The dialog opens only when kfphone is not empty; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(house.getKfphone())) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("拨打电话 " + house.getKfphone())
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // CALL_PHONE is asked for only after the user confirms the
                                    // number; a denied request places no call.
                                    AcpOptions options = new AcpOptions.Builder()
                                            .setPermissions(Manifest.permission.CALL_PHONE)
                                            .build();
                                    Acp.getInstance(HouseEstateActivity.this).request(options, new AcpListener() {
                                        @SuppressLint("MissingPermission")
                                        @Override
                                        public void onGranted() {
                                            // ACTION_CALL dials the number at once, without
                                            // stopping in the dialer, which is why the permission
                                            // above is needed.
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            // house is read when the permission is granted, so the
                                            // number is the one stored at that moment.
                                            Uri data = Uri.parse("tel:" + house.getKfphone());
                                            intent.setData(data);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {

                                        }
                                    });
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.text:
                if (house == null) {
                    break;
                }
                Bundle bundle4 = new Bundle();
                // The news list screen gets the house's floor_id, the same value loadN sends.
                bundle4.putInt("floor_id", house.getFloor_id());
                startActivity(NewsActivity.class, bundle4);
                break;
            case R.id.text2:
                if (house == null) {
                    break;
                }
                Bundle bundle5 = new Bundle();
                // The activity list screen gets the house's floor_id, the same value loadA sends.
                bundle5.putInt("floor_id", house.getFloor_id());
                startActivity(ActivityActivity.class, bundle5);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar set up in initSetting, after the superclass teardown has run.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        house_id = extras.getInt("house_id");
    }

}
