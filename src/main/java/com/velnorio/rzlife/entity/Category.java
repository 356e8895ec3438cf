/*
 * Holds a product category that can nest: list carries its child categories as Category objects,
 * forming a tree of any depth.
 */
package com.velnorio.rzlife.entity;

import java.util.List;

/**
 * 商品分类; list holds the sub categories.
 */
public class Category extends Entity {
    private int category_id;// int 分类id
    private String name;// string 分类名称
    private String cover;// string 图标
    /**
     * null, not empty, when never set.
     */
    private List<Category> list;// 子分类
    /**
     * false until set, and kept per object, so selecting a child leaves the parent's flag
     * unchanged.
     */
    private boolean selected;// 是否选中

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
