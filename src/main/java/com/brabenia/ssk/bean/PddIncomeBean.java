/*
 * Holds one response: code, message, request URL and a nested DataBean of income figures. By their
 * names the figures fall into last-month and current-month pairs of settle and pre values, plus
 * today's values split into own and team, each with a pre amount and an int order count. It has
 * only getters and setters; nothing here sums or checks the figures.
 */
package com.brabenia.ssk.bean;

public class PddIncomeBean {

    /**
     * Numbers default to 0 when never set, so a zero may also mean the value was absent.
     */
    private int code;
    private String msg;
    /**
     * Null until set; a reader must check it before calling the DataBean getters.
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
     * Static nested, so instances need no enclosing PddIncomeBean.
     */
    public static class DataBean {

        /**
         * Amounts are floats, holding the nearest float to any decimal value.
         */
        private float pdd_last_month_settle;
        private float pdd_last_month_pre;
        private float pdd_cur_month_pre;
        private float pdd_cur_month_settle;
        private float pdd_today_own_pre;
        /**
         * Order counts are int, unlike the float amounts beside them.
         */
        private int pdd_today_own_orders;
        private float pdd_today_team_pre;
        private int pdd_today_team_orders;

        public float getPdd_last_month_settle() {
            return pdd_last_month_settle;
        }

        public void setPdd_last_month_settle(float pdd_last_month_settle) {
            this.pdd_last_month_settle = pdd_last_month_settle;
        }

        public float getPdd_last_month_pre() {
            return pdd_last_month_pre;
        }

        public void setPdd_last_month_pre(float pdd_last_month_pre) {
            this.pdd_last_month_pre = pdd_last_month_pre;
        }

        public float getPdd_cur_month_pre() {
            return pdd_cur_month_pre;
        }

        public void setPdd_cur_month_pre(float pdd_cur_month_pre) {
            this.pdd_cur_month_pre = pdd_cur_month_pre;
        }

        public float getPdd_cur_month_settle() {
            return pdd_cur_month_settle;
        }

        public void setPdd_cur_month_settle(float pdd_cur_month_settle) {
            this.pdd_cur_month_settle = pdd_cur_month_settle;
        }

        public float getPdd_today_own_pre() {
            return pdd_today_own_pre;
        }

        public void setPdd_today_own_pre(float pdd_today_own_pre) {
            this.pdd_today_own_pre = pdd_today_own_pre;
        }

        public int getPdd_today_own_orders() {
            return pdd_today_own_orders;
        }

        public void setPdd_today_own_orders(int pdd_today_own_orders) {
            this.pdd_today_own_orders = pdd_today_own_orders;
        }

        public float getPdd_today_team_pre() {
            return pdd_today_team_pre;
        }

        public void setPdd_today_team_pre(float pdd_today_team_pre) {
            this.pdd_today_team_pre = pdd_today_team_pre;
        }

        public int getPdd_today_team_orders() {
            return pdd_today_team_orders;
        }

        public void setPdd_today_team_orders(int pdd_today_team_orders) {
            this.pdd_today_team_orders = pdd_today_team_orders;
        }
    }
}
