package com.brabenia.ssk.bean;

public class UserInfo {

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

        private int user_id;
        private int user_level;
        private String nick_name;
        private String head_img;
        private String real_name;
        private String phone;
        private String alipay;
        private String unionid;
        private double remain_money;
        private double cur_month_commission;
        private double today_commission;
        private int team_count;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public double getRemain_money() {
            return remain_money;
        }

        public void setRemain_money(double remain_money) {
            this.remain_money = remain_money;
        }

        public double getCur_month_commission() {
            return cur_month_commission;
        }

        public void setCur_month_commission(double cur_month_commission) {
            this.cur_month_commission = cur_month_commission;
        }

        public double getToday_commission() {
            return today_commission;
        }

        public void setToday_commission(double today_commission) {
            this.today_commission = today_commission;
        }

        public int getTeam_count() {
            return team_count;
        }

        public void setTeam_count(int team_count) {
            this.team_count = team_count;
        }
    }
}
