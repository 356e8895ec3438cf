/*
 * Holds one house of the user as a fastjson bean, keyed by house_id and linked to a development
 * through floor_id. Every field is private with a getter/setter pair, and an absent key leaves
 * ints at 0 and strings null.
 */
package com.velnorio.rzlife.entity;

/**
 * 我的房屋 (家庭).
 */
public class House extends Entity {
    /**
     * house_id is the int key that HouseMember and Property also carry in their own house_id
     * fields.
     */
    private int house_id;// int 房屋id
    private int floor_id;// int 楼盘id
    private String cover;// string 封面
    private String title;// string 名称
    private String address;// string 家庭地址
    private int member_num;// int 成员数
    /**
     * number_num is filled independently of member_num, and each reads only its own key.
     */
    private int number_num;// int 成员数
    /**
     * Two separate phone strings, phone and kfphone, are both null when absent, so a dial action
     * must check each one before use.
     */
    private String phone;// string 管家电话
    private String kfphone;// string 客服电话

    public int getHouse_id() {
        return house_id;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
    }

    public int getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(int floor_id) {
        this.floor_id = floor_id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getNumber_num() {
        return number_num;
    }

    public void setNumber_num(int number_num) {
        this.number_num = number_num;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getKfphone() {
        return kfphone;
    }

    public void setKfphone(String kfphone) {
        this.kfphone = kfphone;
    }
}
