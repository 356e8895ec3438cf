package com.velnorio.rzlife.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 购物车里的一个商铺; store.cart_detail holds its rows (read as CartDetail).
 */
public class Cart extends Entity {
    private JSONObject store;// object 商铺及其 cart_detail

    public JSONObject getStore() {
        return store;
    }

    public void setStore(JSONObject store) {
        this.store = store;
    }
}
