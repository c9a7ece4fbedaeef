/*
 * Gson model for a list of categories, each with an integer cate_id, a name and an image string;
 * toString prints all three fields for logging.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class ClassifyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int cate_id;
        private String name;
        private String img;

        public int getCate_id() {
            return cate_id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        /**
         * Quotes the two string fields, so a null field shows as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "cate_id=" + cate_id +
                    ", name='" + name + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }
    }
}
