package com.brabenia.ssk.bean;

import java.util.List;

public class BrandBean {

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

        private int brand_id;
        private String title;
        private String img;
        private List<CommonGoodsBean.DataBean> brand_goods;

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<CommonGoodsBean.DataBean> getBrand_goods() {
            return brand_goods;
        }

        public void setBrand_goods(List<CommonGoodsBean.DataBean> brand_goods) {
            this.brand_goods = brand_goods;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "brand_id=" + brand_id +
                    ", title='" + title + '\'' +
                    ", img='" + img + '\'' +
                    ", brand_goods=" + brand_goods +
                    '}';
        }
    }
}
