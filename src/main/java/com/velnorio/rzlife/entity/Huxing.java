/*
 * Holds one house type as a bean that fastjson fills from JSON and that can also be written to and
 * rebuilt from a Parcel. writeToParcel writes the nine fields and CREATOR.createFromParcel reads
 * them back into a fresh instance, so both sides must change together when a field is added. Every
 * value apart from pics is a String, so areas and price travel as text.
 */
package com.velnorio.rzlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 户型. Travels as a Parcelable extra ("huxing", and inside Huxings).
 */
public class Huxing extends Entity implements Parcelable {
    private String cover;// string 封面
    private String title;// string 户型名称
    private String house_nem;// string 居室
    private String build_area;// string 建筑面积
    private String floor_area;// string 套内面积
    private String price;// string 价格
    private String direction;// string 朝向
    private String note;// string 备注
    /**
     * Pic must be a Parcelable with its own CREATOR, because pics is written with writeTypedList
     * and read back with Pic.CREATOR.
     */
    private List<Pic> pics;// 户型图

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

    public String getHouse_nem() {
        return house_nem;
    }

    public void setHouse_nem(String house_nem) {
        this.house_nem = house_nem;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them: cover, title, house_nem,
     * build_area, floor_area, price, direction, note, pics.
     */
    public static final Creator<Huxing> CREATOR = new Creator<Huxing>() {
        @Override
        public Huxing createFromParcel(Parcel source) {
            // Builds through the no-arg constructor and assigns the private fields directly, which
            // the enclosing class's nested code may do, so the setters are bypassed.
            Huxing item = new Huxing();
            item.cover = source.readString();
            item.title = source.readString();
            item.house_nem = source.readString();
            item.build_area = source.readString();
            item.floor_area = source.readString();
            item.price = source.readString();
            item.direction = source.readString();
            item.note = source.readString();
            // createTypedArrayList returns null when writeTypedList was given null, so a missing
            // pics list survives the round trip as null rather than as an empty list.
            item.pics = source.createTypedArrayList(Pic.CREATOR);
            return item;
        }

        @Override
        public Huxing[] newArray(int size) {
            // Lets Parcel build typed Huxing arrays when unparcelling.
            return new Huxing[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so strings that were absent in the JSON round-trip as null.
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(house_nem);
        dest.writeString(build_area);
        dest.writeString(floor_area);
        dest.writeString(price);
        dest.writeString(direction);
        dest.writeString(note);
        dest.writeTypedList(pics);
    }
}
