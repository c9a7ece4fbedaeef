/*
 * Gson model for a list of goods, each with a sign string, a name, a thumbnail URL, a double
 * minimum group price, a double coupon discount and a sales tip string.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class PddCommonGoodsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_sign;
        private String goods_name;
        private String goods_thumbnail_url;
        private double min_group_price;
        private double coupon_discount;
        private String sales_tip;

        public String getGoods_sign() {
            return goods_sign;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumbnail_url() {
            return goods_thumbnail_url;
        }

        public double getMin_group_price() {
            return min_group_price;
        }

        public double getCoupon_discount() {
            return coupon_discount;
        }

        public String getSales_tip() {
            return sales_tip;
        }
    }
}
