package com.brabenia.ssk.bean;

import java.util.List;

/**
 * Gson model for a list of entries, each with an image, a name and an integer type; a missing type
 * reads as 0.
 */
public class AreaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private int type;
        private String name;

        public String getImg() {
            return img;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
