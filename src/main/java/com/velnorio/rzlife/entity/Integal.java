/*
 * Holds one points record as a fastjson bean: title and create_time as strings and the points as
 * the int num, which stays 0 when its key is absent.
 */
package com.velnorio.rzlife.entity;

/**
 * 积分明细.
 */
public class Integal extends Entity {
    private String title;// string 说明
    private String create_time;// string 时间
    private int num;// int 积分数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
