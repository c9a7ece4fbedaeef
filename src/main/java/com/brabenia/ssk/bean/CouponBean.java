/*
 * Mutable holder for a response with an int code, a message, a request URL and one nested DataBean
 * carrying a click URL, two float commissions and an int level. Every field starts at Java's
 * default (0, 0.0 or null) and changes only through its setter; nothing validates or derives
 * values. Unlike CommonGoodsBean, it does not implement Serializable.
 */
package com.brabenia.ssk.bean;

public class CouponBean {

    private int code;
    private String msg;
    private DataBean data;
    private String request_url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRequest_url() {
        return request_url;
    }

    public void setRequest_url(String request_url) {
        this.request_url = request_url;
    }

    /**
     * Has only the implicit no-argument constructor, so an instance starts empty and must be
     * filled field by field.
     */
    public static class DataBean {

        private String coupon_click_url;
        private float vip_commission;
        private float shopper_commission;
        private int user_level;

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public void setCoupon_click_url(String coupon_click_url) {
            this.coupon_click_url = coupon_click_url;
        }

        public float getVip_commission() {
            return vip_commission;
        }

        public void setVip_commission(float vip_commission) {
            this.vip_commission = vip_commission;
        }

        public float getShopper_commission() {
            return shopper_commission;
        }

        public void setShopper_commission(float shopper_commission) {
            this.shopper_commission = shopper_commission;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }
    }
}
