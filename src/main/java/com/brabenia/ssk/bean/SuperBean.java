/*
 * Gson model for a list of entries, each with a subBean list and a sub_cates list. Gson fills a
 * field only when a JSON key has the same name, so subBean stays null unless the response has a
 * key spelled subBean.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class SuperBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<SubBean> subBean;
        private List<subBean> sub_cates;

        public List<SubBean> getSubBean() {
            return subBean;
        }

        public List<subBean> getSub_cates() {
            return sub_cates;
        }

        /**
         * Each entry in sub_cates has a title and a list of SubBean brands.
         */
        public static class subBean {

            private String title;
            private List<SubBean> brands;

            public String getTitle() {
                return title;
            }

            public List<SubBean> getBrands() {
                return brands;
            }
        }
    }
}
