/*
 * Displays either one page or one HTML string under a toolbar title, both passed in as intent
 * extras. getBundleExtras stores the two extras. initSetting then sets up the bars, the title and
 * the WebView before loading the value, so the extras must be read before initSetting runs.
 */
package com.velnorio.rzlife.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseActivity;

/**
 * Shows WEB_TITLE in the toolbar and WEB_URL in a WebView. An http/https value is loaded as a
 * page; anything else (HTML content, or plain text such as "暂无内容") is shown as HTML.
 */
public class WebViewActivity extends BaseActivity {

    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";

    @BindView(R.id.webView)
    WebView mWebView;

    private String title;
    private String url;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_web_view;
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
        setTitle(title);

        // JavaScript is enabled for every page or HTML string shown here.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开, 不跳外部浏览器
        mWebView.setWebViewClient(new WebViewClient());
        // Without a WEB_URL extra, the WebView stays empty.
        if (url == null) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            mWebView.loadUrl(url);
        } else {
            // With a null base URL, the string loads with about:blank as its base.
            mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString(WEB_TITLE);
        url = extras.getString(WEB_URL);
    }
}
