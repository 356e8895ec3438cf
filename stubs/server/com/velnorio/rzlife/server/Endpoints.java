package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Backend stand-in (stubs/server): base of the endpoint groups. Each group registers one handler
 * method per path; a handler returns the reply {"status","msg","data"} or throws Refusal, which
 * the server answers with status 0 and the refusal's message.
 */
public abstract class Endpoints {

    public interface Handler {
        JSONObject handle(BackendServer.Request r) throws Refusal;
    }

    public static class Refusal extends Exception {
        public Refusal(String msg) {
            super(msg);
        }
    }

    protected final Store store;

    protected Endpoints(Store store) {
        this.store = store;
    }

    /** Puts this group's paths into the server's map. */
    public abstract void register(Map<String, Handler> routes);

    public static JSONObject reply(int status, String msg, Object data) {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    protected static JSONObject ok(Object data) {
        return reply(1, "成功", data);
    }

    protected static JSONObject ok(Object data, String msg) {
        return reply(1, msg, data);
    }

    /** The signed-in user named by the request's uid and token, else a refusal. */
    protected JSONObject user(BackendServer.Request r) throws Refusal {
        int uid = r.params.getIntValue("uid");
        String token = r.params.getString("token");
        if (uid < 1 || token == null || token.isEmpty()) {
            throw new Refusal("请先登录");
        }
        JSONObject user = store.find("users", "uid", uid);
        if (user == null || !token.equals(user.getString("token"))) {
            throw new Refusal("登录已失效，请重新登录");
        }
        return user;
    }

    /** For calls open to guests: null when no uid is sent, else as user(). */
    protected JSONObject userOrGuest(BackendServer.Request r) throws Refusal {
        return r.params.getIntValue("uid") < 1 ? null : user(r);
    }

    /** Copies of the records holding only the given keys (the fields the app reads). */
    protected static JSONArray pick(JSONArray records, String... keys) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            out.add(pick(records.getJSONObject(i), keys));
        }
        return out;
    }

    protected static JSONObject pick(JSONObject record, String... keys) {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, record.get(key));
        }
        return out;
    }

    /** The records whose key holds this value. */
    protected static JSONArray where(JSONArray records, String key, int value) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            if (records.getJSONObject(i).getIntValue(key) == value) {
                out.add(records.getJSONObject(i));
            }
        }
        return out;
    }

    /** One page (from 1) of the records; an absent or lower page counts as 1. */
    protected static JSONArray page(JSONArray records, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < records.size() && i < from + size; i++) {
            out.add(records.get(i));
        }
        return out;
    }

    protected static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
