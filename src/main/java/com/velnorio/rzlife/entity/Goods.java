/*
 * Holds one product list entry as a fastjson bean, used as the goods field of GoodsDetail and in
 * the goods list of GoodsIndex. The fields are private and reached only through their
 * getter/setter pairs, and an absent key leaves numbers at 0 and strings null.
 */
package com.velnorio.rzlife.entity;

/**
 * 商品.
 */
public class Goods extends Entity {
    private int goods_id;// int 商品id
    private int category_id;// int 分类id
    private String cover;// string 封面
    private String title;// string 商品名称
    private double price;// decimal 销售价
    /**
     * base_price is kept as a String while price and cost_pice are double, so comparing it with
     * them needs parsing first, and a missing base_price is null rather than 0.
     */
    private String base_price;// string 市场价
    private double cost_pice;// decimal 原价
    private int view_num;// int 人气

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public double getCost_pice() {
        return cost_pice;
    }

    public void setCost_pice(double cost_pice) {
        this.cost_pice = cost_pice;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }
}
