/*
 * Walks the estate features as seed user 1: the property list, linking a house, the estate page
 * with its notices, activities and call button, members, parcel notices, repairs with photos, and
 * feedback. @Before signs in and starts MainActivity for each test. The myHouses and estate
 * helpers give the common route to house 1's page. Several tests set a fault on one backend path
 * to check that spinners stop, failure toasts show, and shortcuts do nothing while the estate
 * details are missing. Each such fault is reset to 0 in finally, and saves are checked against the
 * backend's Store and its files.
 */
package com.velnorio.rzlife.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.me.HouseEstateActivity;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.pick;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property list, my houses, the estate page and its services, feedback (seed user 1 owns house 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EstateTest {
    /**
     * This is the label shown for house 1. Tests tap it to reach the estate page, and wait for it
     * to know a house list has loaded.
     */
    private static final String HOUSE = "阳光花园 3号楼 2单元 501";

    private MainActivity main;

    /**
     * Waiting for a known notice title holds each test until the home content has loaded from the
     * server.
     */
    @Before
    public void signInAndStart() throws Exception {
        Screens.signIn("13800000001", "123456");
        main = Screens.start();
        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
    }

    /**
     * Tapping a house in the 物业 list opens the estate page, which counts as loaded once the family
     * address appears.
     */
    @Test
    public void propertyListOpensEstate() {
        tap(main, "物业");
        Activity property = follow(main);
        waitFor(() -> shows(property, HOUSE));
        tap(property, HOUSE);
        Activity estate = follow(property);
        waitFor(() -> shows(estate, "家庭地址：海曲中路16号"));
    }

    @Test
    public void failedPropertyListStopsTheSpinner() {
        // With the family list unanswered, the spinner of the opened list must stop and the
        // failure toast must appear.
        BackendStandIn.ensureStarted().fault("/account/family.html", -1);
        try {
            tap(main, "物业");
            Activity property = follow(main);
            SmartRefreshLayout refresh = property.findViewById(R.id.refreshLayout);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.ensureStarted().fault("/account/family.html", 0);
        }
    }

    /**
     * Linking needs an ID card number and a code. After 添加成功, the house list reopened from Me must
     * show the new house.
     */
    @Test
    public void myHousesLinkAHouse() {
        Activity houses = myHouses();
        tap(houses, "添加住房");
        Activity add = follow(houses);
        text(add, R.id.identity, "371102198805120021");
        text(add, R.id.code, "302718");
        tap(add, "确定");
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        Activity again = myHouses();
        waitFor(() -> shows(again, "阳光花园 5号楼 1单元 302"));
    }

    /**
     * For an ID card with no registered house, the server's own message appears as a toast and the
     * form stays open.
     */
    @Test
    public void linkWithUnknownIdCardShowsServerMessage() {
        Activity houses = myHouses();
        tap(houses, "添加住房");
        Activity add = follow(houses);
        text(add, R.id.identity, "110101190001010000");
        text(add, R.id.code, "123456");
        tap(add, "确定");
        waitFor(() -> "未找到该身份证登记的住房".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void estateShowsFactsNoticesActivitiesAndCallsTheDesk() {
        Activity estate = estate();
        assertTrue(shows(estate, "管家电话：0633-8100001"));
        ViewPager banner = (ViewPager) ((ViewGroup) estate.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount()); // 封面
        // The estate page shows only some notices and activities. 物业费缴纳提醒 and 业主春季植树日 appear only
        // in the full lists opened from 更多.
        waitFor(() -> shows(estate, "停水通知") && shows(estate, "端午包粽子亲子活动"));
        assertTrue(shows(estate, "电梯年检公告") && shows(estate, "夏季社区篮球赛"));
        assertFalse(shows(estate, "物业费缴纳提醒") || shows(estate, "业主春季植树日"));

        // Tapping a notice opens a sheet whose title joins the notice name with its scope in
        // parentheses.
        tap(estate, "停水通知");
        waitFor(() -> sheetTitle("停水通知(3号楼)"));

        // CALL_PHONE is granted first so the call can be placed once confirmed. The confirm dialog
        // and the dialed number use 0633-8100000, not the 管家电话 0633-8100001 shown on the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tap(estate, "联系物业");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拨打电话 0633-8100000", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the button before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(estate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0633-8100000", call.getDataString());
    }

    @Test
    public void leavingTheEstateBeforeTheAnswerArrivesDoesNotCrash() throws InterruptedException {
        Activity houses = myHouses();
        tap(houses, HOUSE);
        // The estate intent is taken from the house tap and the activity is driven by hand, so it
        // can be destroyed before its detail request is answered.
        Intent next = shadowOf(houses).getNextStartedActivity();
        // Not setup(): its visible() idles the main looper, which would let the answer in first.
        ActivityController<HouseEstateActivity> estate = Robolectric.buildActivity(HouseEstateActivity.class, next).create().start().postCreate(null).resume();
        // 用户在服务器回答之前按返回
        estate.pause().stop().destroy();

        BackendServer server = BackendStandIn.ensureStarted();
        // This wait confirms the detail request reached the server. Then 20 rounds of 50 ms plus
        // an idle let the answer arrive and run its callbacks on the destroyed activity, which
        // must not throw.
        waitFor(() -> server.getLastRequest() != null && "/account/familydetail.html".equals(server.getLastRequest().path));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This confirms the controller really reached destroy, so the late answer met a destroyed
        // activity.
        assertTrue(estate.get().isDestroyed());
    }

    @Test
    public void shortcutsWaitForTheEstate() {
        Activity houses = myHouses();
        BackendStandIn.ensureStarted().fault("/account/familydetail.html", -1);
        try {
            tap(houses, HOUSE);
            Activity estate = follow(houses);
            for (String shortcut : new String[]{"物业报修", "联系物业", "通知公告\u3000更多 >", "社区活动\u3000更多 >"}) {
                tap(estate, shortcut);
            }
            assertNull(shadowOf(estate).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            BackendStandIn.ensureStarted().fault("/account/familydetail.html", 0);
        }
    }

    @Test
    public void failedListsStopRefreshing() {
        Activity estate = estate();
        // Each list behind the estate is opened with its request failing. The parcel list is tried
        // both with no answer and with HTTP 500, which expect different toasts.
        failedList(estate, "管理成员", "/account/member.html", -1);
        failedList(estate, "快递通知", "/account/addexpress.html", -1);
        failedList(estate, "快递通知", "/account/addexpress.html", 500);
        failedList(estate, "通知公告\u3000更多 >", "/floordisc/news.html", -1);
        failedList(estate, "社区活动\u3000更多 >", "/floordisc/activity.html", -1);
    }

    /**
     * A member added through the form must show on the members list when it is loaded again, with
     * the age rendered as 56岁.
     */
    @Test
    public void membersListAndAdd() {
        Activity estate = estate();
        tap(estate, "管理成员");
        Activity members = follow(estate);
        waitFor(() -> shows(members, "张晓明"));
        tap(members, "添加成员");
        Activity add = follow(members);
        text(add, R.id.name, "李明");
        text(add, R.id.identity, "371102196203030019");
        tap(add, "男");
        text(add, R.id.age, "56");
        text(add, R.id.phone, "13800000021");
        tap(add, "确定");
        waitFor(add::isFinishing);

        tap(estate, "管理成员");
        Activity again = follow(estate);
        waitFor(() -> shows(again, "李明") && shows(again, "56岁"));
    }

    @Test
    public void deletedMemberIsGoneOnNextLoad() {
        Activity estate = estate();
        tap(estate, "管理成员");
        Activity members = follow(estate);
        waitFor(() -> shows(members, "王芳"));
        // The row is found by climbing from the name to the view with id base_root. That view
        // takes the long press that asks to delete.
        View row = Screens.find(members.getWindow().getDecorView(), "王芳");
        while (row.getId() != R.id.base_root) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !shows(members, "王芳"));
        // The Store must lose the member, and a freshly loaded members list must not show it
        // either.
        assertTrue(store().findBy("house_members", "name", "王芳") == null);

        tap(estate, "管理成员");
        Activity again = follow(estate);
        waitFor(() -> shows(again, "张晓明"));
        assertFalse(shows(again, "王芳"));
    }

    /**
     * The parcel list shows the title and date. Tapping an entry opens a sheet titled with the
     * notice.
     */
    @Test
    public void parcelNoticeDetail() {
        Activity estate = estate();
        tap(estate, "快递通知");
        Activity notices = follow(estate);
        waitFor(() -> shows(notices, "您有一个顺丰快递待领取") && shows(notices, "2018-06-09"));
        tap(notices, "您有一个顺丰快递待领取");
        waitFor(() -> sheetTitle("您有一个顺丰快递待领取"));
    }

    @Test
    public void repairWithPhotos() throws IOException {
        Activity estate = estate();
        tap(estate, "物业报修");
        Activity repair = follow(estate);
        assertTrue(shows(repair, HOUSE));
        // attr starts with one child, and each picked photo adds one, so the count goes from 1 to
        // 2 to 3. Removing one then leaves 2.
        ViewGroup photos = repair.findViewById(R.id.attr);
        pick(repair, photos.getChildAt(0), "repair_1.png");
        waitFor(() -> photos.getChildCount() == 2);
        pick(repair, photos.getChildAt(1), "repair_2.png");
        waitFor(() -> photos.getChildCount() == 3);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick(); // 删除最新的一张
        assertEquals(2, photos.getChildCount());

        text(repair, R.id.description, "厨房水管漏水");
        text(repair, R.id.contacts, "张晓明");
        text(repair, R.id.phone, "13800000001");
        tap(repair, "提交");
        waitFor(repair::isFinishing);
        // The saved repair must list exactly one attachment path, and the Store must hold a file
        // at that path with a leading slash.
        JSONObject saved = store().findBy("repairs", "content", "厨房水管漏水");
        JSONArray attr = saved.getJSONArray("attr");
        assertEquals(1, attr.size());
        assertNotNull(store().file("/" + attr.getString(0)));
    }

    /**
     * The full notices list includes items the estate page leaves out. A tapped notice's sheet
     * title adds its scope, here 全体业主.
     */
    @Test
    public void estateNoticesDetail() {
        Activity estate = estate();
        tap(estate, "通知公告\u3000更多 >");
        Activity news = follow(estate);
        waitFor(() -> shows(news, "物业费缴纳提醒"));
        tap(news, "电梯年检公告");
        waitFor(() -> sheetTitle("电梯年检公告(全体业主)"));
    }

    /**
     * Tapping an activity opens its own screen, which shows the title and date.
     */
    @Test
    public void activitiesOpenDetail() {
        Activity estate = estate();
        tap(estate, "社区活动\u3000更多 >");
        Activity activities = follow(estate);
        waitFor(() -> shows(activities, "业主春季植树日"));
        tap(activities, "夏季社区篮球赛");
        Activity detail = follow(activities);
        waitFor(() -> shows(detail, "夏季社区篮球赛") && shows(detail, "2018-06-01"));
    }

    @Test
    public void feedbackWithPhoto() throws IOException {
        // Feedback is reached from the Me tab, and choosing 投诉 is stored as type 2.
        tap(main, "我的");
        tap(main, "用户反馈");
        Activity feedback = follow(main);
        tap(feedback, "投诉");
        text(feedback, R.id.content, "夜间广场噪音太大");
        text(feedback, R.id.phone, "13800000001");
        View accessory = feedback.findViewById(R.id.accessory);
        pick(feedback, accessory, "feedback.png");
        // 上传完成后预览图交给 Glide 加载
        waitFor(() -> accessory.getTag() != null);
        tap(feedback, "提交");
        waitFor(feedback::isFinishing);
        // The first cover of the saved feedback must exist as a file in the Store.
        JSONObject saved = store().findBy("feedbacks", "content", "夜间广场噪音太大");
        assertEquals(2, saved.getIntValue("type"));
        assertNotNull(store().file("/" + saved.getJSONArray("covers").getString(0)));
    }

    /**
     * Opens 我的住房 from the Me tab and returns once house 1 is listed.
     */
    private Activity myHouses() {
        tap(main, "我的");
        tap(main, "我的住房");
        Activity houses = follow(main);
        waitFor(() -> shows(houses, HOUSE));
        return houses;
    }

    /**
     * Reaches house 1's estate page and waits for its family address, which shows the detail
     * answer has arrived.
     */
    private Activity estate() {
        Activity houses = myHouses();
        tap(houses, HOUSE);
        Activity estate = follow(houses);
        waitFor(() -> shows(estate, "家庭地址：海曲中路16号"));
        return estate;
    }

    /** Opens the list behind the shortcut while its request fails (-1: no answer, else that HTTP status). */
    private static void failedList(Activity estate, String shortcut, String path, int status) {
        // Clearing toasts first matters for the HTTP-status case, where a toast left from an
        // earlier call would break the null expectation.
        ShadowToast.reset();
        BackendStandIn.ensureStarted().fault(path, status);
        try {
            tap(estate, shortcut);
            SmartRefreshLayout refresh = follow(estate).findViewById(R.id.refreshLayout);
            waitFor(() -> !refresh.isRefreshing());
            // For -1 the failure toast is expected. For a status such as 500 no toast is expected,
            // so getTextOfLatestToast must be null.
            assertEquals(status < 0 ? "网络请求失败" : null, ShadowToast.getTextOfLatestToast());
        } finally {
            // The path is set back to 0 even when an assertion fails.
            BackendStandIn.ensureStarted().fault(path, 0);
        }
    }

    /**
     * Fills a field directly through setText, without key events.
     */
    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns true only while the newest dialog is showing and its title view holds exactly this
     * text. A null or closed dialog gives false, so waitFor keeps polling.
     */
    private static boolean sheetTitle(String title) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet != null && sheet.isShowing() && title.equals(((TextView) sheet.findViewById(R.id.title)).getText().toString());
    }

    /**
     * The backend's Store, used to check what saves and deletes persisted.
     */
    private static Store store() {
        return BackendStandIn.ensureStarted().getStore();
    }
}
