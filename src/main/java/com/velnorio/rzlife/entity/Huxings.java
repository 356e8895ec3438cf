/*
 * Groups house types under one name and carries them both as a fastjson bean and as a Parcelable.
 * writeToParcel writes huxing_name and then the list, each element through Huxing.writeToParcel,
 * and CREATOR reads them back in that order using Huxing.CREATOR, so the Huxing parcel format sits
 * nested inside this one.
 */
package com.velnorio.rzlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 户型类型: a named group of house types. Travels as a Parcelable extra ("huxings").
 */
public class Huxings extends Entity implements Parcelable {
    private String huxing_name;// string 户型类型名称
    /**
     * Declared as ArrayList rather than List because that is the type putParcelableArrayList
     * accepts for Parcelable elements.
     */
    private ArrayList<Huxing> huxing;// 该类型下的户型

    public String getHuxing_name() {
        return huxing_name;
    }

    public void setHuxing_name(String huxing_name) {
        this.huxing_name = huxing_name;
    }

    public ArrayList<Huxing> getHuxing() {
        return huxing;
    }

    public void setHuxing(ArrayList<Huxing> huxing) {
        this.huxing = huxing;
    }

    /**
     * Reads back in the order writeToParcel writes: huxing_name, then huxing.
     */
    public static final Creator<Huxings> CREATOR = new Creator<Huxings>() {
        @Override
        public Huxings createFromParcel(Parcel source) {
            Huxings item = new Huxings();
            item.huxing_name = source.readString();
            // A null huxing list written by writeTypedList is read back as null.
            item.huxing = source.createTypedArrayList(Huxing.CREATOR);
            return item;
        }

        @Override
        public Huxings[] newArray(int size) {
            return new Huxings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(huxing_name);
        dest.writeTypedList(huxing);
    }
}
