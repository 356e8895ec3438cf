/*
 * Holds two image path strings and lets them travel between Android components as a Parcelable,
 * writing and reading just those two strings in a fixed order.
 */
package com.velnorio.rzlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Pic extends Entity implements Parcelable {
    private String s_pic;//	string	缩略图
    private String d_pic;//	string	图片地址

    public String getS_pic() {
        return s_pic;
    }

    public void setS_pic(String s_pic) {
        this.s_pic = s_pic;
    }

    public String getD_pic() {
        return d_pic;
    }

    public void setD_pic(String d_pic) {
        this.d_pic = d_pic;
    }


    /**
     * Reads s_pic first and then d_pic, matching the write order in writeToParcel; reordering
     * either side would swap the two values.
     */
    public static final Creator<Pic> CREATOR = new Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel source) {
            Pic item = new Pic();
            item.s_pic = source.readString();
            item.d_pic = source.readString();
            return item;
        }

        @Override
        public Pic[] newArray(int size) {
            // Each slot in the new array starts as null.
            return new Pic[size];
        }
    };
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(s_pic);
        dest.writeString(d_pic);
    }
}
