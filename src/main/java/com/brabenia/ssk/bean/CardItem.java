/*
 * Holds two strings set once by the constructor and only read afterwards through its two getters.
 */
package com.brabenia.ssk.bean;

public class CardItem {

    private String mImageUrl;
    private String mUrl;

    public CardItem(String imageUrl, String url) {
        mImageUrl = imageUrl;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
