package com.brabenia.ssk.bean;

import java.util.List;

/**
 * Gson model for a list of fan reward records, each with a nickname, an avatar, a double money
 * value, a creation time string and an integer user level.
 */
public class FansRewardBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nick_name;
        private String head_img;
        private double money;
        private String create_time;
        private int user_level;

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public double getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getUser_level() {
            return user_level;
        }
    }
}
