/*
 * Robolectric tests of the account screens, each starting the app against the backend from
 * BackendStandIn and reading its Store to check what the app wrote or to fetch the SMS code it
 * issued. Sign-in runs through the real LoginActivity reached from Home, or beforehand with
 * Screens.signIn when a test starts on the Me tab. Success is judged by App.getConfig().getUid(),
 * which is 0 while signed out. Screens opened by a tap are built with Screens.follow.
 */
package com.velnorio.rzlife.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.ForgetPwdActivity;
import com.velnorio.rzlife.activity.LoginActivity;
import com.velnorio.rzlife.activity.RegActivity;
import com.velnorio.rzlife.activity.me.AddressActivity;
import com.velnorio.rzlife.activity.me.CollectionActivity;
import com.velnorio.rzlife.activity.me.CouponActivity;
import com.velnorio.rzlife.activity.me.FeedbackActivity;
import com.velnorio.rzlife.activity.me.HouseActivity;
import com.velnorio.rzlife.activity.me.IncomeActivity;
import com.velnorio.rzlife.activity.me.IntegralActivity;
import com.velnorio.rzlife.activity.me.OrderActivity;
import com.velnorio.rzlife.activity.shop.CartActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register, reset a forgotten password, the Me tab signed in, change the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Goes through ensureStarted on each call and returns that backend's Store, which tests read
     * for stored rows and issued SMS codes.
     */
    private static Store store() {
        return BackendStandIn.ensureStarted().getStore();
    }

    /** Home's sign-in link opens LoginActivity. */
    private static LoginActivity openLogin(MainActivity main) {
        // Waiting for a home headline makes sure Home has loaded before the sign-in link is
        // tapped; follow then builds the LoginActivity the tap started.
        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        tap(main, "登录");
        return Screens.follow(main);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view by id and idles, so the debounced click listeners take taps again. */
    private static void click(Activity activity, int id) {
        // performClick runs the listener at once; the idle then runs whatever it posted to the
        // main looper.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signInAs(LoginActivity login, String phone, String password) {
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
    }

    /**
     * Only the latest toast counts, so a later, different toast hides an earlier match.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInFromHome() {
        MainActivity main = Screens.start();
        LoginActivity login = openLogin(main);
        // The estate tile is hidden before sign-in; it is the signal checked again afterwards.
        assertFalse(main.findViewById(R.id.home_more_2).isShown());

        signInAs(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals(1, App.getConfig().getUid());
        // Home reloads as the owner of house 1: the estate tile shows, the sign-in link hides.
        waitFor(() -> main.findViewById(R.id.home_more_2).isShown());
        assertFalse(main.findViewById(R.id.toolbar_right_text).isShown());
        tap(main, "我的");
        waitFor(() -> shows(main, "张晓明"));
        // Signed in, the Me tab shows the R.id.login row, which meTabRowsAndSignOut uses to sign
        // out.
        assertTrue(main.findViewById(R.id.login).isShown());
    }

    @Test
    public void wrongPasswordStaysSignedOut() {
        LoginActivity login = openLogin(Screens.start());

        signInAs(login, "13800000001", "000000");
        waitForToast("手机号或密码错误");
        // A refused sign-in must leave the uid at 0 and the login screen open.
        assertEquals(0, App.getConfig().getUid());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneIsAsked() {
        LoginActivity login = openLogin(Screens.start());

        signInAs(login, "", "123456");
        // Checked right after the tap with no polling, so the empty field must be refused before
        // any request is made.
        assertEquals("请输入账号!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerThenSignIn() {
        LoginActivity login = openLogin(Screens.start());
        tap(login, "注册");
        RegActivity reg = Screens.follow(login);

        type(reg, R.id.phone, "13900000004");
        tap(reg, "获取验证码");
        waitForToast("验证码发送成功");
        // Read from the Store only after the send toast, by which time the backend has issued a
        // code for this phone.
        type(reg, R.id.code, store().smsCode("13900000004"));
        type(reg, R.id.password, "reg123");
        click(reg, R.id.confirm);
        waitFor(reg::isFinishing);

        signInAs(login, "13900000004", "reg123");
        waitFor(login::isFinishing);
        // The expected uid comes from the users row the registration created, not from a fixed
        // number.
        assertEquals(store().findBy("users", "phone", "13900000004").getIntValue("uid"), App.getConfig().getUid());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = openLogin(Screens.start());
        tap(login, "注册");
        RegActivity reg = Screens.follow(login);

        type(reg, R.id.phone, "13900000005");
        tap(reg, "获取验证码");
        waitForToast("验证码发送成功");
        String code = store().smsCode("13900000005");
        // Picks a code sure to differ from the issued one: 000000, or 111111 when 000000 is the
        // real code.
        type(reg, R.id.code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.password, "reg123");
        click(reg, R.id.confirm);
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        // No users row may exist for the refused phone.
        assertEquals(null, store().findBy("users", "phone", "13900000005"));
    }

    @Test
    public void resetForgottenPasswordThenSignIn() {
        LoginActivity login = openLogin(Screens.start());
        tap(login, "忘记密码");
        ForgetPwdActivity forget = Screens.follow(login);

        type(forget, R.id.phone, "13800000003");
        tap(forget, "获取验证码");
        waitForToast("验证码发送成功");
        TextView getCode = forget.findViewById(R.id.get_code);
        // After sending, the button is disabled and counts down, its text ending in S后重发.
        assertTrue(!getCode.isEnabled() && getCode.getText().toString().endsWith("S后重发"));
        type(forget, R.id.code, store().smsCode("13800000003"));
        type(forget, R.id.password, "new654");
        tap(forget, "确定");
        waitFor(forget::isFinishing);

        // The account's previous password must fail before the new one succeeds.
        signInAs(login, "13800000003", "654321");
        waitForToast("手机号或密码错误");
        signInAs(login, "13800000003", "new654");
        waitFor(login::isFinishing);
        assertEquals(3, App.getConfig().getUid());
    }

    @Test
    public void meTabRowsAndSignOut() throws Exception {
        // Signs in through the API before the activity starts, so the Me tab opens already signed
        // in.
        Screens.signIn("13800000001", "123456");
        MainActivity main = Screens.start();
        tap(main, "我的");
        waitFor(() -> shows(main, "张晓明"));

        // Pairs each Me-tab row id with the activity its click must start.
        Object[][] rows = {{R.id.house_layout, HouseActivity.class}, {R.id.order_layout, OrderActivity.class},
                {R.id.income_layout, IncomeActivity.class}, {R.id.cart_layout, CartActivity.class},
                {R.id.feedback_layout, FeedbackActivity.class}, {R.id.coupon_layout, CouponActivity.class},
                {R.id.collection_layout, CollectionActivity.class}, {R.id.address_layout, AddressActivity.class},
                {R.id.integral_layout, IntegralActivity.class}};
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            // getNextStartedActivity consumes the intent, so each row is checked on its own; a row
            // that starts nothing shows up as a null mismatch instead of a NullPointerException.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started == null ? null : started.getComponent().getClassName());
        }

        // Signing out must clear the uid, start LoginActivity with toMain set, and finish
        // MainActivity.
        click(main, R.id.login);
        assertEquals(0, App.getConfig().getUid());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("toMain", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedOutRowOpensLogin() {
        MainActivity main = Screens.start();
        tap(main, "我的");

        tap(main, "我的订单");
        // A row tapped while signed out must toast 未登录 and start LoginActivity instead of its own
        // screen.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatar() throws Exception {
        Screens.signIn("13800000001", "123456");
        MainActivity main = Screens.start();
        tap(main, "我的");
        waitFor(() -> shows(main, "张晓明"));

        click(main, R.id.avatar);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The avatar tap must start a GET_CONTENT picker for result with
        // PictureConfig.CHOOSE_REQUEST as its request code.
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);

        // The picked picture: one dark colour, unlike the server's light placeholders.
        File file = File.createTempFile("picked", ".png");
        // TYPE_INT_RGB has no alpha, so each pixel stored as 0x123456 reads back on Android as
        // opaque 0xFF123456.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, 0x123456);
            }
        }
        ImageIO.write(image, "png", file);
        // Delivers the picked file to the activity as the picker's RESULT_OK reply.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The upload counts as done once uid 1's avatar path starts with /files/; the stored bytes
        // must then equal the picked file's bytes exactly.
        waitFor(() -> store().find("users", "uid", 1).getString("avatar").startsWith("/files/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), store().file(store().find("users", "uid", 1).getString("avatar")).bytes);
        ImageView avatar = main.findViewById(R.id.avatar);
        // The ImageView shows the new picture once its centre pixel has the picked colour.
        waitFor(() -> centre(avatar.getDrawable()) == 0xFF123456);
        assertTrue(ShadowToast.showedToast("头像已修改"));

        // 上传失败时不报"头像已修改"
        ShadowToast.reset();
        // With -1 on the avatar path the test expects the network-failure toast; the same picker
        // reply is sent again.
        BackendStandIn.ensureStarted().fault("/account/avatar.html", -1);
        try {
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.ensureStarted().fault("/account/avatar.html", 0);
        }
        // Because reset cleared the earlier toasts, showedToast here sees only toasts from the
        // failed upload.
        assertFalse(ShadowToast.showedToast("头像已修改"));
    }

    private static int centre(Drawable drawable) {
        // Returns 0 for anything that is not a BitmapDrawable, null included; 0 never equals the
        // wanted colour, so waitFor keeps polling.
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
