package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Backend stand-in (stubs/server): the home tab and its "more" lists.
 */
public class HomeEndpoints extends Endpoints {
    static final int HOME_ARTICLES = 3;
    static final int HOME_RECOMMENDS = 4;
    static final int RECOMMEND_PAGE_SIZE = 6;

    public HomeEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/main/home.html", this::home);
        routes.put("/main/moretuijian.html", this::moreTuiJian);
    }

    /** uid, token (guests send uid 0) → banners, news, recommendations, owner flag. */
    JSONObject home(BackendServer.Request r) throws Refusal {
        JSONObject user = userOrGuest(r);
        JSONObject data = new JSONObject();
        // 有房屋的业主才显示物业入口
        boolean owner = user != null && user.getJSONArray("house_ids") != null && !user.getJSONArray("house_ids").isEmpty();
        data.put("is_owner", owner ? 1 : 0);
        data.put("slides", pick(store.table("slides"), "pic", "type", "flag_id"));
        data.put("promote_list", pick(store.table("promotes"), "cover", "type", "flag_id"));
        data.put("article_list", pick(page(store.table("articles"), 1, HOME_ARTICLES), "create_time", "title", "article_id"));
        data.put("homes", pick(page(store.table("recommends"), 1, HOME_RECOMMENDS), "cover", "type", "flag_id"));
        return ok(data);
    }

    /** uid, token, page → list: the recommendations (as homes, with title), RECOMMEND_PAGE_SIZE a page. */
    JSONObject moreTuiJian(BackendServer.Request r) throws Refusal {
        userOrGuest(r);
        JSONArray list = page(store.table("recommends"), r.params.getIntValue("page"), RECOMMEND_PAGE_SIZE);
        JSONObject data = new JSONObject();
        data.put("list", pick(list, "cover", "title", "type", "flag_id"));
        return ok(data);
    }
}
