/*
 * Holds one saved favorite: the favorited item's id, an image, a title and a price.
 */
package com.velnorio.rzlife.entity;

/**
 * 收藏.
 */
public class Collection extends Entity {
    private int type_id;// int 收藏对象id
    private String pic;// string 图片
    private String title;// string 标题
    /**
     * Kept as text, so it is shown as sent and not used in arithmetic here.
     */
    private String price;// string 价格

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
