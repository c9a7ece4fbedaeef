/*
 * Gson model for red packet balances: data holds two doubles, valid_money and all_money.
 */
package com.brabenia.ssk.bean;

public class RedPacketMoneyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double valid_money;
        private double all_money;

        public double getValid_money() {
            return valid_money;
        }

        public double getAll_money() {
            return all_money;
        }
    }
}
