/*
 * Gson model for a response whose data is a list of entries, each holding a name and an icon
 * string.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class ActivityBuyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
