/*
 * Tests the estate list opened from Home's 优选购房 tile, PurchaseHouseDetailActivity and the screens
 * its buttons open: list tabs, refresh failures, buttons pressed before the detail loads, booking
 * a viewing, the registration form, house types, the album and loans. locate runs before each test
 * and grants permissions and a GPS fix so that the list shows distances. openList and openDetail
 * chain Screens.start, tap and follow, while positive and tapInDialog act on the latest dialog.
 * appoint fills the booking form and keeps the last request from just before the submit, so a
 * refused submit can be detected because no new request object appears. Tests that write to the
 * server's store compare table sizes before and after the action.
 */
package com.velnorio.rzlife.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.picturebrowser.PictureBrowser;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.home.PurchaseHouseDetailActivity;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House purchase from the Home tile 优选购房 and the estate detail's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHouseTest {
    private final BackendServer server = BackendStandIn.ensureStarted();

    /**
     * Runs before each test, so every screen that opens sees the same permissions and location.
     */
    @Before
    public void locate() {
        // The user has granted location, storage and calls; the device is 1.11 km south of 阳光花园.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.40);
        here.setLongitude(119.50);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void listTabsAndDetail() {
        Activity list = openList();
        // This is the distance from the device to the first estate.
        assertTrue(shows(list, "1.11公里"));
        tap(list, "商业");
        // The 商业 tab replaces the list, so the residential estate must disappear while the
        // commercial one appears.
        waitFor(() -> shows(list, "港湾商务中心") && !shows(list, "阳光花园"));
        tap(list, "港湾商务中心");
        FragmentActivity detail = follow(list);
        waitFor(() -> shows(detail, "港湾商务中心"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>临港甲级写字楼"));

        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertTrue(((PictureBrowser) detail.getSupportFragmentManager().findFragmentByTag("PictureBrowser")).getDialog().isShowing());

        // 地图导航 opens a dialog, and 电话咨询 asks for confirmation before starting the tel: intent.
        tap(detail, "地图导航");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(detail, "电话咨询");
        positive();
        assertEquals("tel:0633-8000002", shadowOf(detail).getNextStartedActivity().getDataString());

        tap(detail, "楼盘概况");
        // 楼盘概况 opens a dialog whose content loads later, so the test waits until the developer's
        // name appears in it.
        waitFor(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "港湾置业有限公司") != null);
    }

    @Test
    public void failedRefreshStopsTheSpinner() {
        Activity list = openList();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        try {
            // A fault of -1 ends with the toast 网络请求失败, and a fault of 500 is an error status.
            // Both must stop the spinner.
            server.fault("/floordisc/purchase.html", -1);
            Screens.drag(refresh, 10, 300);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            server.fault("/floordisc/purchase.html", 500);
            Screens.drag(refresh, 10, 300);
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            server.fault("/floordisc/purchase.html", 0);
        }
        // The rows from the first load stay on screen after the failed refreshes.
        assertTrue(shows(list, "阳光花园"));
    }

    @Test
    public void detailButtonsWaitForTheDetail() throws Exception {
        // The detail request fails, so every button is clicked before the failure arrives and
        // again after it.
        server.fault("/floordisc/purchasedet.html", -1);
        try {
            Activity detail = Robolectric.buildActivity(PurchaseHouseDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PurchaseHouseDetailActivity.class).putExtra("floor_id", 1)).setup().get();
            // These are the detail's action rows. None of them may show a dialog or a toast while
            // the detail data is missing.
            int[] rows = {R.id.address, R.id.position, R.id.phone, R.id.appoint, R.id.order_action_2, R.id.order_action_3, R.id.action0};
            for (int id : rows) {
                detail.findViewById(id).performClick();
                idle();
            }
            // Sleeps 50 ms and idles, ten times, so the failure answer reaches the main thread
            // before the second round of clicks.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                idle();
            }
            for (int id : rows) {
                detail.findViewById(id).performClick();
                idle();
            }
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.fault("/floordisc/purchasedet.html", 0);
        }
    }

    @Test
    public void bookViewing() throws Exception {
        Screens.signIn("13800000001", "123456");
        // The test notes the appointment count first, so the new record is found at index before.
        int before = server.getStore().table("appointments").size();
        Activity appoint = appoint("13900000009");
        waitFor(() -> shows(appoint, "预约成功，请等待工作人员联系"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // After a successful booking, the phone field and the confirm button are hidden.
        assertFalse(appoint.findViewById(R.id.phone).isShown() || appoint.findViewById(R.id.confirm).isShown());
        JSONArray all = server.getStore().table("appointments");
        assertEquals(before + 1, all.size());
        // The new record holds the typed phone and the id of the first estate, 1.
        assertEquals("13900000009", all.getJSONObject(before).getString("phone"));
        assertEquals(1, all.getJSONObject(before).getIntValue("floordisc_id"));
    }

    @Test
    public void bookingWithMalformedPhoneIsRefusedBeforeSending() throws Exception {
        Screens.signIn("13800000001", "123456");
        Activity appoint = appoint("1390000");
        assertEquals("手机号格式不合法", ShadowToast.getTextOfLatestToast());
        // assertSame passes only if no new request object reached the server, so the 7-digit phone
        // was refused on the device.
        assertSame(sentBeforeSubmit, server.getLastRequest());
        // The confirm button stays enabled, so the user can correct the phone and submit again.
        assertTrue(appoint.findViewById(R.id.confirm).isEnabled());
    }

    @Test
    public void register() throws Exception {
        Screens.signIn("13800000001", "123456");
        int before = server.getStore().table("registrations").size();
        Activity detail = openDetail();
        tap(detail, "登记");
        Activity form = follow(detail);
        // The form's private data field is read by reflection. The test waits until it is loaded,
        // because the dialogs opened below need it.
        waitFor(() -> ReflectionHelpers.getField(form, "data") != null);
        type(form, R.id.nick_name, "王小丽");
        type(form, R.id.phone, "13900000010");
        // The record later checks sex as 2 after 女 is tapped.
        tap(form, "女");
        form.findViewById(R.id.family_num).performClick();
        tapInDialog("3人");
        form.findViewById(R.id.aspects).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        positive();
        form.findViewById(R.id.owner).performClick();
        // The record later checks owner as 1 after 是 is chosen.
        tapInDialog("是");
        form.findViewById(R.id.adviser).performClick();
        tapInDialog("王顾问");
        form.findViewById(R.id.confirm).performClick();

        // The submit goes to the server on another thread, so the test waits for the table to grow
        // by one.
        waitFor(() -> server.getStore().table("registrations").size() == before + 1);
        JSONObject record = server.getStore().table("registrations").getJSONObject(before);
        assertEquals("王小丽", record.getString("name"));
        assertEquals(2, record.getIntValue("sex"));
        assertEquals("3人", record.getString("family_num"));
        assertEquals("[\"学区\"]", record.getJSONArray("aspects").toJSONString());
        assertEquals(1, record.getIntValue("owner"));
        assertEquals("王顾问", record.getString("adviser"));
        waitFor(() -> "登记成功".equals(ShadowToast.getTextOfLatestToast()) && form.isFinishing());
    }

    @Test
    public void houseTypes() {
        Activity detail = openDetail();
        tap(detail, "户型");
        Activity groups = follow(detail);
        waitFor(() -> shows(groups, "两居室"));
        tap(groups, "三居室");
        Activity types = follow(groups);
        // The screen chain is detail, then groups, then types, then a single type, and the test
        // follows each started activity in turn.
        waitFor(() -> shows(types, "A1(三室两厅)") && shows(types, "建筑面积: 105㎡"));
        tap(types, "A1(三室两厅)");
        Activity type = follow(types);
        waitFor(() -> shows(type, "¥ 1280000") && shows(type, "居室：A1"));
    }

    @Test
    public void albumSavesPicture() {
        Activity detail = openDetail();
        tap(detail, "相册");
        FragmentActivity album = follow(detail);
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // The album shows 3 pictures, and clicking position 1 opens the browser at 2/3.
        waitFor(() -> grid.getChildCount() == 3);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        PictureBrowser browser = (PictureBrowser) album.getSupportFragmentManager().findFragmentByTag("PictureBrowser");
        assertTrue(Screens.find(browser.getDialog().getWindow().getDecorView(), "2/3") != null);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "album1b.png");
        // The file is deleted first so that the length check proves a new write.
        saved.delete();
        for (Fragment page : browser.getChildFragmentManager().getFragments()) {
            // Only the page showing album1b.png is long-pressed, and that long press saves the
            // picture to the public Pictures folder.
            if (page.getArguments().getString("url").endsWith("/img/album1b.png")) {
                ((ViewGroup) page.getView()).getChildAt(0).performLongClick();
            }
        }
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void loans() {
        Activity detail = openDetail();
        tap(detail, "贷款");
        Activity loan = follow(detail);
        waitFor(() -> shows(loan, "公积金贷款") && shows(loan, "商业贷款"));
        tap(loan, "装修贷款");
        // The 装修贷款 tab replaces the list, so 公积金贷款 is no longer shown.
        assertFalse(shows(loan, "公积金贷款"));
        tap(loan, "家装分期");
        waitFor(() -> shadowOf(loan).peekNextStartedActivity() != null);
        Intent next = shadowOf(loan).peekNextStartedActivity();
        // The WEB_URL extra carries an HTML fragment rather than a URL, and the web screen shows
        // it under the title 贷款详情.
        assertEquals("<h3>家装分期</h3><p>最高30万，分36期。</p>", next.getStringExtra(WebViewActivity.WEB_URL));
        Activity web = follow(loan);
        assertTrue(shows(web, "贷款详情"));
    }

    /**
     * appoint sets this just before the submit tap, and the malformed-phone test compares against
     * it.
     */
    private Object sentBeforeSubmit;

    /** Books a viewing of 阳光花园 from its detail, with this phone, and taps 提交预约. */
    private Activity appoint(String phone) {
        // The positive button confirms the dialog that 预约看房 opens, and the booking screen is then
        // followed.
        Activity detail = openDetail();
        tap(detail, "预约看房");
        positive();
        Activity appoint = follow(detail);
        assertEquals("阳光花园", ((EditText) appoint.findViewById(R.id.title)).getText().toString());
        // Clicking the time field opens a picker, and confirming it writes a date in yyyy-MM-dd
        // form.
        appoint.findViewById(R.id.time).performClick();
        idle();
        positive();
        assertTrue(((TextView) appoint.findViewById(R.id.time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        type(appoint, R.id.phone, phone);
        type(appoint, R.id.nick_name, "陈先生");
        type(appoint, R.id.add_house, "A1");
        tap(appoint, "男");
        // The test records the server's last request just before submitting, so its identity shows
        // whether the submit sent anything.
        sentBeforeSubmit = server.getLastRequest();
        tap(appoint, "提交预约");
        return appoint;
    }

    private static Activity openList() {
        Activity main = Screens.start();
        waitFor(() -> shows(main, "优选购房"));
        tap(main, "优选购房");
        Activity list = follow(main);
        waitFor(() -> shows(list, "阳光花园") && shows(list, "海曲名苑"));
        return list;
    }

    private static Activity openDetail() {
        Activity list = openList();
        tap(list, "阳光花园");
        Activity detail = follow(list);
        waitFor(() -> shows(detail, "海曲中路16号"));
        // Scrolled down to the buttons below the gallery, as a user does.
        detail.findViewById(R.id.scrollView).scrollTo(0, 10000);
        idle();
        return detail;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The first idle makes sure the dialog is shown, and the second runs what the click posted.
     */
    private static void positive() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The test waits for the text in the latest dialog, then climbs the parents from the matched
     * view until it reaches a clickable one, because a row's label may not take clicks itself.
     */
    private static void tapInDialog(String text) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> Screens.find(dialog.getWindow().getDecorView(), text) != null);
        View view = Screens.find(dialog.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
