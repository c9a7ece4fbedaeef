/*
 * Gson model for a list of orders. Each order has an image, a pay price string, a title, a double
 * money value, creation and earning time strings, an order number string and an integer tk_status.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class OrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private String pay_price;
        private String title;
        /**
         * money is a double while pay_price is text, so formatting them, for example through
         * PriceFormatter, takes different steps for each.
         */
        private double money;
        private String create_time;
        private String earning_time;
        private String order_num;
        private int tk_status;

        public String getImg() {
            return img;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getTitle() {
            return title;
        }

        public double getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEarning_time() {
            return earning_time;
        }

        public String getOrder_num() {
            return order_num;
        }

        public int getTk_status() {
            return tk_status;
        }
    }
}
