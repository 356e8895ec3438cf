/*
 * Holds the data for confirming an order: the default shipping Address, the OrderItem list and
 * three amounts, all filled through setters.
 */
package com.velnorio.rzlife.entity;

import java.util.List;

/**
 * 确认订单页的订单信息.
 */
public class OrderDetail extends Entity {
    /**
     * Null when the response has no default address, so the caller must handle a user without one.
     */
    private Address default_address;// 默认收货地址
    private List<OrderItem> items;// 订单子项
    private double total_amount_rmb;// decimal 商品总额
    private double freight;// decimal 运费
    /**
     * Nothing here derives pay_amount_rmb from total_amount_rmb and freight, so each of the three
     * amounts is stored exactly as sent.
     */
    private double pay_amount_rmb;// decimal 支付金额

    public Address getDefault_address() {
        return default_address;
    }

    public void setDefault_address(Address default_address) {
        this.default_address = default_address;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public double getTotal_amount_rmb() {
        return total_amount_rmb;
    }

    public void setTotal_amount_rmb(double total_amount_rmb) {
        this.total_amount_rmb = total_amount_rmb;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getPay_amount_rmb() {
        return pay_amount_rmb;
    }

    public void setPay_amount_rmb(double pay_amount_rmb) {
        this.pay_amount_rmb = pay_amount_rmb;
    }
}
