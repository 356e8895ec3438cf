/*
 * Holds one store deduction voucher as plain mutable data: owner store and merchant, face value,
 * usage and expiry condition types with their parameters, issue and use counts, display and delete
 * flags, a linked goods id, a discount ratio and two platform user ids. Each field has just a
 * getter and a setter. The class computes nothing and enforces no link between fields.
 */
package com.velnorio.rzlife.entity;

public class Voucher extends Entity {
    private int store_voucher_id;// int 抵扣券ID
    private int merchant_id;//int 所属商铺商户ID
    private String title;//string 抵扣券标题
    private int store_id;//int 所属商铺ID
    /**
     * Face value, threshold amount and discount ratio are floats stored as given; none is checked
     * for sign or range.
     */
    private float amount;//decimal 面值
    /**
     * The class does not decide which of floor_num, floor_amount, expiry_day or expiry_date apply
     * for a given condition_type or expiry_type, and it stores all four whatever the type.
     */
    private int condition_type;//int 抵扣券使用条件类别
    private int expiry_type;//	int 抵扣券过期类类别
    private int floor_num;//int 满减数
    private float floor_amount;//decimal 满减金额
    /**
     * used_num and issue_num are set independently and never compared here. A remaining count,
     * such as 100 issued minus 40 used giving 60, has to be computed by the caller.
     */
    private int issue_num;//int 发行量
    private int used_num;//int 已用量
    private String create_time;//string 创建时间
    private String create_ymd;//日期	创建年月日
    /**
     * expiry_day and max_issue hold counts as Strings, so callers must parse them and handle null
     * or non-numeric text.
     */
    private String expiry_day;//string	过期新的相对有效天数
    private String expiry_date;//string	过期时间相对有效时间
    private String max_issue;// string 单人最高发放
    /**
     * is_display, type and is_delete are ints stored as given. No values are defined for them
     * here, and an unset one reads 0.
     */
    private int is_display;//int 当前状态
    private int type;// 是否与藏品关联
    private int is_delete;
    private int goods_id;//商品的id
    /**
     * Stored separately from amount; nothing here applies the ratio to a price.
     */
    private float  discount_num;//折扣比例
    /**
     * Both platform user ids read 0 until set.
     */
    private int mc_user_id;//平台用户ID
    private int cp_user_id;//活动池平台用户ID
    public int getStore_voucher_id() {
        return store_voucher_id;
    }

    public void setStore_voucher_id(int store_voucher_id) {
        this.store_voucher_id = store_voucher_id;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getCondition_type() {
        return condition_type;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    public int getExpiry_type() {
        return expiry_type;
    }

    public void setExpiry_type(int expiry_type) {
        this.expiry_type = expiry_type;
    }

    public int getFloor_num() {
        return floor_num;
    }

    public void setFloor_num(int floor_num) {
        this.floor_num = floor_num;
    }

    public float getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(float floor_amount) {
        this.floor_amount = floor_amount;
    }

    public int getIssue_num() {
        return issue_num;
    }

    public void setIssue_num(int issue_num) {
        this.issue_num = issue_num;
    }

    public int getUsed_num() {
        return used_num;
    }

    public void setUsed_num(int used_num) {
        this.used_num = used_num;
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

    public String getExpiry_day() {
        return expiry_day;
    }

    public void setExpiry_day(String expiry_day) {
        this.expiry_day = expiry_day;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getMax_issue() {
        return max_issue;
    }

    public void setMax_issue(String max_issue) {
        this.max_issue = max_issue;
    }

    public int getIs_display() {
        return is_display;
    }

    public void setIs_display(int is_display) {
        this.is_display = is_display;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public float getDiscount_num() {
        return discount_num;
    }

    public void setDiscount_num(float discount_num) {
        this.discount_num = discount_num;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getMc_user_id() {
        return mc_user_id;
    }

    public void setMc_user_id(int mc_user_id) {
        this.mc_user_id = mc_user_id;
    }

    public int getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(int cp_user_id) {
        this.cp_user_id = cp_user_id;
    }
}
