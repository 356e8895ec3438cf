/*
 * Carries one line of an order as plain mutable data, linking an order, the buyer and seller
 * users, a store and a related entry with a quantity, prices, a status and text timestamps. Every
 * field is read and written only through its own getter and setter pair. None of them checks
 * values, supplies defaults or derives one field from another, so callers must keep related fields
 * consistent themselves.
 */
package com.velnorio.rzlife.entity;

/**
 * 订单子项类
 */
public class OrderItem extends Entity {
    /**
     * Until a setter runs, each int and double field reads 0 and each String field reads null, so
     * an id of 0 cannot be told apart from one that was never set.
     */
    private int order_item_id;
    private int order_item_category_id;//	int	订单项分类
    private int order_id;//	int	订单Id
    private int related_id;//	int	关联Id
    private int store_id;//	int	商铺id
    private String title;//	string	关联商品名称
    private int	num;//	int	关联商品数量
    /**
     * Both money fields are plain doubles set on their own, and the class never computes one from
     * the other. With num 3 and unit price 2.5, the total stays whatever setTotal_amount_rmb last
     * stored rather than 7.5, and no rounding is done here.
     */
    private double unit_price_rmb;//	decimal	关联商品单价
    private double total_amount_rmb;//	decimal	关联商品总金额
    private int	buyer_user_id;//	int	买方id
    private int	seller_user_id;//	int	卖方id
    /**
     * Any int is accepted; the class defines no status values and no transitions between them.
     */
    private int	status;//	int	状态
    /**
     * Times and dates are kept as the strings given, with no parsing or format check, so a time
     * and its matching ymd field can disagree unless the caller fills both.
     */
    private String create_time;//	string	创建时间
    private String create_ymd;//	string	创建日期
    private String pay_time;//	string	付款时间
    private String pay_ymd;//	string	付款日期
    /**
     * The three cancel fields are independent of status: setting them does not change status, and
     * changing status does not clear them.
     */
    private String cancel_time;//  string  取消订单时间
    private String cancel_ymd;//  string  取消订单日期
    private String cancel_reason;//    string 取消订单原因
    private String ordernum;//    string 订单编号
    /**
     * Both markers are ints rather than booleans, so any value is stored unchanged and an unset
     * one reads 0.
     */
    private int is_refund; // 退款标记
    private int is_review; // 评论标记
    /**
     * refund_pic, stall_id and pic have no rules here beyond being stored and returned by their
     * accessors.
     */
    private String refund_pic;
    private int    stall_id;
    private String pic;
    public int getOrder_item_id() {
        return order_item_id;
    }

    public void setOrder_item_id(int order_item_id) {
        this.order_item_id = order_item_id;
    }

    public int getOrder_item_category_id() {
        return order_item_category_id;
    }

    public void setOrder_item_category_id(int order_item_category_id) {
        this.order_item_category_id = order_item_category_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getRelated_id() {
        return related_id;
    }

    public void setRelated_id(int related_id) {
        this.related_id = related_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getUnit_price_rmb() {
        return unit_price_rmb;
    }

    public void setUnit_price_rmb(double unit_price_rmb) {
        this.unit_price_rmb = unit_price_rmb;
    }

    public double getTotal_amount_rmb() {
        return total_amount_rmb;
    }

    public void setTotal_amount_rmb(double total_amount_rmb) {
        this.total_amount_rmb = total_amount_rmb;
    }

    public int getBuyer_user_id() {
        return buyer_user_id;
    }

    public void setBuyer_user_id(int buyer_user_id) {
        this.buyer_user_id = buyer_user_id;
    }

    public int getSeller_user_id() {
        return seller_user_id;
    }

    public void setSeller_user_id(int seller_user_id) {
        this.seller_user_id = seller_user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_ymd() {
        return create_ymd;
    }

    public void setCreate_ymd(String create_ymd) {
        this.create_ymd = create_ymd;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_ymd() {
        return pay_ymd;
    }

    public void setPay_ymd(String pay_ymd) {
        this.pay_ymd = pay_ymd;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getCancel_ymd() {
        return cancel_ymd;
    }

    public void setCancel_ymd(String cancel_ymd) {
        this.cancel_ymd = cancel_ymd;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public int getIs_review() {
        return is_review;
    }

    public void setIs_review(int is_review) {
        this.is_review = is_review;
    }

    public String getRefund_pic() {
        return refund_pic;
    }

    public void setRefund_pic(String refund_pic) {
        this.refund_pic = refund_pic;
    }

    public int getStall_id() {
        return stall_id;
    }

    public void setStall_id(int stall_id) {
        this.stall_id = stall_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
