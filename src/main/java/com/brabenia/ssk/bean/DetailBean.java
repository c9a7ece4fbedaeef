package com.brabenia.ssk.bean;

import java.util.List;

/**
 * The description images of a Taobao item (the JSONP answer without its wrapper).
 */
public class DetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> images;

        public List<String> getImages() {
            return images;
        }
    }
}
