package com.brabenia.ssk.bean;

import java.util.List;

public class PddCommonGoodsBean {

    private int code;
    private String msg;
    private List<DataBean> data;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getRequest_url() {
        return request_url;
    }

    public void setRequest_url(String request_url) {
        this.request_url = request_url;
    }

    public static class DataBean {

        private String goods_sign;
        private String goods_name;
        private String goods_thumbnail_url;
        private double min_group_price;
        private double coupon_discount;
        private String sales_tip;
        private double promotion_rate;

        public String getGoods_sign() {
            return goods_sign;
        }

        public void setGoods_sign(String goods_sign) {
            this.goods_sign = goods_sign;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_thumbnail_url() {
            return goods_thumbnail_url;
        }

        public void setGoods_thumbnail_url(String goods_thumbnail_url) {
            this.goods_thumbnail_url = goods_thumbnail_url;
        }

        public double getMin_group_price() {
            return min_group_price;
        }

        public void setMin_group_price(double min_group_price) {
            this.min_group_price = min_group_price;
        }

        public double getCoupon_discount() {
            return coupon_discount;
        }

        public void setCoupon_discount(double coupon_discount) {
            this.coupon_discount = coupon_discount;
        }

        public String getSales_tip() {
            return sales_tip;
        }

        public void setSales_tip(String sales_tip) {
            this.sales_tip = sales_tip;
        }

        public double getPromotion_rate() {
            return promotion_rate;
        }

        public void setPromotion_rate(double promotion_rate) {
            this.promotion_rate = promotion_rate;
        }
    }
}
