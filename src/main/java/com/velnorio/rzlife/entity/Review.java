/*
 * Holds one product review as mutable data: text, reviewer name and avatar, a score, a review
 * count and a fastjson array of picture data, each field with a plain getter and setter.
 */
package com.velnorio.rzlife.entity;

import com.alibaba.fastjson.JSONArray;

public class Review extends Entity {
    private String content;// string  评价内容
    private String display_name;// string 买家账号
    /**
     * Any int is stored; no score range is enforced here.
     */
    private int    goods_score;// int 评分
    /**
     * The getter hands back this same JSONArray object rather than a copy, so changes a caller
     * makes to it show up in this review. It stays null until set.
     */
    private JSONArray pic_attr;// object 图片信息
    private int    review_num;//  评价数量
    private String avatar;//   string 头像

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getGoods_score() {
        return goods_score;
    }

    public void setGoods_score(int goods_score) {
        this.goods_score = goods_score;
    }

    public JSONArray getPic_attr() {
        return pic_attr;
    }

    public void setPic_attr(JSONArray pic_attr) {
        this.pic_attr = pic_attr;
    }

    public int getReview_num() {
        return review_num;
    }

    public void setReview_num(int review_num) {
        this.review_num = review_num;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
