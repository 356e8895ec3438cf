/*
 * Holds the full detail of one development as a single fastjson bean: descriptive strings, map
 * coordinates, image lists, the house types grouped in Huxings, and numeric facts such as stage,
 * year, garage and the two areas. It has no logic of its own. Each field is reached through its
 * getter/setter pair, and an absent key leaves numbers at 0 or 0.0 and strings and lists null.
 */
package com.velnorio.rzlife.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情.
 */
public class PurchaseHouseDetail extends Entity {
    private String title;// string 楼盘名称
    private String address;// string 地址
    /**
     * telephone is a plain string that is null when absent, so a dial action must check it first.
     */
    private String telephone;// string 售楼电话
    /**
     * content holds HTML, so it needs an HTML-capable view rather than plain text display.
     */
    private String content;// string 介绍(html)
    /**
     * lat and lng are doubles that default to 0.0 when absent, so a missing position becomes the
     * point 0,0 unless it is checked before use.
     */
    private double lat;// 纬度
    private double lng;// 经度
    /**
     * ArrayList<String> is the type Intent.putStringArrayListExtra accepts.
     */
    private ArrayList<String> slides;// 轮播图
    /**
     * pics uses the same Pic type that Huxing parcels, while slides holds plain strings.
     */
    private List<Pic> pics;// 相册
    /**
     * An ArrayList of Parcelable Huxings, so the whole group list can go into a Bundle through
     * putParcelableArrayList.
     */
    private ArrayList<Huxings> huxings;// 户型类型
    /**
     * stage, year and garage are ints, and a missing key reads as 0, which cannot be told apart
     * from a real zero.
     */
    private int stage;// int 期数
    private String sell_address;// string 售楼地址
    private String developers;// string 开发商
    private String company;// string 物业公司
    /**
     * open_ymd and house_ymd are kept as strings, so any date arithmetic needs parsing first.
     */
    private String open_ymd;// string 开盘时间
    private String house_ymd;// string 交房时间
    private int year;// int 产权年限
    private int garage;// int 车位数
    private String water;// string 供水
    private String electric;// string 供电
    private String warm;// string 供暖
    /**
     * green_rate and volume_rate are strings, so they are shown as sent, with no numeric
     * formatting here.
     */
    private String green_rate;// string 绿化率
    private String volume_rate;// string 容积率
    private String evil_facilities;// string 周边配套
    private String build_type;// string 建筑类型
    private String house_type;// string 物业类型
    /**
     * build_area and floor_area are ints here, while Huxing stores its build_area and floor_area
     * as strings, so values from the two beans need conversion before they can be compared.
     */
    private int build_area;// int 建筑面积
    private int floor_area;// int 占地面积

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public ArrayList<String> getSlides() {
        return slides;
    }

    public void setSlides(ArrayList<String> slides) {
        this.slides = slides;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public ArrayList<Huxings> getHuxings() {
        return huxings;
    }

    public void setHuxings(ArrayList<Huxings> huxings) {
        this.huxings = huxings;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getSell_address() {
        return sell_address;
    }

    public void setSell_address(String sell_address) {
        this.sell_address = sell_address;
    }

    public String getDevelopers() {
        return developers;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOpen_ymd() {
        return open_ymd;
    }

    public void setOpen_ymd(String open_ymd) {
        this.open_ymd = open_ymd;
    }

    public String getHouse_ymd() {
        return house_ymd;
    }

    public void setHouse_ymd(String house_ymd) {
        this.house_ymd = house_ymd;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getGarage() {
        return garage;
    }

    public void setGarage(int garage) {
        this.garage = garage;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getWarm() {
        return warm;
    }

    public void setWarm(String warm) {
        this.warm = warm;
    }

    public String getGreen_rate() {
        return green_rate;
    }

    public void setGreen_rate(String green_rate) {
        this.green_rate = green_rate;
    }

    public String getVolume_rate() {
        return volume_rate;
    }

    public void setVolume_rate(String volume_rate) {
        this.volume_rate = volume_rate;
    }

    public String getEvil_facilities() {
        return evil_facilities;
    }

    public void setEvil_facilities(String evil_facilities) {
        this.evil_facilities = evil_facilities;
    }

    public String getBuild_type() {
        return build_type;
    }

    public void setBuild_type(String build_type) {
        this.build_type = build_type;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public int getBuild_area() {
        return build_area;
    }

    public void setBuild_area(int build_area) {
        this.build_area = build_area;
    }

    public int getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(int floor_area) {
        this.floor_area = floor_area;
    }
}
