package com.brabenia.ssk.bean;

import java.util.List;

public class FansListBean {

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

        private int vip_count;
        private int shopper_count;
        private List<DetailBean> detail;

        public int getVip_count() {
            return vip_count;
        }

        public void setVip_count(int vip_count) {
            this.vip_count = vip_count;
        }

        public int getShopper_count() {
            return shopper_count;
        }

        public void setShopper_count(int shopper_count) {
            this.shopper_count = shopper_count;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public static class DetailBean {

            private String nick_name;
            private String phone;
            private String reg_date;
            private String head_img;
            private int user_level;
            private int invete_count;

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getReg_date() {
                return reg_date;
            }

            public void setReg_date(String reg_date) {
                this.reg_date = reg_date;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getUser_level() {
                return user_level;
            }

            public void setUser_level(int user_level) {
                this.user_level = user_level;
            }

            public int getInvete_count() {
                return invete_count;
            }

            public void setInvete_count(int invete_count) {
                this.invete_count = invete_count;
            }

            @Override
            public String toString() {
                return "DetailBean{" +
                        "nick_name='" + nick_name + '\'' +
                        ", phone='" + phone + '\'' +
                        ", reg_date='" + reg_date + '\'' +
                        ", head_img='" + head_img + '\'' +
                        ", user_level=" + user_level +
                        ", invete_count=" + invete_count +
                        '}';
            }
        }
    }
}
