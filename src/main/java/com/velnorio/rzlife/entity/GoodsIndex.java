/*
 * Holds the shop home response: a Category list and a Goods list, each filled through its setter
 * and left null, not empty, when its key is missing.
 */
package com.velnorio.rzlife.entity;

import java.util.List;

/**
 * 商城首页: 分类与商品.
 */
public class GoodsIndex extends Entity {
    private List<Category> categorys;// 分类
    private List<Goods> goods;// 商品

    public List<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<Category> categorys) {
        this.categorys = categorys;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }
}
