/*
 * Holds a single static predicate on a user record; a null user throws NullPointerException.
 */
package com.brabenia.ssk.api;

import com.brabenia.ssk.bean.UserInfo;

public class UserChecker {

    /**
     * 检测该用户是否是用户 ID 为 127 的特定用户
     */
    public static boolean isSpecialUser(UserInfo.DataBean user){
        return user.getUser_id() == 127;
    }
}
