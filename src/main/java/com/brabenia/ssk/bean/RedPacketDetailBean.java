/*
 * Gson model for paged red packet history: data holds the total page count and one page of
 * records.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class RedPacketDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total_page;
        private List<DetailBean> detail;

        public int getTotal_page() {
            return total_page;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * Each record has a title, a double money value, a creation time string and an integer
         * status; RedPacketAdapter shows status 1 as arrived and any other value as pending.
         */
        public static class DetailBean {

            private String title;
            private double money;
            private String create_time;
            private int status;

            public String getTitle() {
                return title;
            }

            public double getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
