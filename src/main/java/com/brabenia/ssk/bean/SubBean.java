/*
 * Gson model for one entry with a goods URL, a title and an image string.
 */
package com.brabenia.ssk.bean;

public class SubBean {

    private String goods_url;
    private String title;
    private String img;

    public String getGoods_url() {
        return goods_url;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
