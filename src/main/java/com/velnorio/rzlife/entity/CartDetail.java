/*
 * Holds one cart row read from a shop's cart_detail: the product, its variant names, unit price,
 * quantity and a local checked flag, with no checks between the fields.
 */
package com.velnorio.rzlife.entity;

/**
 * 购物车条目.
 */
public class CartDetail extends Entity {
    /**
     * Identifies the row itself; goods_id below is the product.
     */
    private int cart_id;// int 购物车id
    private int goods_id;// int 商品id
    private String cover;// string 图片
    private String title;// string 商品名称
    private String colorid;// string 颜色
    private String item_name;// string 规格名称
    /**
     * Unit price; 0.0 if the reply omits it.
     */
    private double price;// decimal 单价
    /**
     * Starts at 0 if absent; nothing here keeps it positive.
     */
    private int num;// int 数量
    /**
     * Defaults to false, so every row starts unselected.
     */
    private boolean checked;// 是否选中

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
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

    public String getColorid() {
        return colorid;
    }

    public void setColorid(String colorid) {
        this.colorid = colorid;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
