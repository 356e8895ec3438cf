/*
 * Holds one order in a list as a fastjson bean, with its line items nested as OrderItem objects
 * and the total parsed as a double.
 */
package com.velnorio.rzlife.entity;

import java.util.List;

/**
 * 订单列表项.
 */
public class Order extends Entity {
    private int order_id;// int 订单id
    private String ordernum;// string 订单编号
    /**
     * status and is_refund are plain ints with no meaning fixed in this class, and both read as 0
     * when their key is absent.
     */
    private int status;// int 状态
    private double total_amount_rmb;// decimal 订单总金额
    private int is_refund;// int 退款标记
    /**
     * The list is null, not empty, when the response has no items key, so iteration needs a null
     * check.
     */
    private List<OrderItem> items;// 订单子项

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotal_amount_rmb() {
        return total_amount_rmb;
    }

    public void setTotal_amount_rmb(double total_amount_rmb) {
        this.total_amount_rmb = total_amount_rmb;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }
}
