/*
 * Shows one community activity, with its title, creation date and HTML body, fetched once by the
 * activity_id taken from the extras. initSetting sends the uid, token and activity_id as an
 * encrypted JSON request. On status 1 the response fills the three bound views. On any other
 * status the server message is shown and the page closes after two seconds.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Read from the "activity_id" extra, the key ActivityActivity uses when it opens this page; it
     * is 0 if the extra is absent.
     */
    private int activity_id;

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_news;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("活动详情");

        // Uses the same request shape as the list page, but keyed by activity_id instead of
        // floor_id.
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("activity_id", activity_id);
        HttpHelper.getInstance().getService(HomeApi.class)
                .activityDetail(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // With an empty body the views are left blank and the page stays open.
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status") == 1) {
                            mTitle.setText(jsonObject.getJSONObject("data").getString("title"));
                            mTime.setText(jsonObject.getJSONObject("data").getString("create_ymd"));
                            // The content field is HTML text, loaded with no base URL as text/html
                            // in UTF-8, so the WebView has no page origin to resolve relative
                            // links against.
                            mWebView.loadDataWithBaseURL(null, jsonObject.getJSONObject("data").getString("content"), "text/html", "utf-8", null);
                        } else {
                            toast(jsonObject.getString("msg"));
                            // The two-second delay leaves the error toast visible before finish
                            // closes the page.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);

                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        activity_id = extras.getInt("activity_id");
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
