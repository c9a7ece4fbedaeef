package com.brabenia.ssk.bean;

/**
 * Gson model for a response holding a single advert in data, with image, link URL and title
 * strings; any key missing from the JSON leaves its field null.
 */
public class AdvertBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private String url;
        private String title;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
