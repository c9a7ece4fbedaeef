/*
 * Gson model whose data holds a list of picture strings under pic_list.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class TaobaoGoodsDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> pic_list;

        public List<String> getPic_list() {
            return pic_list;
        }
    }
}
