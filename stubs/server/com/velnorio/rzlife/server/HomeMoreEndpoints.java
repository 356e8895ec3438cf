package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Backend stand-in (stubs/server): screens reached from the home tab: the news list and one
 * article, and U生活 (categories, their sub-items, one item's detail).
 */
public class HomeMoreEndpoints extends Endpoints {
    static final int NEWS_PAGE_SIZE = 5;

    public HomeMoreEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/main/morenews.html", this::moreNews);
        routes.put("/article/detail.html", this::articleDetail);
        routes.put("/ulife/ulife.html", this::ulife);
        routes.put("/ulife/ulifelower.html", this::ulifeLower);
        routes.put("/ulife/detail.html", this::ulifeDetail);
    }

    /** uid, token, page → article_list: NEWS_PAGE_SIZE articles a page, newest first. */
    JSONObject moreNews(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONArray list = page(store.table("articles"), r.params.getIntValue("page"), NEWS_PAGE_SIZE);
        JSONObject data = new JSONObject();
        data.put("article_list", pick(list, "create_time", "title", "article_id"));
        return ok(data);
    }

    /** uid, token, article_id → title, create_ymd (the day of create_time), content (HTML). */
    JSONObject articleDetail(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONObject article = store.find("articles", "article_id", r.params.getIntValue("article_id"));
        if (article == null) {
            throw new Refusal("文章不存在或已删除");
        }
        JSONObject data = pick(article, "title", "content");
        data.put("create_ymd", article.getString("create_time").substring(0, 10));
        return ok(data);
    }

    /** uid, token → slides (banner), list (top categories), push_list (pushed links). */
    JSONObject ulife(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONObject data = new JSONObject();
        data.put("slides", pick(store.table("ulife_slides"), "pic", "type", "flag_id", "url"));
        data.put("list", pick(children(0), "ulife_id", "cover", "name"));
        data.put("push_list", pick(store.table("ulife_push"), "cover", "name", "url"));
        return ok(data);
    }

    /** uid, token, ulife_id (a category) → list: its sub-items. */
    JSONObject ulifeLower(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        int ulifeId = r.params.getIntValue("ulife_id");
        if (store.find("ulife", "ulife_id", ulifeId) == null) {
            throw new Refusal("该分类不存在");
        }
        JSONObject data = new JSONObject();
        data.put("list", pick(children(ulifeId), "ulife_id", "cover", "name", "vice_title"));
        return ok(data);
    }

    /** uid, token, ulife_id → cover, name, vice_title, pics, list (its links: cover, name, url). */
    JSONObject ulifeDetail(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONObject item = store.find("ulife", "ulife_id", r.params.getIntValue("ulife_id"));
        if (item == null) {
            throw new Refusal("该内容不存在");
        }
        JSONObject data = pick(item, "cover", "name", "vice_title", "pics");
        JSONArray links = item.getJSONArray("links");
        data.put("list", pick(links == null ? new JSONArray() : links, "cover", "name", "url"));
        return ok(data);
    }

    // parent_id 为 0 的是一级分类
    private JSONArray children(int parentId) {
        JSONArray out = new JSONArray();
        JSONArray all = store.table("ulife");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("parent_id") == parentId) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }
}
