/*
 * Carries the product detail response as one fastjson bean: the basic product sits in a nested
 * Goods, the shop in the nested StoreBean, deductions in a Voucher list, and media in covers plus
 * the video fields. Typed fields are mapped into beans, while item and group are kept as
 * JSONObject and JSONArray without further mapping.
 */
package com.velnorio.rzlife.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情. item (the selected spec) and group (spec groups with their item_attr) stay raw
 * fastjson objects, read by key in GoodsDetailActivity.
 */
public class GoodsDetail extends Entity {
    /**
     * An int flag rather than a boolean, and a missing key leaves it at 0, which reads the same as
     * no video.
     */
    private int is_videl;// int 1有视频
    private String video_url;// string 视频地址
    private String video_cover;// string 视频封面
    /**
     * Declared as ArrayList, which is the type Intent.putStringArrayListExtra and
     * Bundle.putStringArrayList accept.
     */
    private ArrayList<String> covers;// 商品图片
    /**
     * Also an int flag, so a missing key reads as 0, not favorited.
     */
    private int is_fav;// int 1已收藏
    private Goods goods;// 商品
    private JSONObject item;// object 当前规格
    private String address;// string 产地
    private List<Voucher> voucher;// 抵扣券
    private String content;// string 详情(html)
    private JSONArray group;// array 规格分组
    /**
     * Holds only the shop id and is null if the response has no store object, so
     * getStore().getStore_id() needs a null check first.
     */
    private StoreBean store;// 商铺

    public int getIs_videl() {
        return is_videl;
    }

    public void setIs_videl(int is_videl) {
        this.is_videl = is_videl;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public ArrayList<String> getCovers() {
        return covers;
    }

    public void setCovers(ArrayList<String> covers) {
        this.covers = covers;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public JSONObject getItem() {
        return item;
    }

    public void setItem(JSONObject item) {
        this.item = item;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Voucher> getVoucher() {
        return voucher;
    }

    public void setVoucher(List<Voucher> voucher) {
        this.voucher = voucher;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONArray getGroup() {
        return group;
    }

    public void setGroup(JSONArray group) {
        this.group = group;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    /**
     * 商品所属商铺.
     */
    public static class StoreBean {
        /**
         * The nested class is static, so it can be created without an enclosing GoodsDetail
         * instance, and store_id stays 0 when its key is absent.
         */
        private int store_id;// int 商铺id

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }
    }
}
