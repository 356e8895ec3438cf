/*
 * Holds one entry of the property list as a fastjson bean, keyed by house_id, with cover, title,
 * address and member_num for display. An absent key leaves ints at 0 and strings null.
 */
package com.velnorio.rzlife.entity;

/**
 * 物业列表项.
 */
public class Property extends Entity {
    private int house_id;// int 房屋id
    private String cover;// string 封面
    private String title;// string 名称
    /**
     * member_num is an int here as in House, so a missing value shows as 0 rather than blank.
     */
    private int member_num;// int 成员数
    private String address;// string 地址

    public int getHouse_id() {
        return house_id;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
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

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
