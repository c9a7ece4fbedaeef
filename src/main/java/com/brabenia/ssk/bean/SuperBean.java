package com.brabenia.ssk.bean;

import java.util.List;

public class SuperBean {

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

        private List<SubBean> subBean;
        private List<subBean> sub_cates;

        public List<SubBean> getSubBean() {
            return subBean;
        }

        public void setSubBean(List<SubBean> subBean) {
            this.subBean = subBean;
        }

        public List<subBean> getSub_cates() {
            return sub_cates;
        }

        public void setSub_cates(List<subBean> sub_cates) {
            this.sub_cates = sub_cates;
        }

        public static class subBean {

            private String title;
            private List<SubBean> brands;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<SubBean> getBrands() {
                return brands;
            }

            public void setBrands(List<SubBean> brands) {
                this.brands = brands;
            }
        }
    }
}
