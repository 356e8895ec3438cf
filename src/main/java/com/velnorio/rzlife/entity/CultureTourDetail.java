/*
 * Holds the full record of one scenic spot: the picture list, its names and hours as text, an HTML
 * introduction, its coordinates and the goods sold there. Goods are nested GoodsBean objects, and
 * GoodsBean does not extend Entity.
 */
package com.velnorio.rzlife.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点详情.
 */
public class CultureTourDetail extends Entity {
    /**
     * Declared as ArrayList rather than List, so getPics hands callers the concrete type, for
     * instance one that a Bundle's string-list methods accept.
     */
    private ArrayList<String> pics;// 图片
    private String name;// string 景点名称
    private String address;// string 地址
    private String iphone;// string 电话
    private String policy;// string 优惠政策
    /**
     * open_time and suggested_time are free text, not parsed times.
     */
    private String open_time;// string 开放时间
    private String suggested_time;// string 建议游玩时间
    /**
     * Carries markup, so it needs HTML rendering rather than plain text display.
     */
    private String introduce;// string 介绍(html)
    /**
     * Both coordinates default to 0.0, which a caller cannot tell from a real point at 0,0.
     */
    private double lat;// 纬度
    private double lng;// 经度
    /**
     * null until set.
     */
    private List<GoodsBean> goods;// 景点商品

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getSuggested_time() {
        return suggested_time;
    }

    public void setSuggested_time(String suggested_time) {
        this.suggested_time = suggested_time;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * 景点商品.
     */
    public static class GoodsBean {
        /**
         * The class is static, so its instances need no enclosing CultureTourDetail and can be
         * created on their own.
         */
        private int goods_id;// int 商品id
        private String title;// string 商品名称
        private String description;// string 描述
        /**
         * price and base_price are both strings; comparing them, for example to show a discount,
         * needs parsing first.
         */
        private String price;// string 销售价
        private String base_price;// string 市场价

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBase_price() {
            return base_price;
        }

        public void setBase_price(String base_price) {
            this.base_price = base_price;
        }
    }
}
