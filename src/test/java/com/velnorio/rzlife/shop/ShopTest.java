package com.velnorio.rzlife.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm.library.PhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.me.AddressActivity;
import com.velnorio.rzlife.activity.shop.CartActivity;
import com.velnorio.rzlife.activity.shop.GoodsActivity;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.activity.shop.ShopCategoryActivity;
import com.velnorio.rzlife.entity.Address;
import com.velnorio.rzlife.entity.event.AddressEvent;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.jzvd.JZVideoPlayer;

import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static com.velnorio.rzlife.shop.Shop.record;
import static com.velnorio.rzlife.shop.Shop.row;
import static com.velnorio.rzlife.shop.Shop.tapIn;
import static com.velnorio.rzlife.shop.Shop.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods by category, goods detail, cart, category tree (seed user 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ShopTest {
    /**
     * Set afresh before each test; tests open the shop from its tabs or use it as the context for
     * intents built by hand.
     */
    private MainActivity main;

    @Before
    public void signInAndStart() throws Exception {
        Screens.signIn("13800000001", "123456");
        // Runs after the sign-in, so the main screen is started with that sign-in already done.
        main = Screens.start();
    }

    /**
     * Picking the 景区门票 category must keep the ticket and drop the rice item that the unfiltered
     * list showed; then the ticket's detail must show its price.
     */
    @Test
    public void categoriesFilterGoods() {
        tap(main, "商城");
        Activity goods = follow(main);
        // Both items are awaited because the list fills only when the backend's answer arrives.
        waitFor(() -> shows(goods, "海滨景区门票") && shows(goods, "有机大米 5kg"));
        tap(goods, "景区门票");
        assertTrue(shows(goods, "海滨景区门票"));
        assertFalse(shows(goods, "有机大米 5kg"));
        tap(goods, "海滨景区门票");
        Activity detail = follow(goods);
        waitFor(() -> shows(detail, "海滨景区门票") && shows(detail, "¥ 80.0"));
    }

    @Test
    public void goodsDetailPhotosVideoFavouriteCouponSpecAddressAndCart() {
        tap(main, "商城");
        Activity goods = follow(main);
        waitFor(() -> shows(goods, "有机大米 5kg"));
        tap(goods, "有机大米 5kg");
        FragmentActivity detail = follow(goods);
        // The chosen spec and the origin appear only after the detail's answer, so every later tap
        // waits on this.
        waitFor(() -> shows(detail, "已选：单袋 5kg") && shows(detail, "产地:黑龙江五常"));

        // 视频：移动网络提示后开始准备播放
        JZVideoPlayer video = detail.findViewById(R.id.video_view);
        detail.findViewById(R.id.video_item).performClick();
        // Idling lets the prompt dialog be created, so getLatestDialog() returns it and not an
        // older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Resume");
        // Any state other than normal means the player left its idle state once the prompt was
        // accepted.
        assertNotEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, video.currentState);

        // 图片浏览，长按保存
        tap(detail, "图片");
        // The picture browser is a DialogFragment found by its tag; its views live in its own
        // dialog window, so searches go through that window's decor view, not the activity's.
        DialogFragment browser = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PictureBrowser");
        View pages = browser.getDialog().getWindow().getDecorView();
        // "1/2" is the page counter: two pictures, the first one shown.
        assertTrue(Screens.find(pages, "1/2") != null);
        photo(pages).performLongClick();
        // String.valueOf turns a missing toast into the text "null", so the check is false instead
        // of throwing until the save toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        browser.dismiss();

        // 收藏切换
        boolean was = favourite() != null;
        tap(detail, was ? "取消收藏" : "收藏");
        waitFor(() -> shows(detail, was ? "收藏" : "取消收藏"));
        assertEquals(!was, favourite() != null);

        // 优惠券
        tap(detail, "满50减5元");
        // The coupon list is a dialog; checking the row's box must also update the coupon shown on
        // the detail.
        tapInRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "满100减15元", R.id.check_action);
        assertTrue(shows(detail, "满100减15元"));

        // 规格与数量
        tap(detail, "已选：单袋 5kg");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The group must be chosen before its spec is shown; the sheet's price then confirms the
        // spec really changed.
        tapIn(sheet, "礼盒装");
        tapIn(sheet, "礼盒 5kg");
        waitFor(() -> shows(detail, "已选：礼盒 5kg") && Screens.find(sheet, "¥ 79.0") != null);
        // Raises the quantity to 2, which is the amount the cart check below expects to be added.
        tapIn(sheet, "+");
        tapIn(sheet, "关闭");

        // 地址：选择页，再收到选中的地址
        tap(detail, "送至:黑龙江五常");
        // getNextStartedActivity() only takes the recorded intent; no address screen runs, so the
        // test posts the chosen address itself.
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("isChoose", false));
        // Address record 1 from the store is converted to Address and posted on the default
        // EventBus, as the address screen would deliver a choice.
        EventBus.getDefault().post(new AddressEvent(record("addresses", "user_address_id", 1).toJavaObject(Address.class)));
        assertTrue(shows(detail, "送至:山东省 日照市 东港区 海曲中路16号阳光花园3号楼2单元501"));

        // 加入购物车，再打开购物车
        int before = cartNum(3);
        tap(detail, "加入购物车");
        waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, cartNum(3));
        tap(detail, "购物车");
        Activity cart = follow(detail);
        assertTrue(cart instanceof CartActivity);
        waitFor(() -> shows(cart, "礼盒 5kg"));
    }

    @Test
    public void cartQuantitiesDeleteAndChecks() {
        Activity cart = cart();
        View root = cart.getWindow().getDecorView();
        // Read from the store because earlier tests may have changed this line's quantity.
        int num = cartNum(5);
        tapInRow(root, "儿童单人票", R.id.check_action);
        // The footer counts checked rows, not pieces: one checked row gives "共1件" whatever its
        // quantity.
        assertEquals("共1件", footer(cart, R.id.buy_num));
        assertEquals(money(40.0 * num), footer(cart, R.id.money));

        tapInRow(root, "儿童单人票", R.id.add);
        // Both the store and the footer are awaited, since the change goes through the backend
        // before the footer is recomputed.
        waitFor(() -> cartNum(5) == num + 1 && money(40.0 * (num + 1)).equals(footer(cart, R.id.money)));
        // The row's own buy_num view holds the quantity; footer() is needed for the footer's view
        // with the same id.
        assertEquals(String.valueOf(num + 1), ((TextView) row(root, "儿童单人票").findViewById(R.id.buy_num)).getText().toString());
        tapInRow(root, "儿童单人票", R.id.dec);
        waitFor(() -> cartNum(5) == num && money(40.0 * num).equals(footer(cart, R.id.money)));

        tapInRow(root, "成人单人票", R.id.check_action);
        assertEquals("共2件", footer(cart, R.id.buy_num));
        row(root, "成人单人票").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // cart_id 2 is the 成人单人票 line, so both the record and its row must be gone.
        waitFor(() -> record("carts", "cart_id", 2) == null && !shows(cart, "成人单人票"));
        assertEquals("共1件", footer(cart, R.id.buy_num));
        // With the adult row deleted, only the child ticket stays checked, so the total returns to
        // 40 × num.
        assertEquals(money(40.0 * num), footer(cart, R.id.money));

        // 全选 toggles: the first tap checks every row, the second clears them all.
        tap(cart, "全选");
        assertEquals("共" + rows() + "件", footer(cart, R.id.buy_num));
        // boxes() sees only rows the RecyclerView has laid out, so this count relies on the tall
        // h1600dp screen fitting every row.
        assertEquals(rows(), boxes(cart, true));
        tap(cart, "全选");
        assertEquals("共0件", footer(cart, R.id.buy_num));
        assertEquals(rows(), boxes(cart, false));
    }

    @Test
    public void cartRefreshResetsTheFooterAndFailuresStopAndSaySo() {
        Activity cart = cart();
        View root = cart.getWindow().getDecorView();
        SmartRefreshLayout refresh = cart.findViewById(R.id.refreshLayout);
        tapInRow(root, "儿童单人票", R.id.check_action);
        assertEquals("共1件", footer(cart, R.id.buy_num));

        Screens.drag(refresh, refresh.getHeight() / 4f, 300);
        // A refresh reloads the cart with nothing checked: "共0件", a zero total and the confirm
        // button disabled.
        waitFor(() -> !refresh.isRefreshing() && "共0件".equals(footer(cart, R.id.buy_num)));
        assertEquals(money(0), footer(cart, R.id.money));
        assertFalse(cart.findViewById(R.id.confirm_action).isEnabled());

        // With -1 both paths fail, which the app reports with the "网络请求失败" toast; 0 in finally
        // restores them.
        BackendStandIn.ensureStarted().fault("/cart/index.html", -1);
        BackendStandIn.ensureStarted().fault("/cart/changenum.html", -1);
        try {
            Screens.drag(refresh, refresh.getHeight() / 4f, 300);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            // Clears the refresh's toast so the wait below can only pass on the toast from the
            // failed quantity change.
            ShadowToast.reset();
            tapInRow(root, "儿童单人票", R.id.add);
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.ensureStarted().fault("/cart/index.html", 0);
            BackendStandIn.ensureStarted().fault("/cart/changenum.html", 0);
        }
    }

    @Test
    public void detailTapsBeforeTheDetailHasLoadedDoNothing() throws InterruptedException {
        // The detail's own request fails, so the screen never gets goods data and its buttons have
        // nothing to act on.
        BackendStandIn.ensureStarted().fault("/goods/goodsdetail.html", -1);
        try {
            Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                    new Intent(main, GoodsDetailActivity.class).putExtra("goods_id", 1)).setup().get();
            int favs = BackendStandIn.ensureStarted().getStore().table("favs").size();
            for (int id : new int[]{R.id.size_layout, R.id.buy, R.id.coupon_layout, R.id.collection}) {
                detail.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle(); // ends the click debounce
            }
            for (int i = 0; i < 20; i++) { // the favourite's answer would come within this second
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // No spec bottom sheet may open from the size or buy taps.
            assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
            // The favourites table must keep its size, so the collection tap stored nothing.
            assertEquals(favs, BackendStandIn.ensureStarted().getStore().table("favs").size());
        } finally {
            BackendStandIn.ensureStarted().fault("/goods/goodsdetail.html", 0);
        }
    }

    @Test
    public void leavingTheDetailBeforeItsAnswerArrivesDoesNotCrash() throws InterruptedException {
        waitFor(() -> shows(main, "社区夏季消防安全演练通知")); // the home's own answers are in
        // Not setup(): its visible() idles the main looper, which would let the answer in first.
        ActivityController<GoodsDetailActivity> detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(main, GoodsDetailActivity.class).putExtra("goods_id", 1)).create().start().postCreate(null).resume();
        // 用户在服务器回答之前按返回
        detail.pause().stop().destroy();

        BackendServer server = BackendStandIn.ensureStarted();
        waitFor(() -> server.getLastRequest() != null && "/goods/goodsdetail.html".equals(server.getLastRequest().path));
        // Gives the late answer a second to be delivered on the main looper; the test fails only
        // if that delivery throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(detail.get().isDestroyed());
    }

    /** How many of the cart's row boxes show this state. */
    private static int boxes(Activity cart, boolean checked) {
        // Counts only the list's current children, i.e. rows that are laid out.
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            count += ((CheckBox) list.getChildAt(i).findViewById(R.id.check_action)).isChecked() == checked ? 1 : 0;
        }
        return count;
    }

    @Test
    public void cartTotalIsPriceTimesQuantityOfCheckedRows() {
        Activity cart = cart();
        tap(cart, "全选");
        double total = 0;
        // Sums price × num of every uid 1 line, using each line's goods item price; with 全选 every
        // line counts.
        for (Object o : BackendStandIn.ensureStarted().getStore().table("carts")) {
            JSONObject line = (JSONObject) o;
            if (line.getIntValue("uid") == 1) {
                total += record("goods_items", "item_id", line.getIntValue("item_id")).getDoubleValue("price") * line.getIntValue("num");
            }
        }
        assertEquals(money(total), footer(cart, R.id.money));
        tapInRow(cart.getWindow().getDecorView(), "儿童单人票", R.id.check_action);
        // Unchecking the child ticket takes away 40 per piece, e.g. 2 pieces lower the total by
        // 80.0.
        assertEquals(money(total - 40.0 * cartNum(5)), footer(cart, R.id.money));
    }

    @Test
    public void categoryTreeOpensGoods() {
        ShopCategoryActivity tree = Robolectric.buildActivity(ShopCategoryActivity.class,
                new Intent(main, ShopCategoryActivity.class)).setup().get();
        waitFor(() -> shows(tree, "粮油") && shows(tree, "大米"));
        tap(tree, "景区门票");
        waitFor(() -> shows(tree, "公园门票"));
        assertFalse(shows(tree, "大米"));
        tap(tree, "公园门票");
        // peek leaves the intent in place so follow() can still start it; 211 is the category id
        // of 公园门票 in the store.
        assertEquals(211, shadowOf(tree).peekNextStartedActivity().getIntExtra("category_id", 0));
        Activity goods = follow(tree);
        assertTrue(goods instanceof GoodsActivity);
        waitFor(() -> shows(goods, "海滨景区门票"));
    }

    @Test
    public void groupWithoutCategoriesShowsNoneOfTheLastGroup() {
        JSONArray categories = BackendStandIn.ensureStarted().getStore().table("shop_categories");
        JSONObject park = record("shop_categories", "category_id", 211);
        // The index is kept so finally puts the category back in its old place in the table.
        int index = categories.indexOf(park);
        categories.remove(index); // 景区 has no categories yet
        try {
            ShopCategoryActivity tree = Robolectric.buildActivity(ShopCategoryActivity.class,
                    new Intent(main, ShopCategoryActivity.class)).setup().get();
            waitFor(() -> shows(tree, "粮油") && shows(tree, "大米"));
            tap(tree, "景区门票");
            // With its only category gone, the group must show its own name instead of the
            // previous group's categories.
            waitFor(() -> shows(tree, "景区"));
            assertFalse(shows(tree, "大米"));
        } finally {
            categories.add(index, park);
        }
    }

    /**
     * Opens the cart from the 我的 tab and waits for the child ticket row, which means the cart's
     * answer has arrived.
     */
    private Activity cart() {
        tap(main, "我的");
        tap(main, "购物车");
        Activity cart = follow(main);
        waitFor(() -> shows(cart, "儿童单人票"));
        return cart;
    }

    /** A view of the cart's footer (the row ids buy_num and money repeat in the list). */
    private static String footer(Activity cart, int id) {
        // The 全选 label's parent is taken as the footer bar, so findViewById there cannot hit a
        // row's view with the same id.
        View bar = (View) Screens.find(cart.getWindow().getDecorView(), "全选").getParent();
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    private static String money(double value) {
        // Rounds half up to two places and prints the double, so whole numbers keep one decimal:
        // 80.0 gives "¥ 80.0" and 12.345 gives "¥ 12.35". Double.toString avoids rounding the
        // binary value's long decimal expansion.
        return "¥ " + new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Quantity of the first uid 1 line for this goods item, or 0 when there is none.
     */
    private static int cartNum(int itemId) {
        for (Object o : BackendStandIn.ensureStarted().getStore().table("carts")) {
            JSONObject line = (JSONObject) o;
            if (line.getIntValue("uid") == 1 && line.getIntValue("item_id") == itemId) {
                return line.getIntValue("num");
            }
        }
        return 0;
    }

    private static int rows() {
        int rows = 0;
        for (Object o : BackendStandIn.ensureStarted().getStore().table("carts")) {
            rows += ((JSONObject) o).getIntValue("uid") == 1 ? 1 : 0;
        }
        return rows;
    }

    /**
     * First favourite of uid 1 with type_id 1, or null when there is none.
     */
    private static JSONObject favourite() {
        for (Object o : BackendStandIn.ensureStarted().getStore().table("favs")) {
            JSONObject fav = (JSONObject) o;
            if (fav.getIntValue("uid") == 1 && fav.getIntValue("type_id") == 1) {
                return fav;
            }
        }
        return null;
    }

    /** The shown PhotoView of the picture browser. */
    private static View photo(View root) {
        // Depth first; a PhotoView counts only if some part of it is visible on screen, so pages
        // laid out off screen are skipped.
        if (root instanceof PhotoView && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = photo(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
