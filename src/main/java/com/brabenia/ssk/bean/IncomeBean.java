/*
 * Mutable holder for a response with an int code, a message, a request URL and one nested DataBean
 * of sixteen numeric fields. The DataBean fields mix double, float and int types. They are read
 * and written only through plain getters and setters, and no totals or other values are derived
 * between them. Every field defaults to zero or null until set, and neither class implements
 * Serializable.
 */
package com.brabenia.ssk.bean;

public class IncomeBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers must check it before reading nested values.
     */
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

    /**
     * Has only the implicit empty constructor, so each of its sixteen values is 0 until its setter
     * runs. A 0 read back cannot by itself tell an unset field from a real zero.
     */
    public static class DataBean {

        /**
         * remain_money, total_money and cur_month_pre are double, carrying about fifteen to
         * sixteen significant decimal digits.
         */
        private double remain_money;
        private double total_money;
        /**
         * The float fields keep about seven significant decimal digits. Widening one to double
         * shows this; e.g. 0.1f becomes 0.10000000149011612.
         */
        private float last_month_settle;
        private float last_month_pre;
        private double cur_month_pre;
        private float today_own_pre;
        /**
         * Order counts are int, unlike the adjacent float amounts, so they hold whole numbers
         * only.
         */
        private int today_own_orders;
        private float today_team_pre;
        private int today_team_orders;
        private float yesterday_own_pre;
        private int yesterday_own_orders;
        private float yesterday_team_pre;
        private int yesterday_team_orders;
        /**
         * The two invite rewards are int, so any fractional part must be dropped before
         * setInvite_new_reward or setInvite_shopper_reward accepts it; e.g. an (int) cast turns
         * 2.9 into 2.
         */
        private int invite_new_reward;
        private int invite_shopper_reward;
        /**
         * team_reward is float, not int like the invite rewards above it.
         */
        private float team_reward;

        public double getRemain_money() {
            return remain_money;
        }

        public void setRemain_money(double remain_money) {
            this.remain_money = remain_money;
        }

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public float getLast_month_settle() {
            return last_month_settle;
        }

        public void setLast_month_settle(float last_month_settle) {
            this.last_month_settle = last_month_settle;
        }

        public float getLast_month_pre() {
            return last_month_pre;
        }

        public void setLast_month_pre(float last_month_pre) {
            this.last_month_pre = last_month_pre;
        }

        public double getCur_month_pre() {
            return cur_month_pre;
        }

        public void setCur_month_pre(double cur_month_pre) {
            this.cur_month_pre = cur_month_pre;
        }

        public float getToday_own_pre() {
            return today_own_pre;
        }

        public void setToday_own_pre(float today_own_pre) {
            this.today_own_pre = today_own_pre;
        }

        public int getToday_own_orders() {
            return today_own_orders;
        }

        public void setToday_own_orders(int today_own_orders) {
            this.today_own_orders = today_own_orders;
        }

        public float getToday_team_pre() {
            return today_team_pre;
        }

        public void setToday_team_pre(float today_team_pre) {
            this.today_team_pre = today_team_pre;
        }

        public int getToday_team_orders() {
            return today_team_orders;
        }

        public void setToday_team_orders(int today_team_orders) {
            this.today_team_orders = today_team_orders;
        }

        public float getYesterday_own_pre() {
            return yesterday_own_pre;
        }

        public void setYesterday_own_pre(float yesterday_own_pre) {
            this.yesterday_own_pre = yesterday_own_pre;
        }

        public int getYesterday_own_orders() {
            return yesterday_own_orders;
        }

        public void setYesterday_own_orders(int yesterday_own_orders) {
            this.yesterday_own_orders = yesterday_own_orders;
        }

        public float getYesterday_team_pre() {
            return yesterday_team_pre;
        }

        public void setYesterday_team_pre(float yesterday_team_pre) {
            this.yesterday_team_pre = yesterday_team_pre;
        }

        public int getYesterday_team_orders() {
            return yesterday_team_orders;
        }

        public void setYesterday_team_orders(int yesterday_team_orders) {
            this.yesterday_team_orders = yesterday_team_orders;
        }

        public int getInvite_new_reward() {
            return invite_new_reward;
        }

        public void setInvite_new_reward(int invite_new_reward) {
            this.invite_new_reward = invite_new_reward;
        }

        public int getInvite_shopper_reward() {
            return invite_shopper_reward;
        }

        public void setInvite_shopper_reward(int invite_shopper_reward) {
            this.invite_shopper_reward = invite_shopper_reward;
        }

        public float getTeam_reward() {
            return team_reward;
        }

        public void setTeam_reward(float team_reward) {
            this.team_reward = team_reward;
        }
    }
}
