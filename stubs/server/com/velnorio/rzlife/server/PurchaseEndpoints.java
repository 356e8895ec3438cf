package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in (stubs/server): house purchase (estates, viewing bookings, registration),
 * loans and culture tours.
 */
public class PurchaseEndpoints extends Endpoints {
    private static final double EARTH_RADIUS_KM = 6371.0;

    public PurchaseEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/floordisc/purchase.html", this::purchase);
        routes.put("/floordisc/purchasedet.html", this::purchaseDetail);
        routes.put("/floordisc/addyuyue.html", this::addYuyue);
        routes.put("/floordisc/parameter.html", this::parameter);
        routes.put("/floordisc/addrecord.html", this::addRecord);
        routes.put("/loan/loan.html", this::loan);
        routes.put("/loan/loandet.html", this::loanDetail);
        routes.put("/scenic/list.html", this::scenicList);
        routes.put("/scenic/detail.html", this::scenicDetail);
    }

    /** uid, token, type (1 住宅 / 2 商业), lng, lat → list: that type's estates, nearest first. */
    JSONObject purchase(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        int type = r.params.getIntValue("type");
        JSONArray estates = new JSONArray();
        for (Object o : store.table("estates")) {
            if (((JSONObject) o).getIntValue("type") == type) {
                estates.add(o);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", withDistance(estates, r, "floordisc_id", "cover", "title", "content", "address"));
        return ok(data);
    }

    /** floordisc_id → the estate: gallery, album, house types, escaped HTML intro, summary. */
    JSONObject purchaseDetail(BackendServer.Request r) throws Refusal {
        JSONObject estate = estate(r);
        JSONObject data = pick(estate, "title", "address", "telephone", "lat", "lng", "slides", "pics", "huxings",
                "stage", "sell_address", "developers", "company", "open_ymd", "house_ymd", "year", "garage", "water",
                "electric", "warm", "green_rate", "volume_rate", "evil_facilities", "build_type", "house_type",
                "build_area", "floor_area");
        data.put("content", escape(estate.getString("intro")));
        return ok(data);
    }

    /** uid, token, floordisc_id, title, about_time, phone, name, huxing, sex, note → a booking. */
    JSONObject addYuyue(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject estate = estate(r);
        if (isEmpty(r, "about_time")) {
            throw new Refusal("请选择看房时间");
        }
        if (!isMobile(r.params.getString("phone"))) {
            throw new Refusal("手机号格式不正确");
        }
        if (isEmpty(r, "name")) {
            throw new Refusal("请输入姓名");
        }
        checkSex(r);
        JSONObject booking = pick(r.params, "title", "about_time", "phone", "name", "huxing", "sex", "note");
        booking.put("uid", user.getIntValue("uid"));
        booking.put("floordisc_id", estate.getIntValue("floordisc_id"));
        store.insert("appointments", "yuyue_id", booking);
        return ok(new JSONObject(), "预约成功");
    }

    /**
     * uid, token, floordisc_id → the registration form's options: the common lists, the estate's
     * house-type groups as hx_demand and its advisers.
     */
    JSONObject parameter(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONObject estate = estate(r);
        JSONObject data = new JSONObject();
        if (!store.table("register_options").isEmpty()) {
            data.putAll(store.table("register_options").getJSONObject(0));
        }
        JSONArray hx = new JSONArray();
        JSONArray groups = estate.getJSONArray("huxings");
        for (int i = 0; groups != null && i < groups.size(); i++) {
            hx.add(groups.getJSONObject(i).getString("huxing_name"));
        }
        data.put("hx_demand", hx);
        data.put("adviser", estate.getJSONArray("advisers") == null ? new JSONArray() : estate.getJSONArray("advisers"));
        return ok(data);
    }

    /** uid, token, floordisc_id and the form's fields → a registration record. */
    JSONObject addRecord(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject estate = estate(r);
        if (isEmpty(r, "name")) {
            throw new Refusal("请输入姓名");
        }
        if (!isMobile(r.params.getString("phone"))) {
            throw new Refusal("手机号格式不正确");
        }
        checkSex(r);
        JSONObject record = pick(r.params, "name", "identity", "sex", "phone", "address", "email", "family_num",
                "family_jg", "zhiye", "income", "zy_num", "medias", "budget", "purpose", "aspects", "yt_demand",
                "hx_demand", "cw_demand", "area_demand", "owner", "adviser", "notes");
        record.put("uid", user.getIntValue("uid"));
        record.put("floordisc_id", estate.getIntValue("floordisc_id"));
        store.insert("registrations", "record_id", record);
        return ok(new JSONObject(), "登记成功");
    }

    /** uid, token → list: the loan categories, each with its products (name, loan_id). */
    JSONObject loan(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONArray list = new JSONArray();
        for (Object o : store.table("loans")) {
            JSONObject category = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("name", category.getString("name"));
            item.put("item", pick(category.getJSONArray("item"), "name", "loan_id"));
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return ok(data);
    }

    /** uid, token, loan_id → cont: the product's page (HTML). */
    JSONObject loanDetail(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        String id = r.params.getString("loan_id");
        for (Object o : store.table("loans")) {
            for (Object p : ((JSONObject) o).getJSONArray("item")) {
                if (((JSONObject) p).getString("loan_id").equals(id)) {
                    return ok(pick((JSONObject) p, "cont"));
                }
            }
        }
        throw new Refusal("贷款产品不存在");
    }

    /** uid, token, lng, lat → list: the scenic spots, nearest first. */
    JSONObject scenicList(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONObject data = new JSONObject();
        data.put("list", withDistance(store.table("scenic"), r, "scenic_id", "cover", "name", "address"));
        return ok(data);
    }

    /** scenic_id → the spot: gallery, contact, times, escaped HTML intro and its goods. */
    JSONObject scenicDetail(BackendServer.Request r) throws Refusal {
        JSONObject spot = store.find("scenic", "scenic_id", r.params.getIntValue("scenic_id"));
        if (spot == null) {
            throw new Refusal("景点不存在");
        }
        JSONObject data = pick(spot, "pics", "name", "address", "iphone", "policy", "open_time", "suggested_time", "lat", "lng");
        data.put("introduce", escape(spot.getString("introduce")));
        JSONArray goods = new JSONArray();
        JSONArray ids = spot.getJSONArray("goods_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject g = store.find("goods", "goods_id", ids.getIntValue(i));
            if (g != null) {
                goods.add(pick(g, "goods_id", "title", "description", "price", "base_price"));
            }
        }
        data.put("goods", goods);
        return ok(data);
    }

    private JSONObject estate(BackendServer.Request r) throws Refusal {
        JSONObject estate = store.find("estates", "floordisc_id", r.params.getIntValue("floordisc_id"));
        if (estate == null) {
            throw new Refusal("楼盘不存在");
        }
        return estate;
    }

    private static void checkSex(BackendServer.Request r) throws Refusal {
        int sex = r.params.getIntValue("sex");
        if (sex != 1 && sex != 2) {
            throw new Refusal("请选择性别");
        }
    }

    private static boolean isEmpty(BackendServer.Request r, String key) {
        String value = r.params.getString(key);
        return value == null || value.trim().isEmpty();
    }

    /** The records' keys plus distance (km, 2 decimals) from the request's lng/lat, nearest first. */
    private static JSONArray withDistance(JSONArray records, BackendServer.Request r, String... keys) {
        double lng = r.params.getDoubleValue("lng");
        double lat = r.params.getDoubleValue("lat");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            JSONObject row = pick(record, keys);
            row.put("km", distanceKm(lat, lng, record.getDoubleValue("lat"), record.getDoubleValue("lng")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(row -> row.getDoubleValue("km")));
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            row.put("distance", String.format(Locale.ROOT, "%.2f", (Double) row.remove("km")));
            out.add(row);
        }
        return out;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    /** HTML-escaped text, as the backend sends its rich-text fields (the app unescapes them). */
    private static String escape(String html) {
        return html == null ? "" : html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
