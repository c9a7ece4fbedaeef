/*
 * Gson model for rewards. data holds an integer total count, a total money string and a list of
 * records.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class RewardBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total_count;
        private String total_money;
        private List<DetailBean> detail;

        public int getTotal_count() {
            return total_count;
        }

        public String getTotal_money() {
            return total_money;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * Each record holds a nickname, a money string, a phone, a registration date, an avatar,
         * an integer user level and an integer status. Any key missing from the JSON leaves its
         * string field null and its integer field at 0.
         */
        public static class DetailBean {

            private String nick_name;
            private String money;
            private String phone;
            private String reg_date;
            private String head_img;
            private int user_level;
            private int status;

            public String getNick_name() {
                return nick_name;
            }

            public String getMoney() {
                return money;
            }

            public String getPhone() {
                return phone;
            }

            public String getReg_date() {
                return reg_date;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getUser_level() {
                return user_level;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
