package com.brabenia.ssk.bean;

import java.io.Serializable;

public class CouponInfoBean implements Serializable {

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

    public static class DataBean implements Serializable {

        private String coupon_click_url;
        private String auth_url;

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public void setCoupon_click_url(String coupon_click_url) {
            this.coupon_click_url = coupon_click_url;
        }

        public String getAuth_url() {
            return auth_url;
        }

        public void setAuth_url(String auth_url) {
            this.auth_url = auth_url;
        }
    }
}
