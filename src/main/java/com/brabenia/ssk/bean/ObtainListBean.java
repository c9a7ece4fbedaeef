/*
 * Gson model for a list of records, each with a long creation time, a money string, an integer
 * status and a reason string; money is text here, unlike the double amounts in most other models.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class ObtainListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long create_time;
        private String money;
        private int status;
        private String reason;

        public long getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
