/*
 * Base for the main-screen fragments that keeps the signed-in user and the login flag in protected
 * fields. onCreate and refreshUserInfo both rebuild these from the "user_info" JSON and the
 * "is_login" boolean in SharedPrefs. fetchUserInfo refreshes them from the server instead.
 */
package com.brabenia.ssk.fragment.main;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.UserInfo;
import com.brabenia.ssk.common.ResultCallback;

public abstract class BaseFragment extends Fragment{

    protected UserInfo.DataBean user;
    protected boolean isLogin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts hold because SharedPrefs.get returns the type of the default passed in. An
        // empty stored string leaves user null.
        String info = (String) SharedPrefs.get(getActivity(),"user_info","");
        if (!TextUtils.isEmpty(info)){
            UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
            user = userInfo.getData();
        }else {
            user = null;
        }
        isLogin = (boolean) SharedPrefs.get(getActivity(),"is_login",false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refreshUserInfo() {
        String info = (String) SharedPrefs.get(getActivity(), "user_info", "");
        if (!TextUtils.isEmpty(info)) {
            UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
            user = userInfo.getData();
        } else {
            user = null;
        }
        isLogin = (boolean) SharedPrefs.get(getActivity(), "is_login", false);
    }

    public void fetchUserInfo(){
        // Sets the fields asynchronously, and only on success. Nothing here writes the result back
        // to SharedPrefs, so a later refreshUserInfo replaces it with the stored copy.
        ApiService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                isLogin = true;
                user = new Gson().fromJson(result, UserInfo.class).getData();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


}
