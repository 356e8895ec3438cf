/*
 * Checks that HttpHelper's Retrofit services talk to the local backend with encrypted payloads in
 * both directions. The login body is built with EncryptUtil.encryptSce, the server's
 * getLastRequest shows both the raw ciphertext and the decrypted params, and the reply's alldata
 * is parsed as plain JSON. A second test reads the Cache-Control header of an answer. It then
 * clears the base-URL system property and builds a new HttpHelper through its private constructor
 * to see which address a service uses without it, restoring the property in a finally block.
 */
package com.velnorio.rzlife.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.entity.User;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * HttpHelper against the backend stand-in (stubs/server): the request goes out encrypted and the
 * reply's alldata comes back decrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private static final String PHONE = "13800000001";

    @Test
    public void loginIsEncryptedBothWays() throws Exception {
        // ensureStarted returns the shared server, and the assertions below read its
        // getLastRequest and getStore.
        BackendServer server = BackendStandIn.ensureStarted();
        LoginRegApi api = HttpHelper.getInstance().getService(LoginRegApi.class);

        JSONObject json = new JSONObject();
        json.put("phone", PHONE);
        json.put("password", "123456");
        Response<Result<User>> response = api.login(EncryptUtil.encryptSce(json.toJSONString())).execute();

        // 服务器收到的是密文, 解密后才是请求
        BackendServer.Request seen = server.getLastRequest();
        assertEquals("/sign/in.html", seen.path);
        // The raw alldata must not contain the phone and must not start like a JSON object. The
        // server's params, checked next, still hold the phone, which shows the server received it
        // and decrypted it.
        assertFalse(seen.alldata.contains(PHONE));
        assertFalse(seen.alldata.trim().startsWith("{"));
        assertEquals(PHONE, seen.params.getString("phone"));

        JSONObject reply = JSON.parseObject(response.body().getAlldata());
        assertEquals(1, reply.getIntValue("status"));
        JSONObject data = reply.getJSONObject("data");
        // The expected uid and display_name are read from the server's users table rather than
        // written into the test.
        JSONObject user = server.getStore().findBy("users", "phone", PHONE);
        assertEquals(user.getIntValue("uid"), data.getIntValue("uid"));
        assertEquals(user.getString("display_name"), data.getString("display_name"));
        assertTrue(data.getString("token").length() > 0);

        // Only the password changes in the same JSON object, so the refusal is caused by the
        // password alone.
        json.put("password", "wrong-password");
        reply = JSON.parseObject(api.login(EncryptUtil.encryptSce(json.toJSONString())).execute().body().getAlldata());
        assertNotEquals(1, reply.getIntValue("status"));
        assertEquals("手机号或密码错误", reply.getString("msg"));
    }

    @Test
    public void answersCarryTheCacheHeadersAndTheDefaultAddressIsHttps() throws Exception {
        BackendStandIn.ensureStarted();
        // An empty login body is enough, because only the answer's headers are checked here.
        Response<Result<User>> response = HttpHelper.getInstance().getService(LoginRegApi.class).login("").execute();
        assertTrue(response.headers().get("Cache-Control").startsWith("public, "));

        // 不设 rzlife.base_url 时用默认地址
        String set = System.clearProperty(BackendStandIn.BASE_URL_PROPERTY);
        try {
            // The private constructor is called by reflection so that a new helper reads the
            // property now that it is cleared, instead of reusing the instance getInstance
            // returns.
            Constructor<HttpHelper> create = HttpHelper.class.getDeclaredConstructor();
            create.setAccessible(true);
            HttpHelper helper = create.newInstance();
            // request() builds the call's request without executing it, so the default URL can be
            // checked with no network round trip.
            assertEquals("https://api.app.example/sign/in.html", helper.getService(LoginRegApi.class).login("").request().url().toString());
        } finally {
            System.setProperty(BackendStandIn.BASE_URL_PROPERTY, set);
        }
    }
}
