/*
 * Gson model for a fans list. data holds two integer counts and a list of fan records, each with a
 * nickname, phone, registration date, avatar, integer level and integer invite count.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class FansListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int vip_count;
        private int shopper_count;
        private List<DetailBean> detail;

        public int getVip_count() {
            return vip_count;
        }

        public int getShopper_count() {
            return shopper_count;
        }

        public List<DetailBean> getDetail() {
            return detail;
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

            public String getPhone() {
                return phone;
            }

            public String getReg_date() {
                return reg_date;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getUser_level() {
                return user_level;
            }

            public int getInvete_count() {
                return invete_count;
            }

            /**
             * Prints all six record fields, quoting the four strings, so a null string appears as
             * 'null' in the output.
             */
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
