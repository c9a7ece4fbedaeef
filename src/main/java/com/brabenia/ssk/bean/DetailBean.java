/*
 * Gson model whose data holds a list of image strings.
 */
package com.brabenia.ssk.bean;

import java.util.List;

/**
 * 淘宝商品的详情图（去掉 JSONP 外壳后的应答）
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
