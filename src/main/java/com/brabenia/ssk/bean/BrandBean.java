/*
 * Gson model for a list of brands, each with an integer id, a title, an image and a nested list of
 * goods. The goods reuse CommonGoodsBean.DataBean, so brand goods parse into the same type as
 * other goods lists.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class BrandBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int brand_id;
        private String title;
        private String img;
        private List<CommonGoodsBean.DataBean> brand_goods;

        public int getBrand_id() {
            return brand_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public List<CommonGoodsBean.DataBean> getBrand_goods() {
            return brand_goods;
        }

        /**
         * The goods list is printed through its own toString, so the output grows with the number
         * of goods.
         */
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
