/*
 * Holds one announcement as a fastjson bean: an int news_id, which stays 0 when absent, plus title
 * and create_time strings, each reached through its getter/setter pair.
 */
package com.velnorio.rzlife.entity;

/**
 * 楼盘公告.
 */
public class News extends Entity {
    private int news_id;// int 公告id
    private String title;// string 标题
    private String create_time;// string 创建时间

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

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
}
