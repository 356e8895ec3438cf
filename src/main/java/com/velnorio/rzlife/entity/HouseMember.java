/*
 * Holds one member of a house as a fastjson bean: house_id ties it to the House with the same id,
 * and house_member_id identifies the member itself. Fields are reached only through their
 * getter/setter pairs.
 */
package com.velnorio.rzlife.entity;

/**
 * 家庭成员.
 */
public class HouseMember extends Entity {
    private int house_member_id;// int 成员id
    private int house_id;// int 房屋id
    private String name;// string 姓名
    private String id_card;// string 身份证号
    /**
     * sex is a bare int with no mapping defined here, and a missing key reads as 0, as it does for
     * age.
     */
    private int sex;// int 性别
    private int age;// int 年龄

    public int getHouse_member_id() {
        return house_member_id;
    }

    public void setHouse_member_id(int house_member_id) {
        this.house_member_id = house_member_id;
    }

    public int getHouse_id() {
        return house_id;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
