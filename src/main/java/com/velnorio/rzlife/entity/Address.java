/*
 * Carries one delivery address between screens and to the server. writeToParcel flattens every
 * field in a fixed order, and CREATOR rebuilds an Address by reading them back in the same order,
 * so the two lists must change together. Both display names and numeric ids are kept for province,
 * city and county, and uid and token go out with the address when it is posted as JSON.
 */
package com.velnorio.rzlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址. Travels as a Parcelable extra ("address"); EditAddressActivity posts it as JSON
 * (JSON.toJSONString), so every getter here is also a request key.
 */
public class Address extends Entity implements Parcelable {
    /**
     * The saved address's id; 0 until set.
     */
    private int user_address_id;// int 地址id
    /**
     * Both this and user_address_id are posted; an unset one goes out as 0.
     */
    private int address_id;// int 编辑时提交的地址id
    private int uid;// int 用户id(提交用)
    /**
     * Written to the parcel too, so the token travels with the extra.
     */
    private String token;// string 登录令牌(提交用)
    private String linkman;// string 收货人
    private String phone;// string 联系电话
    private int province_id;// int 省id
    /**
     * Names are kept beside the ids, so the address can be shown without looking the ids up.
     */
    private String province_name;// string 省
    private int city_id;// int 市id
    private String city_name;// string 市
    private int county_id;// int 区id
    private String county_name;// string 区
    private String address;// string 详细地址
    private String tag;// string 地址标签
    private int is_default;// int 1默认地址
    /**
     * Parceled like the other fields, so a selection survives being passed in the extra.
     */
    private boolean checked;// 列表中是否选中

    public int getUser_address_id() {
        return user_address_id;
    }

    public void setUser_address_id(int user_address_id) {
        this.user_address_id = user_address_id;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int county_id) {
        this.county_id = county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them: user_address_id,
     * address_id, uid, token, linkman, phone, province_id, province_name, city_id, city_name,
     * county_id, county_name, address, tag, is_default, checked.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor, then fills the fields directly.
            Address item = new Address();
            item.user_address_id = source.readInt();
            item.address_id = source.readInt();
            item.uid = source.readInt();
            // readString returns null where writeString wrote null, so absent strings stay null.
            item.token = source.readString();
            item.linkman = source.readString();
            item.phone = source.readString();
            item.province_id = source.readInt();
            item.province_name = source.readString();
            item.city_id = source.readInt();
            item.city_name = source.readString();
            item.county_id = source.readInt();
            item.county_name = source.readString();
            item.address = source.readString();
            item.tag = source.readString();
            item.is_default = source.readInt();
            // One byte back to a boolean: any nonzero value means true.
            item.checked = source.readByte() != 0;
            return item;
        }

        @Override
        public Address[] newArray(int size) {
            // Lets Parcel build typed arrays, for instance for a list of addresses.
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the read order in CREATOR; adding a field in only one place shifts
        // every later read. For example, an address with is_default 1 and checked true ends with
        // int 1 then byte 1, and reads back as 1 and true.
        dest.writeInt(user_address_id);
        dest.writeInt(address_id);
        dest.writeInt(uid);
        dest.writeString(token);
        dest.writeString(linkman);
        dest.writeString(phone);
        dest.writeInt(province_id);
        dest.writeString(province_name);
        dest.writeInt(city_id);
        dest.writeString(city_name);
        dest.writeInt(county_id);
        dest.writeString(county_name);
        dest.writeString(address);
        dest.writeString(tag);
        dest.writeInt(is_default);
        // Booleans go as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
