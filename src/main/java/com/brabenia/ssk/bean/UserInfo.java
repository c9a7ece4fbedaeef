/*
 * Gson model for the current user's profile. data holds integer user id, level and team count;
 * strings for nickname, avatar, real name, phone, alipay and unionid; and doubles for remaining
 * money and this month's and today's commission.
 */
package com.brabenia.ssk.bean;

public class UserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int user_id;
        private int user_level;
        private String nick_name;
        private String head_img;
        private String real_name;
        private String phone;
        private String alipay;
        private String unionid;
        /**
         * The three money fields are doubles, so their text form depends on formatting, for
         * example through PriceFormatter.
         */
        private double remain_money;
        private double cur_month_commission;
        private double today_commission;
        private int team_count;

        public int getUser_id() {
            return user_id;
        }

        public int getUser_level() {
            return user_level;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getUnionid() {
            return unionid;
        }

        public double getRemain_money() {
            return remain_money;
        }

        public double getCur_month_commission() {
            return cur_month_commission;
        }

        public double getToday_commission() {
            return today_commission;
        }

        public int getTeam_count() {
            return team_count;
        }
    }
}
