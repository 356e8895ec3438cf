package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in (stubs/server): the Me tab's delivery addresses and region picker, points
 * (balance, history, rule, listings and trades between two users), income records and favourites.
 * A listing's status: 0 on sale, 1 bought and waiting for the seller, 2 done, -1 cancelled.
 */
public class MeEndpoints extends Endpoints {
    static final int INTEGRAL_PAGE_SIZE = 10;
    static final int CONSUME_PAGE_SIZE = 5;

    static final String[] ADDRESS_KEYS = {"user_address_id", "linkman", "phone", "province_id", "province_name",
            "city_id", "city_name", "county_id", "county_name", "address", "tag", "is_default"};

    public MeEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/user/address.html", this::address);
        routes.put("/user/addresspost.html", this::addressPost);
        routes.put("/user/isdefault.html", this::isDefault);
        routes.put("/user/deladdress.html", this::delAddress);
        routes.put("/goods/sendaddress.html", this::region);
        routes.put("/integral/rule.html", this::rule);
        routes.put("/account/myscore.html", this::myScore);
        routes.put("/integral/myscore.html", this::sellList);
        routes.put("/integral/sell.html", this::sell);
        routes.put("/integral/buylist.html", this::buyList);
        routes.put("/integral/buyscore.html", this::buy);
        routes.put("/integral/detail.html", this::detail);
        routes.put("/integral/cancel.html", this::cancel);
        routes.put("/integral/buyercancel.html", this::buyerCancel);
        routes.put("/integral/confirm.html", this::confirm);
        routes.put("/integral/mybuyerscore.html", this::myBuyerScore);
        routes.put("/account/consumedetail.html", this::consumeDetail);
        routes.put("/account/myfav.html", this::myFav);
    }

    // ---- 收货地址 ----

    /** uid, token → address: the user's addresses. */
    JSONObject address(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject data = new JSONObject();
        data.put("address", pick(where(store.table("addresses"), "uid", uid), ADDRESS_KEYS));
        return ok(data);
    }

    /** The whole Address bean; address_id > 0 edits that address, else a new one is added. */
    JSONObject addressPost(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject p = r.params;
        require(p, "linkman", "请输入收货人");
        require(p, "phone", "请输入联系电话");
        require(p, "address", "请输入详细地址");
        require(p, "tag", "请输入地址标签");
        JSONObject province = store.find("provinces", "province_id", p.getIntValue("province_id"));
        JSONObject city = store.find("cities", "city_id", p.getIntValue("city_id"));
        JSONObject county = store.find("areas", "county_id", p.getIntValue("county_id"));
        if (province == null || city == null || county == null
                || city.getIntValue("province_id") != province.getIntValue("province_id")
                || county.getIntValue("city_id") != city.getIntValue("city_id")) {
            throw new Refusal("请选择地区");
        }
        JSONObject address;
        if (p.getIntValue("address_id") > 0) {
            address = ownAddress(uid, p.getIntValue("address_id"));
        } else {
            address = new JSONObject();
            address.put("uid", uid);
        }
        address.put("linkman", p.getString("linkman"));
        address.put("phone", p.getString("phone"));
        address.put("province_id", province.getIntValue("province_id"));
        address.put("province_name", province.getString("province_name"));
        address.put("city_id", city.getIntValue("city_id"));
        address.put("city_name", city.getString("city_name"));
        address.put("county_id", county.getIntValue("county_id"));
        address.put("county_name", county.getString("county_name"));
        address.put("address", p.getString("address"));
        address.put("tag", p.getString("tag"));
        address.put("is_default", p.getIntValue("is_default") == 1 ? 1 : 0);
        if (!address.containsKey("user_address_id")) {
            store.insert("addresses", "user_address_id", address);
        }
        if (address.getIntValue("is_default") == 1) {
            makeDefault(uid, address);
        }
        JSONObject data = new JSONObject();
        data.put("user_address_id", address.getIntValue("user_address_id"));
        return ok(data, "保存成功");
    }

    /** user_address_id → that address becomes the only default one. */
    JSONObject isDefault(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        makeDefault(uid, ownAddress(uid, r.params.getIntValue("user_address_id")));
        return ok(null, "设置成功");
    }

    JSONObject delAddress(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        store.table("addresses").remove(ownAddress(uid, r.params.getIntValue("user_address_id")));
        return ok(null, "删除成功");
    }

    /** province_id, city_id, county_id: provinces while no province is set, then its cities, then the city's areas. */
    JSONObject region(BackendServer.Request r) {
        JSONObject data = new JSONObject();
        if (r.params.getIntValue("province_id") < 1) {
            data.put("provinces", pick(store.table("provinces"), "province_id", "province_name"));
        } else if (r.params.getIntValue("city_id") < 1) {
            data.put("cities", pick(where(store.table("cities"), "province_id", r.params.getIntValue("province_id")), "city_id", "city_name"));
        } else {
            data.put("areas", pick(where(store.table("areas"), "city_id", r.params.getIntValue("city_id")), "county_id", "county_name"));
        }
        return ok(data);
    }

    private JSONObject ownAddress(int uid, int id) throws Refusal {
        JSONObject address = store.find("addresses", "user_address_id", id);
        if (address == null || address.getIntValue("uid") != uid) {
            throw new Refusal("地址不存在");
        }
        return address;
    }

    private void makeDefault(int uid, JSONObject address) {
        for (Object o : where(store.table("addresses"), "uid", uid)) {
            ((JSONObject) o).put("is_default", o == address ? 1 : 0);
        }
    }

    // ---- 积分 ----

    JSONObject rule(BackendServer.Request r) {
        JSONObject data = new JSONObject();
        data.put("content", store.table("integral_rule").getJSONObject(0).getString("content"));
        return ok(data);
    }

    /** uid, token → score, scores (history, newest first), seller_num / buyer_num: trades waiting for the user's confirm / for the seller. */
    JSONObject myScore(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        int uid = user.getIntValue("uid");
        int sellerNum = 0;
        int buyerNum = 0;
        for (Object o : store.table("integrals")) {
            JSONObject integral = (JSONObject) o;
            if (integral.getIntValue("status") == 1) {
                sellerNum += integral.getIntValue("seller_id") == uid ? 1 : 0;
                buyerNum += integral.getIntValue("buyer_id") == uid ? 1 : 0;
            }
        }
        JSONObject data = new JSONObject();
        data.put("score", user.getIntValue("score"));
        data.put("scores", pick(newestFirst(where(store.table("score_logs"), "uid", uid), "score_log_id"), "title", "create_time", "num"));
        data.put("seller_num", sellerNum);
        data.put("buyer_num", buyerNum);
        return ok(data);
    }

    /** page → list: the user's own listings. */
    JSONObject sellList(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject data = new JSONObject();
        data.put("list", listRows(where(store.table("integrals"), "seller_id", uid), r));
        return ok(data);
    }

    /** page → buylist: other users' listings on sale. */
    JSONObject buyList(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONArray onSale = new JSONArray();
        for (Object o : where(store.table("integrals"), "status", 0)) {
            if (((JSONObject) o).getIntValue("seller_id") != uid) {
                onSale.add(o);
            }
        }
        JSONObject data = new JSONObject();
        data.put("buylist", listRows(onSale, r));
        return ok(data);
    }

    /** page → list: the trades the user bought. */
    JSONObject myBuyerScore(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject data = new JSONObject();
        data.put("list", listRows(where(store.table("integrals"), "buyer_id", uid), r));
        return ok(data);
    }

    /** integral_num, integral_money, expire_ymd, seller_name, seller_phone → a new listing on sale. */
    JSONObject sell(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject p = r.params;
        int num;
        BigDecimal money;
        try {
            num = Integer.parseInt(p.getString("integral_num").trim());
            money = new BigDecimal(p.getString("integral_money").trim());
        } catch (RuntimeException e) {
            throw new Refusal("积分个数须为整数，金额须为数字");
        }
        if (num < 1 || money.signum() <= 0) {
            throw new Refusal("积分个数和金额须大于0");
        }
        if (num > user.getIntValue("score")) {
            throw new Refusal("积分不足");
        }
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        ymd.setLenient(false);
        try {
            ymd.parse(p.getString("expire_ymd"));
        } catch (ParseException | RuntimeException e) {
            throw new Refusal("到期时间格式错误");
        }
        require(p, "seller_name", "请输入联系人");
        require(p, "seller_phone", "请输入联系电话");
        JSONObject integral = new JSONObject();
        integral.put("seller_id", user.getIntValue("uid"));
        integral.put("seller_name", p.getString("seller_name"));
        integral.put("seller_phone", p.getString("seller_phone"));
        integral.put("integral_num", num);
        integral.put("integral_money", money);
        integral.put("expire_ymd", p.getString("expire_ymd"));
        integral.put("status", 0);
        integral.put("buyer_id", 0);
        store.insert("integrals", "integral_id", integral);
        return ok(null, "挂单成功");
    }

    /** integral_id, buyer_name, buyer_phone: a listing on sale waits for its seller's confirm. */
    JSONObject buy(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject integral = integral(r);
        if (integral.getIntValue("seller_id") == uid) {
            throw new Refusal("不能购买自己的积分");
        }
        if (integral.getIntValue("status") != 0) {
            throw new Refusal("该积分已不在售");
        }
        require(r.params, "buyer_name", "请输入联系人");
        require(r.params, "buyer_phone", "请输入联系电话");
        integral.put("buyer_id", uid);
        integral.put("buyer_name", r.params.getString("buyer_name"));
        integral.put("buyer_phone", r.params.getString("buyer_phone"));
        integral.put("status", 1);
        return ok(null, "购买成功，等待卖家确认");
    }

    JSONObject detail(BackendServer.Request r) throws Refusal {
        user(r);
        JSONObject integral = integral(r);
        JSONObject shown = pick(integral, "integral_num", "integral_money", "expire_ymd", "seller_name", "status",
                "seller_id", "buyer_id", "seller_phone");
        shown.put("integral_price", price(integral));
        shown.put("status_name", statusName(integral.getIntValue("status")));
        JSONObject data = new JSONObject();
        data.put("integral", shown);
        return ok(data);
    }

    /** The seller withdraws a listing on sale or refuses a waiting trade. */
    JSONObject cancel(BackendServer.Request r) throws Refusal {
        JSONObject integral = ownIntegral(r, "seller_id");
        if (integral.getIntValue("status") != 0 && integral.getIntValue("status") != 1) {
            throw new Refusal("当前状态不能取消");
        }
        integral.put("status", -1);
        return ok(null, "已取消");
    }

    /** The buyer steps back from a waiting trade: the listing is on sale again. */
    JSONObject buyerCancel(BackendServer.Request r) throws Refusal {
        JSONObject integral = ownIntegral(r, "buyer_id");
        if (integral.getIntValue("status") != 1) {
            throw new Refusal("当前状态不能取消");
        }
        integral.put("status", 0);
        integral.put("buyer_id", 0);
        integral.remove("buyer_name");
        integral.remove("buyer_phone");
        return ok(null, "已取消购买");
    }

    /** The seller confirms a waiting trade: the points move from the seller to the buyer. */
    JSONObject confirm(BackendServer.Request r) throws Refusal {
        JSONObject integral = ownIntegral(r, "seller_id");
        if (integral.getIntValue("status") != 1) {
            throw new Refusal("当前状态不能确认");
        }
        JSONObject seller = store.find("users", "uid", integral.getIntValue("seller_id"));
        JSONObject buyer = store.find("users", "uid", integral.getIntValue("buyer_id"));
        int num = integral.getIntValue("integral_num");
        if (seller.getIntValue("score") < num) {
            throw new Refusal("积分不足");
        }
        seller.put("score", seller.getIntValue("score") - num);
        buyer.put("score", buyer.getIntValue("score") + num);
        log(seller.getIntValue("uid"), "卖出积分", -num);
        log(buyer.getIntValue("uid"), "买入积分", num);
        integral.put("status", 2);
        return ok(null, "交易完成");
    }

    private JSONObject integral(BackendServer.Request r) throws Refusal {
        JSONObject integral = store.find("integrals", "integral_id", r.params.getIntValue("integral_id"));
        if (integral == null) {
            throw new Refusal("该交易不存在");
        }
        return integral;
    }

    /** The listing named by integral_id, when the signed-in user is its seller or buyer (roleKey). */
    private JSONObject ownIntegral(BackendServer.Request r, String roleKey) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject integral = integral(r);
        if (integral.getIntValue(roleKey) != uid) {
            throw new Refusal("无权操作该交易");
        }
        return integral;
    }

    private JSONArray listRows(JSONArray integrals, BackendServer.Request r) {
        JSONArray rows = new JSONArray();
        for (Object o : page(newestFirst(integrals, "integral_id"), r.params.getIntValue("page"), INTEGRAL_PAGE_SIZE)) {
            JSONObject integral = (JSONObject) o;
            JSONObject row = pick(integral, "integral_id", "status", "seller_name", "integral_num", "integral_money");
            row.put("status_name", statusName(integral.getIntValue("status")));
            row.put("expire_time", integral.getString("expire_ymd"));
            row.put("integral_price", price(integral));
            rows.add(row);
        }
        return rows;
    }

    private static BigDecimal price(JSONObject integral) {
        return integral.getBigDecimal("integral_money")
                .divide(BigDecimal.valueOf(integral.getIntValue("integral_num")), 2, RoundingMode.HALF_UP);
    }

    private static String statusName(int status) {
        switch (status) {
            case 0:
                return "挂单中";
            case 1:
                return "待卖家确认";
            case 2:
                return "已完成";
            default:
                return "已取消";
        }
    }

    private void log(int uid, String title, int num) {
        JSONObject log = new JSONObject();
        log.put("uid", uid);
        log.put("title", title);
        log.put("num", num);
        log.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        store.insert("score_logs", "score_log_id", log);
    }

    // ---- 收支记录、收藏 ----

    /** page → consume: the user's income and expense records, newest first, CONSUME_PAGE_SIZE a page. */
    JSONObject consumeDetail(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONArray records = newestFirst(where(store.table("consumes"), "uid", uid), "consume_id");
        JSONObject data = new JSONObject();
        data.put("consume", pick(page(records, r.params.getIntValue("page"), CONSUME_PAGE_SIZE), "ex_amount", "consume_type", "title", "time"));
        return ok(data);
    }

    /** type (1 goods) → fav: the user's favourites of that type, each with its goods' cover, title and price. */
    JSONObject myFav(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONArray fav = new JSONArray();
        for (Object o : where(store.table("favs"), "uid", uid)) {
            JSONObject f = (JSONObject) o;
            JSONObject goods = store.find("goods", "goods_id", f.getIntValue("type_id"));
            if (f.getIntValue("type") == r.params.getIntValue("type") && goods != null) {
                JSONObject row = new JSONObject();
                row.put("type_id", goods.getIntValue("goods_id"));
                row.put("pic", goods.getString("cover"));
                row.put("title", goods.getString("title"));
                row.put("price", goods.getString("price"));
                fav.add(row);
            }
        }
        JSONObject data = new JSONObject();
        data.put("fav", fav);
        return ok(data);
    }

    // ---- helpers ----

    private static JSONArray newestFirst(JSONArray records, final String idKey) {
        JSONArray out = new JSONArray();
        out.addAll(records);
        out.sort((a, b) -> ((JSONObject) b).getIntValue(idKey) - ((JSONObject) a).getIntValue(idKey));
        return out;
    }

    private static void require(JSONObject params, String key, String msg) throws Refusal {
        String value = params.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(msg);
        }
    }
}
