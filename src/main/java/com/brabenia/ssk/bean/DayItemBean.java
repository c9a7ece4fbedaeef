/*
 * Gson model for a list of shared posts. Each post carries the poster's name, an integer creation
 * time, text, a list of image strings, a share URL, a title, a shop type, a float commission and a
 * float current price, a text original price, and an integer coupon amount.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class DayItemBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String user_name;
        private int create_time;
        private String content;
        private float commission;
        private List<String> pic;
        private float now_price;
        private String share_url;
        private String title;
        private String shop_type;
        /**
         * Unlike now_price, which is a float, the original price is kept as text, so it has to be
         * parsed before any arithmetic with the other price.
         */
        private String org_price;
        private int coupon_money;

        public String getUser_name() {
            return user_name;
        }

        public int getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public float getCommission() {
            return commission;
        }

        public List<String> getPic() {
            return pic;
        }

        public float getNow_price() {
            return now_price;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getTitle() {
            return title;
        }

        public String getShop_type() {
            return shop_type;
        }

        public String getOrg_price() {
            return org_price;
        }

        public int getCoupon_money() {
            return coupon_money;
        }
    }
}
