/*
 * Holds one income or expense record as a fastjson bean, with the amount kept as a String in
 * ex_amount and the direction given by consume_type.
 */
package com.velnorio.rzlife.entity;

/**
 * 收支记录.
 */
public class Income extends Entity {
    private String ex_amount;// string 金额
    /**
     * A missing key leaves consume_type at 0, which by the rule in the field comment counts as an
     * expense.
     */
    private int consume_type;// int 1收入 其他支出
    private String title;// string 说明
    private String time;// string 时间

    public String getEx_amount() {
        return ex_amount;
    }

    public void setEx_amount(String ex_amount) {
        this.ex_amount = ex_amount;
    }

    public int getConsume_type() {
        return consume_type;
    }

    public void setConsume_type(int consume_type) {
        this.consume_type = consume_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
