/*
 * Shows one article fetched by the article_id from the launch bundle. initSetting sends uid, token
 * and article_id, encrypted, through HomeApi.articleDetail. On status 1 the title, date and HTML
 * content fill the bound views; otherwise the server message is shown as a toast and the screen
 * closes two seconds later. A scroll listener shows the back-to-top button once the scroll offset
 * passes one screen height, and that button scrolls smoothly back to the top.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.ColorFilterImageView;
import com.velnorio.rzlife.widget.ObservableScrollView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.to_top)
    ColorFilterImageView mToTop;

    /**
     * Read from the bundle; getInt gives 0 when the key is absent, and that 0 is sent as is.
     */
    private int article_id;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_article_detail;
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
                .statusBarDarkFont(true)
                .init();
        setTitle("播报详情");

        JSONObject jo = new JSONObject();
        jo.put("uid", App.getConfig().getUid());
        jo.put("token", App.getConfig().getToken());
        // article_id must already be set by getBundleExtras when this request is built.
        jo.put("article_id", article_id);

        HttpHelper.getInstance().getService(HomeApi.class)
                .articleDetail(EncryptUtil.encryptSce(jo.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mTitle == null) return;
                        if (response.body() == null) {
                            return;
                        }
                        // The body's alldata holds the JSON text; status 1 marks success.
                        JSONObject object = JSON.parseObject(response.body().getAlldata());
                        if (object.getIntValue("status") == 1) {
                            mTitle.setText(object.getJSONObject("data").getString("title"));
                            mTime.setText(object.getJSONObject("data").getString("create_ymd"));
                            // The content string is rendered as an HTML page in UTF-8 with a null
                            // base URL.
                            mWebView.loadDataWithBaseURL(null, object.getJSONObject("data").getString("content"), "text/html", "utf-8", null);
                        } else {
                            toast(object.getString("msg"));
                            // The two-second delay gives the toast time to show before the
                            // activity closes.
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

        mScrollView.setSmoothScrollingEnabled(true);
        mToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to offset 0, which also hides this button through the listener
                // below.
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        mScrollView.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                // Example: on a 1920-pixel-tall screen the button appears once the page is
                // scrolled past 1920 pixels and hides again at 1920 or less.
                if (y > MainActivity.screenHeight) {
                    mToTop.setVisibility(View.VISIBLE);
                } else {
                    mToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initSetting.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        article_id = bundle.getInt("article_id");
    }

}
