package com.brabenia.ssk.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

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

    public static class DataBean implements Serializable {

        private int relation;
        private int invite_user_id;

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public int getInvite_user_id() {
            return invite_user_id;
        }

        public void setInvite_user_id(int invite_user_id) {
            this.invite_user_id = invite_user_id;
        }
    }
}
