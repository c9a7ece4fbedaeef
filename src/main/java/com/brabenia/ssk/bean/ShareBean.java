/*
 * Gson model for share data: data holds a list of poster strings and one share URL.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class ShareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> poster;
        private String share_url;

        public List<String> getPoster() {
            return poster;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
