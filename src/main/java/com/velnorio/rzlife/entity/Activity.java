/*
 * Holds one community activity's id, cover image and title through plain getters and setters.
 */
package com.velnorio.rzlife.entity;

/**
 * 社区活动 (HouseEstateActivity, ActivityActivity).
 */
public class Activity extends Entity {
    /**
     * An int field starts at 0, so an id that is never set reads as 0.
     */
    private int activity_id;// int 活动id
    private String cover;// string 封面
    private String title;// string 标题

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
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
}
