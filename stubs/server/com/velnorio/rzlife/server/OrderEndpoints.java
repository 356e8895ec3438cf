package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeSet;

/**
 * Backend stand-in (stubs/server): orders. Buy now creates an order (status 0) with one line;
 * confirm sets its address; balance (pay_type 3) and points (4) pay it from the user's record when
 * enough (status 1); Alipay (1) and WeChat (2) only answer the pay data for the payment SDKs, so the
 * order stays unpaid. Then: cancel (0 → -1), confirm receipt (1/2 → 3), review (3 → 4), refund
 * (marks the line and the order is_refund). Statuses: -1 cancelled, 0 new, 1 paid, 2 shipped,
 * 3 received, 4 done.
 */
public class OrderEndpoints extends Endpoints {
    static final int ORDER_PAGE_SIZE = 5;
    /** Points that pay one yuan (pay_type 4). */
    static final int POINTS_PER_RMB = 10;
    /** App id sent in WeChat pay data (the stand-in's own; no WeChat merchant behind it). */
    static final String WECHAT_APP_ID = "wx_stand_in";

    private final SecureRandom random = new SecureRandom();

    public OrderEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/order/create.html", this::create);
        routes.put("/order/orderdetail.html", this::orderDetail);
        routes.put("/order/confirm.html", this::confirm);
        routes.put("/order/checkoutstand.html", this::checkOutstand);
        routes.put("/order/pay.html", this::pay);
        routes.put("/order/myorder.html", this::myOrder);
        routes.put("/order/cancelorder.html", this::cancel);
        routes.put("/order/ensureget.html", this::ensureGet);
        routes.put("/order/orderinfo.html", this::orderInfo);
        routes.put("/order/review.html", this::review);
        routes.put("/order/orderrefund.html", this::orderRefund);
        routes.put("/order/refundpost.html", this::refundPost);
    }

    /** uid, token, goods_id, item_id, num, store_id, type → order_id of a new order for that spec. */
    JSONObject create(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject goods = store.find("goods", "goods_id", r.params.getIntValue("goods_id"));
        if (goods == null) {
            throw new Refusal("商品不存在或已下架");
        }
        JSONObject item = store.find("goods_items", "item_id", r.params.getIntValue("item_id"));
        if (item == null || item.getIntValue("goods_id") != goods.getIntValue("goods_id")) {
            throw new Refusal("请选择颜色规格");
        }
        int num = r.params.getIntValue("num");
        if (num < 1) {
            throw new Refusal("购买数量至少为1");
        }
        JSONObject shop = store.find("stores", "store_id", goods.getIntValue("store_id"));
        double total = money(item.getDoubleValue("price") * num);
        double freight = shop == null ? 0 : shop.getDoubleValue("freight");
        JSONObject order = new JSONObject();
        order.put("uid", uid);
        order.put("status", 0);
        order.put("store_id", goods.getIntValue("store_id"));
        order.put("total_amount_rmb", total);
        order.put("freight", freight);
        order.put("voucher_amount", 0);
        order.put("pay_amount_rmb", money(total + freight));
        order.put("is_refund", 0);
        order.put("user_address_id", 0);
        order.put("contact", "");
        order.put("phone", "");
        order.put("address", "");
        order.put("create_ymd", LocalDate.now().toString());
        order.put("pay_type", 0);
        int orderId = store.insert("orders", "order_id", order);
        order.put("ordernum", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", orderId));

        JSONObject line = new JSONObject();
        line.put("order_id", orderId);
        line.put("goods_id", goods.getIntValue("goods_id"));
        line.put("item_id", item.getIntValue("item_id"));
        line.put("title", goods.getString("title"));
        line.put("pic", item.getString("item_cover"));
        line.put("num", num);
        line.put("unit_price_rmb", item.getDoubleValue("price"));
        line.put("total_amount_rmb", total);
        line.put("is_refund", 0);
        line.put("is_review", 0);
        store.insert("order_items", "order_item_id", line);
        return ok(pick(order, "order_id"), "下单成功");
    }

    /** uid, token, order_id → the user's default address, the lines and the amounts. */
    JSONObject orderDetail(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject order = order(user, r.params.getIntValue("order_id"));
        JSONObject data = pick(order, "total_amount_rmb", "freight", "pay_amount_rmb");
        for (Object o : store.table("addresses")) {
            JSONObject address = (JSONObject) o;
            if (address.getIntValue("uid") == user.getIntValue("uid") && address.getIntValue("is_default") == 1) {
                data.put("default_address", pick(address, MeEndpoints.ADDRESS_KEYS));
            }
        }
        data.put("items", pick(lines(order), "pic", "title", "num", "total_amount_rmb"));
        return ok(data);
    }

    /** uid, token, order_id, user_address_id → the new order is sent to that address of the user. */
    JSONObject confirm(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject order = unpaid(order(user, r.params.getIntValue("order_id")));
        JSONObject address = store.find("addresses", "user_address_id", r.params.getIntValue("user_address_id"));
        if (address == null || address.getIntValue("uid") != user.getIntValue("uid")) {
            throw new Refusal("请选择收货地址");
        }
        order.put("user_address_id", address.getIntValue("user_address_id"));
        order.put("contact", address.getString("linkman"));
        order.put("phone", address.getString("phone"));
        order.put("address", address.getString("province_name") + address.getString("city_name")
                + address.getString("county_name") + address.getString("address"));
        return ok(pick(order, "order_id"), "订单已提交");
    }

    /** uid, token, order_id → title, pay_amount_rmb and the user's balance (usable_rmb). */
    JSONObject checkOutstand(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject order = unpaid(order(user, r.params.getIntValue("order_id")));
        JSONObject data = new JSONObject();
        data.put("title", title(order));
        data.put("pay_amount_rmb", order.getDoubleValue("pay_amount_rmb"));
        data.put("usable_rmb", user.getDoubleValue("balance"));
        return ok(data);
    }

    /**
     * uid, token, order_id, pay_type → 3 and 4 pay the order from the user's balance or points when
     * enough; 1 and 2 answer paydata.appPayRequest for the payment SDKs and leave the order unpaid.
     */
    JSONObject pay(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject order = unpaid(order(user, r.params.getIntValue("order_id")));
        if (order.getIntValue("user_address_id") < 1) {
            throw new Refusal("请先确认收货地址");
        }
        BigDecimal amount = BigDecimal.valueOf(order.getDoubleValue("pay_amount_rmb"));
        int payType = r.params.getIntValue("pay_type");
        JSONObject data = new JSONObject();
        switch (payType) {
            case 1: {
                JSONObject request = new JSONObject();
                request.put("order_no", order.getString("ordernum"));
                request.put("amount", amount.doubleValue());
                request.put("subject", title(order));
                JSONObject paydata = new JSONObject();
                paydata.put("errCode", "SUCCESS");
                paydata.put("appPayRequest", request);
                data.put("paydata", paydata);
                return ok(data, "请在支付宝完成支付");
            }
            case 2: {
                JSONObject request = new JSONObject();
                request.put("appid", WECHAT_APP_ID);
                request.put("partnerid", "stand-in-" + order.getIntValue("store_id"));
                request.put("prepayid", "prepay_" + order.getString("ordernum"));
                request.put("noncestr", Long.toHexString(random.nextLong()));
                request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat Pay expects app pay requests to be signed with a merchant key, but this
                // stub takes a plain SHA-256 of the fields with no key, so WeChat would not accept
                // this request for a real payment.
                request.put("sign", sign(request));
                JSONObject paydata = new JSONObject();
                paydata.put("appPayRequest", request);
                data.put("paydata", paydata);
                return ok(data, "请在微信完成支付");
            }
            case 3: {
                BigDecimal balance = BigDecimal.valueOf(user.getDoubleValue("balance"));
                if (balance.compareTo(amount) < 0) {
                    throw new Refusal("余额不足，可用余额 " + balance.setScale(2, RoundingMode.HALF_UP) + " 元");
                }
                user.put("balance", balance.subtract(amount).doubleValue());
                break;
            }
            case 4: {
                int points = amount.multiply(BigDecimal.valueOf(POINTS_PER_RMB)).setScale(0, RoundingMode.CEILING).intValue();
                if (user.getIntValue("score") < points) {
                    throw new Refusal("积分不足，需要 " + points + " 积分");
                }
                user.put("score", user.getIntValue("score") - points);
                break;
            }
            default:
                throw new Refusal("请选择支付方式");
        }
        order.put("status", 1);
        order.put("pay_type", payType);
        order.put("pay_time", LocalDateTime.now().toString());
        return ok(data, "支付成功");
    }

    /** uid, token, type (1 all, 2 new, 3 paid or shipped, 4 received, 5 done), page → orders, newest first. */
    JSONObject myOrder(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        int type = r.params.getIntValue("type");
        if (type < 1 || type > 5) {
            throw new Refusal("订单类型错误");
        }
        JSONArray mine = new JSONArray();
        JSONArray orders = store.table("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            int status = order.getIntValue("status");
            boolean wanted = type == 1 || type == 2 && status == 0 || type == 3 && (status == 1 || status == 2)
                    || type == 4 && status == 3 || type == 5 && status == 4;
            if (order.getIntValue("uid") == uid && wanted) {
                mine.add(order);
            }
        }
        JSONArray list = new JSONArray();
        for (Object o : page(mine, r.params.getIntValue("page"), ORDER_PAGE_SIZE)) {
            JSONObject order = pick((JSONObject) o, "order_id", "ordernum", "status", "total_amount_rmb", "is_refund");
            order.put("items", pick(lines((JSONObject) o), "pic", "title", "num", "total_amount_rmb"));
            list.add(order);
        }
        JSONObject data = new JSONObject();
        data.put("orders", list);
        return ok(data);
    }

    /** uid, token, order_id → a new (unpaid) order is cancelled. */
    JSONObject cancel(BackendServer.Request r) throws Refusal {
        JSONObject order = order(user(r), r.params.getIntValue("order_id"));
        if (order.getIntValue("status") != 0) {
            throw new Refusal("只有待支付的订单可以取消");
        }
        order.put("status", -1);
        order.put("cancel_time", LocalDateTime.now().toString());
        return ok(new JSONObject(), "已取消订单");
    }

    /** uid, token, order_id → a paid or shipped order is received. */
    JSONObject ensureGet(BackendServer.Request r) throws Refusal {
        JSONObject order = order(user(r), r.params.getIntValue("order_id"));
        if (order.getIntValue("status") != 1 && order.getIntValue("status") != 2) {
            throw new Refusal("该订单当前不能确认收货");
        }
        order.put("status", 3);
        return ok(new JSONObject(), "已确认收货");
    }

    /** uid, token, order_id → order, order_item, amounts and, once paid, the pick-up QR code image. */
    JSONObject orderInfo(BackendServer.Request r) throws Refusal {
        JSONObject order = order(user(r), r.params.getIntValue("order_id"));
        JSONObject data = new JSONObject();
        data.put("order", pick(order, "status", "ordernum", "contact", "phone", "address", "create_ymd"));
        data.put("order_item", pick(lines(order), "pic", "title", "total_amount_rmb", "num"));
        data.put("qrcode", order.getIntValue("status") > 0 ? "/img/qrcode_" + order.getString("ordernum") + ".png" : "");
        data.put("total_amount_rmb", order.getDoubleValue("total_amount_rmb"));
        data.put("freight_fee", order.getDoubleValue("freight"));
        data.put("voucher_amount", order.getDoubleValue("voucher_amount"));
        data.put("pay_total_amount", order.getDoubleValue("pay_amount_rmb"));
        return ok(data);
    }

    /**
     * uid, token, order_id, order_item_id (0: every line), comment_score, content, cover [paths] →
     * the lines are reviewed; a received order whose lines are all reviewed is done.
     */
    JSONObject review(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject order = order(user, r.params.getIntValue("order_id"));
        if (order.getIntValue("status") != 3) {
            throw new Refusal("该订单当前不能评价");
        }
        String content = r.params.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请填写评价内容");
        }
        float score = r.params.getFloatValue("comment_score");
        if (score < 0 || score > 5) {
            throw new Refusal("评分应在0到5之间");
        }
        int itemId = r.params.getIntValue("order_item_id");
        JSONArray lines = lines(order);
        boolean allReviewed = true;
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (itemId == 0 || line.getIntValue("order_item_id") == itemId) {
                found = true;
                JSONObject review = new JSONObject();
                review.put("uid", user.getIntValue("uid"));
                review.put("display_name", user.getString("display_name"));
                review.put("avatar", user.getString("avatar"));
                review.put("order_id", order.getIntValue("order_id"));
                review.put("order_item_id", line.getIntValue("order_item_id"));
                review.put("goods_id", line.getIntValue("goods_id"));
                review.put("goods_score", score);
                review.put("content", content.trim());
                review.put("pic_attr", r.params.getJSONArray("cover") == null ? new JSONArray() : r.params.getJSONArray("cover"));
                store.insert("reviews", "review_id", review);
                line.put("is_review", 1);
            }
            allReviewed &= line.getIntValue("is_review") == 1;
        }
        if (!found) {
            throw new Refusal("订单中没有该商品");
        }
        if (allReviewed) {
            order.put("status", 4);
        }
        return ok(new JSONObject(), "评价成功");
    }

    /** uid, token, order_id → order.title and the lines (order_item_id, unit_price_rmb) of a received order. */
    JSONObject orderRefund(BackendServer.Request r) throws Refusal {
        JSONObject order = refundable(order(user(r), r.params.getIntValue("order_id")));
        JSONObject data = new JSONObject();
        JSONObject head = pick(order, "order_id", "ordernum");
        head.put("title", title(order));
        data.put("order", head);
        data.put("order_item", pick(lines(order), "order_item_id", "title", "num", "unit_price_rmb"));
        return ok(data);
    }

    /** uid, token, order_item_id, num, refund_reason, pic_attr [paths] → a refund request for that line. */
    JSONObject refundPost(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject line = store.find("order_items", "order_item_id", r.params.getIntValue("order_item_id"));
        if (line == null) {
            throw new Refusal("订单中没有该商品");
        }
        JSONObject order = refundable(order(user, line.getIntValue("order_id")));
        if (line.getIntValue("is_refund") == 1) {
            throw new Refusal("该商品已申请退货");
        }
        int num = r.params.getIntValue("num");
        if (num < 1 || num > line.getIntValue("num")) {
            throw new Refusal("退货数量应在1到" + line.getIntValue("num") + "之间");
        }
        String reason = r.params.getString("refund_reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw new Refusal("请填写退换原因");
        }
        JSONObject refund = new JSONObject();
        refund.put("uid", user.getIntValue("uid"));
        refund.put("order_id", order.getIntValue("order_id"));
        refund.put("order_item_id", line.getIntValue("order_item_id"));
        refund.put("num", num);
        refund.put("refund_reason", reason.trim());
        refund.put("pic_attr", r.params.getJSONArray("pic_attr") == null ? new JSONArray() : r.params.getJSONArray("pic_attr"));
        refund.put("status", 0);
        store.insert("refunds", "refund_id", refund);
        line.put("is_refund", 1);
        order.put("is_refund", 1);
        return ok(new JSONObject(), "退货申请已提交");
    }

    /** The user's order, else a refusal. */
    private JSONObject order(JSONObject user, int orderId) throws Refusal {
        JSONObject order = store.find("orders", "order_id", orderId);
        if (order == null || order.getIntValue("uid") != user.getIntValue("uid")) {
            throw new Refusal("订单不存在");
        }
        return order;
    }

    private static JSONObject unpaid(JSONObject order) throws Refusal {
        if (order.getIntValue("status") != 0) {
            throw new Refusal("订单已支付或已取消");
        }
        return order;
    }

    private static JSONObject refundable(JSONObject order) throws Refusal {
        if (order.getIntValue("status") != 3 && order.getIntValue("status") != 4) {
            throw new Refusal("该订单不能申请退货");
        }
        return order;
    }

    private JSONArray lines(JSONObject order) {
        JSONArray lines = new JSONArray();
        for (Object o : store.table("order_items")) {
            if (((JSONObject) o).getIntValue("order_id") == order.getIntValue("order_id")) {
                lines.add(o);
            }
        }
        return lines;
    }

    /** The first line's title, with the count of lines when there are more. */
    private String title(JSONObject order) {
        JSONArray lines = lines(order);
        if (lines.isEmpty()) {
            return order.getString("ordernum");
        }
        String title = lines.getJSONObject(0).getString("title");
        return lines.size() > 1 ? title + " 等" + lines.size() + "件" : title;
    }

    private static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** SHA-256 over the pay data's fields in key order. */
    private static String sign(JSONObject request) {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(request.keySet())) {
            text.append(key).append('=').append(request.getString(key)).append('&');
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
