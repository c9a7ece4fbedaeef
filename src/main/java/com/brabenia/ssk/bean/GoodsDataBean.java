/*
 * Flat, mutable record of one goods item, with the same eleven fields as CommonGoodsBean.DataBean
 * plus a boxed Long ic. It can be built all at once through the twelve-argument constructor, or
 * built empty through the no-argument one and then filled with setters. Getters return what was
 * stored without conversion. It does not implement Serializable.
 */
package com.brabenia.ssk.bean;

public class GoodsDataBean {
    /**
     * @param ic
     * @param id
     * @param num_iid       数字id
     * @param now_price
     * @param org_price
     * @param pic_url       图片地址
     * @param short_title   标题
     * @param sales_num     销售数量
     * @param coupon_money
     * @param shop_type
     * @param movie_url
     * @param commission    佣金
     */
    private Long ic;
    private int id;
    private String num_iid;
    /**
     * Prices are strings, so ordering or summing them needs parsing by the caller; comparing "9.9"
     * and "10" as text puts "10" first.
     */
    private String now_price;
    private String org_price;
    private String pic_url;
    private String short_title;
    private int sales_num;
    private int coupon_money;
    private String shop_type;
    private String movie_url;
    private float commission;

    /**
     * Assigns each argument to the field of the same name in declaration order; ic may be null,
     * but the primitive arguments cannot be.
     */
    public GoodsDataBean(Long ic, int id, String num_iid, String now_price, String org_price, String pic_url,
            String short_title, int sales_num, int coupon_money, String shop_type, String movie_url,
            float commission) {
        this.ic = ic;
        this.id = id;
        this.num_iid = num_iid;
        this.now_price = now_price;
        this.org_price = org_price;
        this.pic_url = pic_url;
        this.short_title = short_title;
        this.sales_num = sales_num;
        this.coupon_money = coupon_money;
        this.shop_type = shop_type;
        this.movie_url = movie_url;
        this.commission = commission;
    }

    /**
     * Leaves every field at its default: ic and the strings are null and the numbers are 0, so
     * callers must set whatever they later read.
     */
    public GoodsDataBean() {
    }

    /**
     * Returns a Long that is null until set, unlike the int fields, which default to 0. Unboxing a
     * null ic into a long throws NullPointerException.
     */
    public Long getIc() {
        return this.ic;
    }

    public void setIc(Long ic) {
        this.ic = ic;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum_iid() {
        return this.num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getNow_price() {
        return this.now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getOrg_price() {
        return this.org_price;
    }

    public void setOrg_price(String org_price) {
        this.org_price = org_price;
    }

    public String getPic_url() {
        return this.pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getShort_title() {
        return this.short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public int getSales_num() {
        return this.sales_num;
    }

    public void setSales_num(int sales_num) {
        this.sales_num = sales_num;
    }

    public int getCoupon_money() {
        return this.coupon_money;
    }

    public void setCoupon_money(int coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getShop_type() {
        return this.shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getMovie_url() {
        return this.movie_url;
    }

    public void setMovie_url(String movie_url) {
        this.movie_url = movie_url;
    }

    public float getCommission() {
        return this.commission;
    }

    public void setCommission(float commission) {
        this.commission = commission;
    }

}
