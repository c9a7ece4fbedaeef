/*
 * Gson model for a list of categories, each with a type and a name string. Unlike the other list
 * models here, it also reads a top-level integer code.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class PddClassifyBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
