/*
 * Holds one development in the home-buying list as a fastjson bean, where floordisc_id identifies
 * it and the other fields are display strings. Fields are reached only through their getter/setter
 * pairs.
 */
package com.velnorio.rzlife.entity;

/**
 * 购房楼盘列表项.
 */
public class PurchaseHouse extends Entity {
    /**
     * floordisc_id stays 0 if its key is missing.
     */
    private int floordisc_id;// int 楼盘id
    private String cover;// string 封面
    private String title;// string 楼盘名称
    private String content;// string 简介
    private String address;// string 地址
    /**
     * distance is a String, so sorting or comparing by distance needs parsing first, and a missing
     * key leaves it null.
     */
    private String distance;// string 距离(公里)

    public int getFloordisc_id() {
        return floordisc_id;
    }

    public void setFloordisc_id(int floordisc_id) {
        this.floordisc_id = floordisc_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
