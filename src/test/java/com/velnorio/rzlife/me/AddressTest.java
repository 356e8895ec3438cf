/*
 * Exercises the delivery-address screens for the second seed user: setting a default, editing,
 * deleting, adding through the region dialog, and picking an address for an order. Each test signs
 * in through MeTab.open, then checks both the screen and the rows in the backend's Store, so a
 * change must reach the server to pass. Faulted paths are set back to 0 in finally blocks. The
 * Picker subscriber receives the AddressEvent posted when a row is chosen in choose mode.
 */
package com.velnorio.rzlife.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.me.AddressActivity;
import com.velnorio.rzlife.activity.me.EditAddressActivity;
import com.velnorio.rzlife.entity.Address;
import com.velnorio.rzlife.entity.event.AddressEvent;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.server.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velnorio.rzlife.Screens.find;
import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static com.velnorio.rzlife.me.MeTab.adapter;
import static com.velnorio.rzlife.me.MeTab.row;
import static com.velnorio.rzlife.me.MeTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Delivery addresses of seed user 2 (addresses 3 and 4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddressTest {

    /** Stands for the order screen that waits for the picked address. */
    public static class Picker {
        /**
         * Holds the last address received. It stays null if no AddressEvent is posted while the
         * subscriber is registered.
         */
        Address picked;

        @Subscribe
        public void onEvent(AddressEvent event) {
            picked = event.address;
        }
    }

    /**
     * Reads the server's Store directly, so tests can check what a save or delete actually
     * persisted.
     */
    private static Store store() {
        return BackendStandIn.ensureStarted().getStore();
    }

    /**
     * Waits until the adapter has at least one row, so the row lookups that follow do not fail on
     * a list that is still empty.
     */
    private static Activity addresses() throws Exception {
        Activity list = MeTab.open("13800000002", "abcdef", "收货地址");
        waitFor(() -> adapter(list).getItemCount() > 0);
        return list;
    }

    /**
     * Finds the row by user_address_id rather than by position, so it still works after rows are
     * added or removed.
     */
    private static View addressRow(Activity list, int id) {
        return row(list, (Address a) -> a.getUser_address_id() == id);
    }

    @Test
    public void listDefaultEditDeleteAndPick() throws Exception {
        Activity list = addresses();

        // Tapping the default control on address 4 must move the default. Address 4 gets
        // is_default 1 and address 3 drops to 0.
        addressRow(list, 4).findViewById(R.id.address_default).performClick();
        waitFor(() -> store().find("addresses", "user_address_id", 4).getIntValue("is_default") == 1);
        assertEquals(0, store().find("addresses", "user_address_id", 3).getIntValue("is_default"));

        // Editing opens the form filled from the row, shown by its existing tag 父母家.
        addressRow(list, 4).findViewById(R.id.address_edit).performClick();
        Activity edit = follow(list);
        assertEquals("父母家", ((EditText) edit.findViewById(R.id.tag)).getText().toString());
        type(edit, R.id.address, "岚山港路6号");
        tap(edit, "保存");
        // The form finishing marks the end of the save. The list must then show the new street
        // after province, city and district.
        waitFor(edit::isFinishing);
        assertEquals("岚山港路6号", store().find("addresses", "user_address_id", 4).getString("address"));
        waitFor(() -> shows(list, "山东省 日照市 岚山区 岚山港路6号"));

        // A long press asks for confirmation. The positive button deletes, and both the Store row
        // and the list line must go.
        addressRow(list, 3).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store().find("addresses", "user_address_id", 3) == null);
        waitFor(() -> !shows(list, "北京市 北京市 东城区 东华门大街5号"));

        // Tapping 新增地址 must start EditAddressActivity.
        tap(list, "新增地址");
        assertEquals(EditAddressActivity.class.getName(), follow(list).getClass().getName());

        // 下单页以 isChoose 打开：点一行即带回该地址
        Picker subscriber = new Picker();
        // The subscriber is registered before the choose screen is built, so the event posted by
        // the row tap is not missed.
        EventBus.getDefault().register(subscriber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("isChoose", true);
        Activity choose = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        waitFor(() -> adapter(choose).getItemCount() > 0);
        // In choose mode a tap on address_layout sends that Address over EventBus and finishes the
        // screen.
        addressRow(choose, 4).findViewById(R.id.address_layout).performClick();
        // Unregistering before the assertions keeps this object off the process-wide default bus.
        EventBus.getDefault().unregister(subscriber);
        assertEquals(4, subscriber.picked.getUser_address_id());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void addWithRegionPickerAndDefaultSwitch() throws Exception {
        Activity list = addresses();
        tap(list, "新增地址");
        Activity edit = follow(list);
        type(edit, R.id.contacts, "王芳");
        type(edit, R.id.phone, "13800000099");
        tap(edit, "所在地区");
        // The region picker is a dialog, so its views are searched from the dialog window's decor
        // view rather than the activity.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Province, city and county are tapped in order, each after waiting for its list to load.
        // Each label is walked up to its first clickable parent, and that parent takes the click.
        for (String place : new String[]{"山东省", "日照市", "岚山区"}) {
            waitFor(() -> find(picker, place) != null);
            View item = find(picker, place);
            while (!item.isClickable()) {
                item = (View) item.getParent();
            }
            item.performClick();
        }
        // Choosing the third level closes the dialog and writes the three names, separated by
        // spaces, into area.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("山东省 日照市 岚山区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
        type(edit, R.id.address, "碧海路9号");
        type(edit, R.id.tag, "店铺");
        // Ticking is_default on the new address must take the default from address 4, which is
        // checked in the Store below.
        edit.findViewById(R.id.is_default).performClick();
        tap(edit, "保存");
        waitFor(edit::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

        JSONObject added = store().findBy("addresses", "linkman", "王芳");
        // The stored row keeps the county the picker chose as a number (2 here), and is_default is
        // 1.
        assertEquals(2, added.getIntValue("county_id"));
        assertEquals(1, added.getIntValue("is_default"));
        assertEquals(0, store().find("addresses", "user_address_id", 4).getIntValue("is_default"));
        waitFor(() -> shows(list, "山东省 日照市 岚山区 碧海路9号"));
    }

    @Test
    public void failedListStopsRefreshing() throws Exception {
        // Here -1 leaves the address list request unanswered. The spinner must still stop and the
        // failure toast must show.
        BackendStandIn.ensureStarted().fault("/user/address.html", -1);
        try {
            Activity list = MeTab.open("13800000002", "abcdef", "收货地址");
            SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.ensureStarted().fault("/user/address.html", 0);
        }
    }

    @Test
    public void regionPickerIgnoresEarlyTapsAndClosesOnFailure() throws Exception {
        Activity list = addresses();
        tap(list, "新增地址");
        Activity edit = follow(list);
        tap(edit, "所在地区");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Once the province list appears, 山东省 is tapped, then 北京市 is tapped before the cities
        // arrive. That second tap must be ignored, so area shows only 山东省 and the cities that load
        // include 日照市.
        waitFor(() -> find(picker, "北京市") != null);
        place(picker, "山东省");
        place(picker, "北京市"); // 城市列表未到时的第二下
        waitFor(() -> find(picker, "日照市") != null);
        assertEquals("山东省", ((TextView) edit.findViewById(R.id.area)).getText().toString());

        // With the next level's request failing, tapping the city must close the dialog and show
        // the failure toast.
        BackendStandIn.ensureStarted().fault("/goods/sendaddress.html", -1);
        try {
            place(picker, "日照市");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.ensureStarted().fault("/goods/sendaddress.html", 0);
        }
        type(edit, R.id.contacts, "王芳");
        type(edit, R.id.phone, "13800000097");
        type(edit, R.id.address, "碧海路10号");
        type(edit, R.id.tag, "家");
        // The area text 山东省 alone is not a full region, so saving must be refused with 请选择地区! and
        // the form must stay open.
        tap(edit, "保存");
        assertEquals("请选择地区!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Taps the picker row showing this place. */
    private static void place(View picker, String place) {
        // Starts from the label and climbs parents until one is clickable, then clicks that
        // ancestor.
        View item = find(picker, place);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    @Test
    public void emptyContactIsRefused() throws Exception {
        Activity list = addresses();
        // The row count taken before opening the form proves the refused save added nothing.
        int before = store().table("addresses").size();
        tap(list, "新增地址");
        Activity edit = follow(list);
        type(edit, R.id.phone, "13800000098");
        type(edit, R.id.address, "无名路1号");
        type(edit, R.id.tag, "家");
        // With the contact field left empty, save must show 请输入收货人!, keep the form open, and store
        // no row for the typed street.
        tap(edit, "保存");
        assertEquals("请输入收货人!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(before, store().table("addresses").size());
        assertNull(store().findBy("addresses", "address", "无名路1号"));
    }
}
