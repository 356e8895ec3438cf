/*
 * Holds one scenic spot row for a list: id, cover, name, address and distance as text.
 */
package com.velnorio.rzlife.entity;

/**
 * 景点列表项.
 */
public class CultureTour extends Entity {
    /**
     * 0 when absent.
     */
    private int scenic_id;// int 景点id
    private String cover;// string 封面
    private String name;// string 景点名称
    private String address;// string 地址
    /**
     * A string, so the value is shown as given and never compared numerically here.
     */
    private String distance;// string 距离(公里)

    public int getScenic_id() {
        return scenic_id;
    }

    public void setScenic_id(int scenic_id) {
        this.scenic_id = scenic_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
