/*
 * Gson model for a contact response: data holds a chat account string and a QR code string.
 */
package com.brabenia.ssk.bean;

public class ContactBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wx_chat;
        private String qr_code;

        public String getWx_chat() {
            return wx_chat;
        }

        public String getQr_code() {
            return qr_code;
        }
    }
}
