/*
 * Gson model for coupon data, with a click URL and an auth URL. The outer and nested classes are
 * both Serializable, because Java serialization of the outer object also writes the nested data
 * object.
 */
package com.brabenia.ssk.bean;

import java.io.Serializable;

public class CouponInfoBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String coupon_click_url;
        private String auth_url;

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public String getAuth_url() {
            return auth_url;
        }
    }
}
