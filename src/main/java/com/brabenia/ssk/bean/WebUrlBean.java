/*
 * Plain holder for one saved web page entry with an id, url and title; SearchHistory stores these
 * through greenDAO, lists them by ascending id and treats the highest id as the newest.
 */
package com.brabenia.ssk.bean;

public class WebUrlBean {

    private Long id;
    private String url;
    private String title;

    public WebUrlBean(Long id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
