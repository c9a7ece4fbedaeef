/*
 * Gson model for commission earnings: data has a total amount and a list of records.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class EndCommissionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double total_money;
        private List<DetailBean> detail;

        public double getTotal_money() {
            return total_money;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * Each record has an integer type, a title, a double money value, and text pay price,
         * creation time and earning time; pay_price is text while money is a double, so the two
         * need different handling before any sum.
         */
        public static class DetailBean {

            private int type;
            private String title;
            private double money;
            private String pay_price;
            private String create_time;
            private String earning_time;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public double getMoney() {
                return money;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getEarning_time() {
                return earning_time;
            }
        }
    }
}
