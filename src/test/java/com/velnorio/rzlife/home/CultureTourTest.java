/*
 * Tests the culture tour list opened from Home's 文旅 tile and CultureTourDetailActivity against the
 * local backend. Permissions and the last known GPS location are set through Robolectric shadows
 * before the list opens, because the rows show distances computed from that location. When
 * location is denied through AcpActivity, the list request sends 0 for lng and lat. Faults are
 * injected with fault() and reset in finally blocks. idle runs the main looper's queued work, and
 * settle alternates sleeps with idle so that an answer arriving on another thread reaches the main
 * thread.
 */
package com.velnorio.rzlife.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.picturebrowser.PictureBrowser;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.home.CultureTourDetailActivity;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.util.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Culture tours from the Home tile 文旅, and the list when location is denied. */
@RunWith(RobolectricTestRunner.class)
public class CultureTourTest {
    /**
     * The field initializer gives each test the shared server, started on first use.
     */
    private final BackendServer server = BackendStandIn.ensureStarted();

    @Test
    public void listAndDetail() {
        // The user has granted location, storage and calls; the device is 1.81 km west of the park.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.42);
        here.setLongitude(119.50);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity list = openList();
        // There is one distance per scenic spot, and both must be rendered before a row is tapped.
        waitFor(() -> shows(list, "距离1.81公里") && shows(list, "距离4.93公里"));
        tap(list, "海滨森林公园");
        FragmentActivity detail = follow(list);
        waitFor(() -> shows(detail, "0633-8200001"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("<b>观海栈桥</b>"));

        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first banner image opens the PictureBrowser, and idle lets its dialog
        // fragment attach.
        idle();
        assertTrue(((PictureBrowser) detail.getSupportFragmentManager().findFragmentByTag("PictureBrowser")).getDialog().isShowing());

        tap(detail, "滨海大道88号");
        // Tapping the address row opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(detail, "0633-8200001");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the call dialog starts an intent with tel: data, which is why
        // CALL_PHONE was granted above.
        idle();
        assertEquals("tel:0633-8200001", shadowOf(detail).getNextStartedActivity().getDataString());

        // Its goods: 预订 opens the goods detail.
        detail.findViewById(R.id.scrollView).scrollTo(0, 10000);
        idle();
        // The goods section only fills after the scroll, so the test waits for the goods name and
        // its market price.
        waitFor(() -> shows(detail, "海滨景区门票") && shows(detail, "市场价¥120.00"));
        tap(detail, "预订");
        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The 预订 button passes the goods' id as the goods_id extra, here 2.
        assertEquals(2, goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void deniedLocationStillLists() {
        Activity list = openList();
        // Acp asks through its helper screen; the user denies.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs AcpActivity from the captured intent so that it issues the permission
        // request the test then answers.
        AcpActivity acp = Robolectric.buildActivity(AcpActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(acp).getLastRequestedPermission();
        // The result array is sized from the requested permissions, so each one is denied.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        acp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        waitFor(() -> shows(list, "海滨森林公园") && shows(list, "古镇老街"));
        assertEquals("/scenic/list.html", server.getLastRequest().path);
        // The delta of 0 demands exactly 0.0 for both coordinates.
        assertEquals(0.0, server.getLastRequest().params.getDoubleValue("lng"), 0);
        assertEquals(0.0, server.getLastRequest().params.getDoubleValue("lat"), 0);
    }

    @Test
    public void failedRefreshStopsTheSpinner() {
        // CALL_PHONE is left out here because this test makes no call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = openList();
        waitFor(() -> shows(list, "海滨森林公园"));
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        try {
            server.fault("/scenic/list.html", -1);
            // Dragging 300 px down from near the top triggers pull-to-refresh.
            Screens.drag(refresh, 10, 300);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            server.fault("/scenic/list.html", 500);
            Screens.drag(refresh, 10, 300);
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            server.fault("/scenic/list.html", 0);
        }
    }

    @Test
    public void rowsIgnoreTapsUntilTheDetailHasLoaded() throws InterruptedException {
        // The detail request fails, so the detail data never arrives. Clicking phone and address
        // both before and after the failure arrives must open no dialog.
        server.fault("/scenic/detail.html", -1);
        try {
            Activity detail = Robolectric.buildActivity(CultureTourDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CultureTourDetailActivity.class).putExtra("scenic_id", 1)).setup().get();
            detail.findViewById(R.id.phone).performClick();
            detail.findViewById(R.id.address).performClick();
            settle();
            detail.findViewById(R.id.phone).performClick();
            detail.findViewById(R.id.address).performClick();
            idle();
            // The latest dialog is null only if no dialog at all was shown during this test.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.fault("/scenic/detail.html", 0);
        }
    }

    private static Activity openList() {
        Activity main = Screens.start();
        waitFor(() -> shows(main, "文旅"));
        tap(main, "文旅");
        // follow returns the activity that the tap started.
        return follow(main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a pending answer (here the failure) arrive. */
    private static void settle() throws InterruptedException {
        // The loop sleeps 50 ms and then idles, ten times, about half a second in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
