/*
 * Gson model for banner responses: data is a list of entries, each carrying an image URL, an
 * integer banner id and a title. The fields are read only through getters, since the class has no
 * setters.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img_url;
        private int banner_id;
        private String title;

        public String getImg_url() {
            return img_url;
        }

        public int getBanner_id() {
            return banner_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
