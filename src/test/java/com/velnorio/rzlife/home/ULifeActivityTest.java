package com.velnorio.rzlife.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.home.ULifeActivity;
import com.velnorio.rzlife.activity.home.ULifeDetailActivity;
import com.velnorio.rzlife.activity.home.ULifeGoodsActivity;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: U生活 banner routing, category → sub-items → detail → a text link in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class ULifeActivityTest {

    @Test
    public void categoryToDetailAndLinks() {
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "U生活"));
        tap(main, "U生活");
        ULifeActivity ulife = Screens.follow(main);
        waitFor(() -> shows(ulife, "生活缴费"));

        // 轮播图: 第一张带链接, 第二张是商品
        ViewGroup pages = (ViewGroup) ((ViewGroup) ulife.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent link = shadowOf(ulife).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://pay.example.com/phone", link.getStringExtra(WebViewActivity.WEB_URL));
        pages.getChildAt(1).performClick();
        Intent goods = shadowOf(ulife).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goods_id", 0));

        tap(ulife, "生活缴费");
        ULifeGoodsActivity lower = Screens.follow(ulife);
        waitFor(() -> shows(lower, "燃气费"));
        assertTrue(shows(lower, "电费查询与在线缴纳"));

        tap(lower, "电费");
        ULifeDetailActivity detail = Screens.follow(lower);
        waitFor(() -> shows(detail, "电费查询与在线缴纳"));
        waitFor(() -> shows(detail, "缴费须知"));

        tap(detail, "缴费须知");
        WebViewActivity web = Screens.follow(detail);
        assertTrue(shows(web, "缴费须知"));
        WebView view = web.findViewById(R.id.webView);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("每月25日前缴清上月电费"));
    }
}
