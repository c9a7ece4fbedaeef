package com.brabenia.ssk.bean;

import java.util.List;

public class ClassifyBean {

    private int code;
    private String msg;
    private List<DataBean> data;
    private String request_url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getRequest_url() {
        return request_url;
    }

    public void setRequest_url(String request_url) {
        this.request_url = request_url;
    }

    public static class DataBean {

        private int cate_id;
        private String name;
        private String img;

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "cate_id=" + cate_id +
                    ", name='" + name + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }
    }
}
