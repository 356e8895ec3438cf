/*
 * Pairs an int id with a display name for one region choice, and a missing id reads as 0 and a
 * missing name as null.
 */
package com.velnorio.rzlife.entity;

/**
 * 地区选择项 (省/市/区).
 */
public class IdAndName extends Entity {
    private int id;// int id
    private String name;// string 名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
