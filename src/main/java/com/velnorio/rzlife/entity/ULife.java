/*
 * Holds a U生活 category or item and nests sub items as further ULife objects in list, so one bean
 * type covers both levels. fastjson fills it through the getter/setter pairs.
 */
package com.velnorio.rzlife.entity;

import java.util.List;

/**
 * U生活 分类/项目; list holds the sub items of a detail.
 */
public class ULife extends Entity {
    private int ulife_id;// int id
    private String cover;// string 图片
    private String name;// string 名称
    private String vice_title;// string 副标题
    private String url;// string 链接
    /**
     * pics holds image strings directly, unlike the Pic objects used by Huxing.
     */
    private List<String> pics;// 图片
    /**
     * list is null when its key is absent, so code that descends into sub items must check it, and
     * each sub item may carry its own list.
     */
    private List<ULife> list;// 子项

    public int getUlife_id() {
        return ulife_id;
    }

    public void setUlife_id(int ulife_id) {
        this.ulife_id = ulife_id;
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

    public String getVice_title() {
        return vice_title;
    }

    public void setVice_title(String vice_title) {
        this.vice_title = vice_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<ULife> getList() {
        return list;
    }

    public void setList(List<ULife> list) {
        this.list = list;
    }
}
