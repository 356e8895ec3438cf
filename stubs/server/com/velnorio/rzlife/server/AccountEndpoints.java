package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Backend stand-in (stubs/server): sign-in, sign-up, password reset, SMS codes and the account's
 * profile and avatar.
 */
public class AccountEndpoints extends Endpoints {

    public AccountEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/sign/in.html", this::signIn);
        routes.put("/sign/up.html", this::signUp);
        routes.put("/sign/findpassword.html", this::findPassword);
        routes.put("/comm/phonecode.html", this::phoneCode);
        routes.put("/account/myinfo.html", this::myInfo);
        routes.put("/account/avatar.html", this::avatar);
    }

    // 登录用户: uid, token, display_name, avatar
    private static JSONObject signedIn(JSONObject user) {
        return pick(user, "uid", "token", "display_name", "avatar");
    }

    /** phone, password → a new token. */
    JSONObject signIn(BackendServer.Request r) throws Refusal {
        JSONObject user = store.findBy("users", "phone", r.params.getString("phone"));
        if (user == null || !user.getString("password").equals(r.params.getString("password"))) {
            throw new Refusal("手机号或密码错误");
        }
        user.put("token", store.newToken());
        return ok(signedIn(user), "登录成功");
    }

    /** phone, validation_code, password → a new user, signed in. */
    JSONObject signUp(BackendServer.Request r) throws Refusal {
        String phone = r.params.getString("phone");
        if (!isMobile(phone)) {
            throw new Refusal("手机号格式不正确");
        }
        if (store.findBy("users", "phone", phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        String password = checkPassword(r);
        checkCode(phone, r);
        JSONObject user = new JSONObject();
        user.put("phone", phone);
        user.put("password", password);
        user.put("display_name", "用户" + phone.substring(phone.length() - 4));
        user.put("avatar", "");
        user.put("house_ids", new JSONArray());
        user.put("token", store.newToken());
        store.insert("users", "uid", user);
        return ok(signedIn(user), "注册成功");
    }

    /** phone, validation_code, password → the new password. */
    JSONObject findPassword(BackendServer.Request r) throws Refusal {
        String phone = r.params.getString("phone");
        JSONObject user = store.findBy("users", "phone", phone);
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        String password = checkPassword(r);
        checkCode(phone, r);
        user.put("password", password);
        return ok(null, "密码已重置");
    }

    /** phone, type ("find_password" needs a registered phone; other types are for sign-up). */
    JSONObject phoneCode(BackendServer.Request r) throws Refusal {
        String phone = r.params.getString("phone");
        if (!isMobile(phone)) {
            throw new Refusal("手机号格式不正确");
        }
        boolean registered = store.findBy("users", "phone", phone) != null;
        if ("find_password".equals(r.params.getString("type"))) {
            if (!registered) {
                throw new Refusal("该手机号未注册");
            }
        } else if (registered) {
            throw new Refusal("该手机号已注册");
        }
        store.newSmsCode(phone);
        return ok(null, "验证码已发送");
    }

    JSONObject myInfo(BackendServer.Request r) throws Refusal {
        return ok(pick(user(r), "display_name", "avatar"));
    }

    /** Multipart: alldata {uid, token} and one image part; the image becomes the avatar. */
    JSONObject avatar(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        if (r.files.isEmpty()) {
            throw new Refusal("请选择图片");
        }
        BackendServer.Part image = r.files.values().iterator().next();
        String name = image.filename == null ? "" : image.filename;
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "png";
        user.put("avatar", store.addFile("avatar_" + user.getIntValue("uid"), extension, image.contentType, image.bytes));
        return ok(new JSONObject(), "头像已修改");
    }

    private static String checkPassword(BackendServer.Request r) throws Refusal {
        String password = r.params.getString("password");
        if (password == null || password.length() < 6) {
            throw new Refusal("密码至少6位");
        }
        return password;
    }

    private void checkCode(String phone, BackendServer.Request r) throws Refusal {
        if (store.smsCode(phone) == null) {
            throw new Refusal("请先获取验证码");
        }
        if (!store.useSmsCode(phone, r.params.getString("validation_code"))) {
            throw new Refusal("验证码错误");
        }
    }
}
