/*
 * Holds a loan category that nests its products as further Loan objects in item, so the same bean
 * type serves both levels.
 */
package com.velnorio.rzlife.entity;

import java.util.List;

/**
 * 贷款分类; item holds its products (same type, with loan_id).
 */
public class Loan extends Entity {
    private String loan_id;// string 贷款id
    private String name;// string 名称
    private List<Loan> item;// 贷款产品
    /**
     * selected defaults to false and changes only through setSelected, and nothing in this class
     * ties it to the flags of the nested items.
     */
    private boolean selected;// 是否选中

    public String getLoan_id() {
        return loan_id;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Loan> getItem() {
        return item;
    }

    public void setItem(List<Loan> item) {
        this.item = item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
