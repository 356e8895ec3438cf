/*
 * Holds one express notice as a fastjson bean: an int id plus title and create_ymd strings, each
 * reached through its getter/setter pair, with express_id left at 0 when its key is absent.
 */
package com.velnorio.rzlife.entity;

/**
 * 快递通知.
 */
public class Express extends Entity {
    private int express_id;// int 通知id
    private String title;// string 标题
    private String create_ymd;// string 创建日期

    public int getExpress_id() {
        return express_id;
    }

    public void setExpress_id(int express_id) {
        this.express_id = express_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_ymd() {
        return create_ymd;
    }

    public void setCreate_ymd(String create_ymd) {
        this.create_ymd = create_ymd;
    }
}
