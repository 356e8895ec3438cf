package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in (stubs/server): the shop. Goods by category, goods detail (specs from
 * goods_items, vouchers of the goods' store), favourites, the category tree and the cart.
 */
public class ShopEndpoints extends Endpoints {

    public ShopEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/goods/index.html", this::goodsIndex);
        routes.put("/goods/goodsdetail.html", shop(this::goodsDetail));
        routes.put("/goods/fav.html", this::fav);
        routes.put("/category/index.html", this::categoryIndex);
        routes.put("/cart/index.html", shop(this::cartIndex));
        routes.put("/cart/add.html", shop(this::cartAdd));
        routes.put("/cart/changenum.html", shop(this::changeNum));
        routes.put("/cart/delete.html", shop(this::cartDelete));
    }

    /** The goods detail and cart screens take only status -2 as a refusal, so these answer it with -2. */
    static Handler shop(Handler handler) {
        return r -> {
            try {
                return handler.handle(r);
            } catch (Refusal refusal) {
                return reply(-2, refusal.getMessage(), null);
            }
        };
    }

    /** uid, token → categorys ("全部" with id 0, then the first-level categories) and all goods. */
    JSONObject goodsIndex(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONArray categories = new JSONArray();
        JSONObject all = new JSONObject();
        all.put("category_id", 0);
        all.put("name", "全部");
        categories.add(all);
        categories.addAll(pick(children(0), "category_id", "name"));
        JSONObject data = new JSONObject();
        data.put("categorys", categories);
        data.put("goods", pick(store.table("goods"), "goods_id", "category_id", "cover", "title", "price", "base_price"));
        return ok(data);
    }

    /** uid, token → category_first and, keyed by each first-level id, its groups with their categories. */
    JSONObject categoryIndex(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONArray first = children(0);
        JSONObject second = new JSONObject();
        for (int i = 0; i < first.size(); i++) {
            JSONArray groups = children(first.getJSONObject(i).getIntValue("category_id"));
            JSONArray out = new JSONArray();
            for (int j = 0; j < groups.size(); j++) {
                JSONObject group = pick(groups.getJSONObject(j), "category_id", "name");
                group.put("list", pick(children(group.getIntValue("category_id")), "category_id", "name", "cover"));
                out.add(group);
            }
            second.put(String.valueOf(first.getJSONObject(i).getIntValue("category_id")), out);
        }
        JSONObject data = new JSONObject();
        data.put("category_first", pick(first, "category_id", "name", "cover"));
        data.put("category_second", second);
        return ok(data);
    }

    /**
     * uid, token (guests send uid 0), goods_id, item_id (0: the first spec), goods_num → the goods
     * with the chosen spec; each view counts towards view_num.
     */
    JSONObject goodsDetail(BackendServer.Request r) throws Refusal {
        JSONObject user = userOrGuest(r);
        JSONObject goods = goods(r.params.getIntValue("goods_id"));
        JSONArray items = items(goods.getIntValue("goods_id"));
        if (items.isEmpty()) {
            throw new Refusal("该商品暂无可售规格");
        }
        int itemId = r.params.getIntValue("item_id");
        JSONObject item = itemId == 0 ? items.getJSONObject(0) : item(goods, itemId);
        goods.put("view_num", goods.getIntValue("view_num") + 1);

        JSONObject data = new JSONObject();
        boolean video = goods.getString("video_url") != null && !goods.getString("video_url").isEmpty();
        data.put("is_videl", video ? 1 : 0);
        data.put("video_url", goods.getString("video_url"));
        data.put("video_cover", goods.getString("video_cover"));
        JSONArray covers = goods.getJSONArray("covers");
        if (covers == null) {
            covers = new JSONArray();
            covers.add(goods.getString("cover"));
        }
        data.put("covers", covers);
        data.put("is_fav", user != null && favourite(user.getIntValue("uid"), goods.getIntValue("goods_id")) != null ? 1 : 0);
        data.put("goods", pick(goods, "title", "base_price", "view_num"));
        JSONObject selected = pick(item, "price", "attr_item_name", "item_id", "item_cover");
        selected.put("goods_num", Math.max(1, r.params.getIntValue("goods_num")));
        data.put("item", selected);
        data.put("address", goods.getString("address"));
        data.put("content", goods.getString("content"));
        JSONArray vouchers = new JSONArray();
        for (Object o : store.table("vouchers")) {
            if (((JSONObject) o).getIntValue("store_id") == goods.getIntValue("store_id")) {
                vouchers.add(pick((JSONObject) o, "store_voucher_id", "title"));
            }
        }
        data.put("voucher", vouchers);
        // 规格分组: 按 item_group_id 归并
        Map<Integer, JSONObject> groups = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject one = items.getJSONObject(i);
            JSONObject group = groups.get(one.getIntValue("item_group_id"));
            if (group == null) {
                group = pick(one, "item_group_id", "group_name");
                group.put("item_attr", new JSONArray());
                groups.put(one.getIntValue("item_group_id"), group);
            }
            group.getJSONArray("item_attr").add(pick(one, "item_id", "attr_item_name"));
        }
        data.put("group", new JSONArray(new ArrayList<Object>(groups.values())));
        JSONObject shop = new JSONObject();
        shop.put("store_id", goods.getIntValue("store_id"));
        data.put("store", shop);
        return ok(data);
    }

    /** uid, token, id (goods_id), type 1 → adds the goods to the favourites, or removes it when there. */
    JSONObject fav(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        int goodsId = goods(r.params.getIntValue("id")).getIntValue("goods_id");
        if (r.params.getIntValue("type") != 1) {
            throw new Refusal("收藏类型错误");
        }
        JSONObject fav = favourite(uid, goodsId);
        if (fav != null) {
            store.table("favs").remove(fav);
            return ok(new JSONObject(), "已取消收藏");
        }
        fav = new JSONObject();
        fav.put("uid", uid);
        fav.put("type", 1);
        fav.put("type_id", goodsId);
        store.insert("favs", "fav_id", fav);
        return ok(new JSONObject(), "收藏成功");
    }

    /** uid, token → cart: the user's rows grouped by the goods' store. */
    JSONObject cartIndex(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        Map<Integer, JSONArray> byStore = new LinkedHashMap<>();
        for (Object o : store.table("carts")) {
            JSONObject cart = (JSONObject) o;
            if (cart.getIntValue("uid") != uid) {
                continue;
            }
            JSONObject goods = store.find("goods", "goods_id", cart.getIntValue("goods_id"));
            JSONObject item = store.find("goods_items", "item_id", cart.getIntValue("item_id"));
            JSONObject row = pick(cart, "cart_id", "goods_id", "num");
            row.put("title", goods.getString("title"));
            row.put("cover", item.getString("item_cover"));
            row.put("colorid", item.getString("group_name"));
            row.put("item_name", item.getString("attr_item_name"));
            row.put("price", item.getDoubleValue("price"));
            byStore.computeIfAbsent(goods.getIntValue("store_id"), k -> new JSONArray()).add(row);
        }
        JSONArray carts = new JSONArray();
        for (Map.Entry<Integer, JSONArray> entry : byStore.entrySet()) {
            JSONObject shop = new JSONObject();
            shop.put("store_id", entry.getKey());
            JSONObject record = store.find("stores", "store_id", entry.getKey());
            shop.put("title", record == null ? "" : record.getString("title"));
            shop.put("cart_detail", entry.getValue());
            JSONObject cart = new JSONObject();
            cart.put("store", shop);
            carts.add(cart);
        }
        JSONObject data = new JSONObject();
        data.put("cart", carts);
        return ok(data);
    }

    /** uid, token, id (goods_id), item_id, num → adds to the user's row of that spec, or a new row. */
    JSONObject cartAdd(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONObject goods = goods(r.params.getIntValue("id"));
        JSONObject item = item(goods, r.params.getIntValue("item_id"));
        int num = r.params.getIntValue("num");
        if (num < 1) {
            throw new Refusal("购买数量至少为1");
        }
        for (Object o : store.table("carts")) {
            JSONObject cart = (JSONObject) o;
            if (cart.getIntValue("uid") == uid && cart.getIntValue("item_id") == item.getIntValue("item_id")) {
                cart.put("num", cart.getIntValue("num") + num);
                return ok(pick(cart, "cart_id", "num"), "已加入购物车");
            }
        }
        JSONObject cart = new JSONObject();
        cart.put("uid", uid);
        cart.put("goods_id", goods.getIntValue("goods_id"));
        cart.put("item_id", item.getIntValue("item_id"));
        cart.put("num", num);
        store.insert("carts", "cart_id", cart);
        return ok(pick(cart, "cart_id", "num"), "已加入购物车");
    }

    /** uid, token, cart_id, num (at least 1) → the row's new quantity. */
    JSONObject changeNum(BackendServer.Request r) throws Refusal {
        JSONObject cart = cart(user(r).getIntValue("uid"), r.params.getIntValue("cart_id"));
        int num = r.params.getIntValue("num");
        if (num < 1) {
            throw new Refusal("购买数量至少为1");
        }
        cart.put("num", num);
        return ok(pick(cart, "cart_id", "num"));
    }

    /** uid, token, carts_id [cart_id...] → removes those rows of the user's cart. */
    JSONObject cartDelete(BackendServer.Request r) throws Refusal {
        int uid = user(r).getIntValue("uid");
        JSONArray ids = r.params.getJSONArray("carts_id");
        if (ids == null || ids.isEmpty()) {
            throw new Refusal("请选择要删除的商品");
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            rows.add(cart(uid, ids.getIntValue(i)));
        }
        store.table("carts").removeAll(rows);
        return ok(new JSONObject(), "已删除");
    }

    private JSONObject goods(int goodsId) throws Refusal {
        JSONObject goods = store.find("goods", "goods_id", goodsId);
        if (goods == null) {
            throw new Refusal("商品不存在或已下架");
        }
        return goods;
    }

    /** The goods' specs in seed order. */
    private JSONArray items(int goodsId) {
        JSONArray items = new JSONArray();
        for (Object o : store.table("goods_items")) {
            if (((JSONObject) o).getIntValue("goods_id") == goodsId) {
                items.add(o);
            }
        }
        return items;
    }

    private JSONObject item(JSONObject goods, int itemId) throws Refusal {
        JSONObject item = store.find("goods_items", "item_id", itemId);
        if (item == null || item.getIntValue("goods_id") != goods.getIntValue("goods_id")) {
            throw new Refusal("请选择颜色规格");
        }
        return item;
    }

    private JSONObject cart(int uid, int cartId) throws Refusal {
        JSONObject cart = store.find("carts", "cart_id", cartId);
        if (cart == null || cart.getIntValue("uid") != uid) {
            throw new Refusal("购物车中没有该商品");
        }
        return cart;
    }

    private JSONObject favourite(int uid, int goodsId) {
        for (Object o : store.table("favs")) {
            JSONObject fav = (JSONObject) o;
            if (fav.getIntValue("uid") == uid && fav.getIntValue("type") == 1 && fav.getIntValue("type_id") == goodsId) {
                return fav;
            }
        }
        return null;
    }

    /** Categories under parent_id (0: the first level), in seed order. */
    private JSONArray children(int parentId) {
        JSONArray out = new JSONArray();
        for (Object o : store.table("shop_categories")) {
            if (((JSONObject) o).getIntValue("parent_id") == parentId) {
                out.add(o);
            }
        }
        return out;
    }
}
