package com.brabenia.ssk.bean;

public class ContactBean {

    private int code;
    private String msg;
    private DataBean data;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRequest_url() {
        return request_url;
    }

    public void setRequest_url(String request_url) {
        this.request_url = request_url;
    }

    public static class DataBean {

        private String wx_chat;
        private String qr_code;

        public String getWx_chat() {
            return wx_chat;
        }

        public void setWx_chat(String wx_chat) {
            this.wx_chat = wx_chat;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }
    }
}
