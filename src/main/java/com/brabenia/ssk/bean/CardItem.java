package com.brabenia.ssk.bean;

public class CardItem {

    private String mTitleResource;
    private String mTextResource;

    public CardItem(String title, String text) {
        mTitleResource = title;
        mTextResource = text;
    }

    public String getUrl() {
        return mTextResource;
    }

    public String getCode() {
        return mTitleResource;
    }
}
