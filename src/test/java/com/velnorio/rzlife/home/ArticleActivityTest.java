/*
 * Drives the news list screen against the local backend through the Screens helpers. openNews
 * starts MainActivity, waits for Home's news, taps the 更多 link and follows the started intent into
 * ArticleActivity. The tests cover opening a row in ArticleDetailActivity, paging by dragging the
 * refresh layout upward, faults injected with fault() that must end the load without moving the
 * page number on, an article deleted from the store after the list loaded, and destroying the
 * screen before the first answer arrives. Every change to the shared server or its store is undone
 * in a finally block.
 */
package com.velnorio.rzlife.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.home.ArticleActivity;
import com.velnorio.rzlife.activity.home.ArticleDetailActivity;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's "社区播报 更多" lists the news page by page; a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    private static ArticleActivity openNews() {
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        tap(main, "社区播报\u3000更多 >");
        ArticleActivity news = Screens.follow(main);
        waitFor(() -> shows(news, "关于小区停车位调整的公告"));
        return news;
    }

    @Test
    public void rowOpensArticle() {
        ArticleActivity news = openNews();
        tap(news, "城市公园新增儿童游乐区");
        ArticleDetailActivity detail = Screens.follow(news);

        waitFor(() -> shows(detail, "2018-06-08"));
        assertTrue(shows(detail, "城市公园新增儿童游乐区"));
        WebView web = detail.findViewById(R.id.webView);
        // The detail loads its body with loadDataWithBaseURL, so the shadow's last call holds the
        // article HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("儿童游乐区已正式开放"));
    }

    @Test
    public void secondPageAppendsAndShortPageEndsLoadMore() {
        ArticleActivity news = openNews();
        RecyclerView list = news.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = news.findViewById(R.id.refreshLayout);
        // The first page holds 5 rows.
        assertEquals(5, list.getAdapter().getItemCount());

        // Dragging 300 px upward from mid-height pulls up the load-more footer.
        Screens.drag(refresh, refresh.getHeight() / 2f, -300);
        waitFor(() -> shows(news, "垃圾分类宣传周开始啦"));
        // Page 2 adds a single row, so the count goes from 5 to 6 and the rows of the first page
        // stay in the list.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(shows(news, "社区夏季消防安全演练通知"));

        // 第二页只有一条: 不再加载
        Screens.drag(refresh, refresh.getHeight() / 2f, -300);
        assertFalse(refresh.isLoading());
        // The second drag starts no load, so the last request the server saw is still the one for
        // page 2.
        assertEquals(2, BackendStandIn.ensureStarted().getLastRequest().params.getIntValue("page"));
    }

    @Test
    public void failedLoadMoreStopsAndRetriesTheSamePage() {
        ArticleActivity news = openNews();
        SmartRefreshLayout refresh = news.findViewById(R.id.refreshLayout);
        try {
            // A fault of -1 ends with the toast 网络请求失败, and a fault of 500 is an error status.
            // Both must stop the loading footer.
            BackendStandIn.ensureStarted().fault("/main/morenews.html", -1);
            Screens.drag(refresh, refresh.getHeight() / 2f, -300);
            waitFor(() -> !refresh.isLoading());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

            // 无响应体的错误状态也结束加载, 页码退回
            BackendStandIn.ensureStarted().fault("/main/morenews.html", 500);
            Screens.drag(refresh, refresh.getHeight() / 2f, -300);
            waitFor(() -> !refresh.isLoading());
        } finally {
            BackendStandIn.ensureStarted().fault("/main/morenews.html", 0);
        }
        Screens.drag(refresh, refresh.getHeight() / 2f, -300);
        waitFor(() -> shows(news, "垃圾分类宣传周开始啦"));
        // After two failed attempts the next drag still asks for page 2, which shows that a
        // failure does not advance the page counter.
        assertEquals(2, BackendStandIn.ensureStarted().getLastRequest().params.getIntValue("page"));
    }

    @Test
    public void unknownArticleShowsMessageAndCloses() {
        ArticleActivity news = openNews();
        Store store = BackendStandIn.ensureStarted().getStore();
        JSONArray articles = store.table("articles");
        // The index is kept so that the finally block can put the article back at the same
        // position.
        JSONObject removed = store.find("articles", "article_id", 1);
        int index = articles.indexOf(removed);
        articles.remove(index); // 列表打开后文章被删除
        try {
            tap(news, "关于小区停车位调整的公告");
            ArticleDetailActivity detail = Screens.follow(news);
            waitFor(() -> "文章不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
            // The message appears first, and the screen closes only after the main looper moves 2
            // seconds ahead, so the close is delayed.
            assertFalse(detail.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(detail.isFinishing());
        } finally {
            articles.add(index, removed);
        }
    }

    @Test
    public void leavingBeforeTheAnswerArrivesDoesNotCrash() throws InterruptedException {
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        tap(main, "社区播报\u3000更多 >");
        Intent next = shadowOf(main).getNextStartedActivity();
        // Not setup(): its visible() idles the main looper, which would let the answer in first.
        ActivityController<ArticleActivity> news = Robolectric.buildActivity(ArticleActivity.class, next).create().start().postCreate(null).resume();
        // 用户在服务器回答之前按返回
        news.pause().stop().destroy();

        BackendServer server = BackendStandIn.ensureStarted();
        // The test waits until the server has actually received the list request. It then idles
        // the main looper in 50 ms steps, about one second in all, so that the answer is delivered
        // after the screen was destroyed. The test passes if nothing throws.
        waitFor(() -> server.getLastRequest() != null && "/main/morenews.html".equals(server.getLastRequest().path));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(news.get().isDestroyed());
    }
}
