/*
 * Describes one consignment listing of integral as plain mutable data: id, status and its display
 * name, expiry time, seller name, and quantity, total and unit price as floats. Each field has
 * only a getter and a setter, with no checks.
 */
package com.velnorio.rzlife.entity;

public class SellIntegral extends Entity{
  private int integral_id;//	int	售币id
    /**
     * status and status_name are set separately and never synced, so a caller changing one must
     * change the other.
     */
    private int status;//	int	状态
    private String  status_name;// 状态名
    /**
     * Stored as a raw string; nothing here parses it or compares it with the current time.
     */
    private String  expire_time;//	string	到期时间
    private String  seller_name;//	string	卖家用户昵称
    private float   integral_num;//	decimal	寄售数量
    /**
     * The total is not derived from quantity and price here. With 10 units at 1.5 each, the class
     * still returns whatever total was set rather than 15.
     */
    private float   integral_money;//	decimal	商品总额
    private float   integral_price;//	decimal	单价

    public int getIntegral_id() {
        return integral_id;
    }

    public void setIntegral_id(int integral_id) {
        this.integral_id = integral_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public float getIntegral_num() {
        return integral_num;
    }

    public void setIntegral_num(float integral_num) {
        this.integral_num = integral_num;
    }

    public float getIntegral_money() {
        return integral_money;
    }

    public void setIntegral_money(float integral_money) {
        this.integral_money = integral_money;
    }

    public float getIntegral_price() {
        return integral_price;
    }

    public void setIntegral_price(float integral_price) {
        this.integral_price = integral_price;
    }
}
