/*
 * Gson model for a login result holding an integer relation and an inviting user id; both classes
 * are Serializable so the result can travel in a Bundle.
 */
package com.brabenia.ssk.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int relation;
        private int invite_user_id;

        public int getRelation() {
            return relation;
        }

        public int getInvite_user_id() {
            return invite_user_id;
        }
    }
}
