/*
 * Shows the current user's profile and handles account actions from it: editing the name and
 * Alipay through BundleAliActivity, changing the password, binding WeChat and logging out.
 * initData fills the views from currentUser and runs again whenever the user record is reloaded.
 * WeChat binding takes two steps: a click sends an OAuth request and sets flag, and the next
 * onResume reads the stored WeChat credentials, fetches the WeChat profile, binds it on the server
 * and reloads the user. Logout clears the stored login keys, resets the inherited login state,
 * returns result 999 and posts "removeLogin" on the bus.
 */
package com.brabenia.ssk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.common.WxConfig;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.api.StringUtils;
import com.brabenia.ssk.bean.UserInfo;
import com.brabenia.ssk.bean.WXUserInfo;
import com.brabenia.ssk.view.RoundImageView;
import com.brabenia.ssk.view.TwoButtonDialog;

public class MyInfoActivity extends BaseActivity {
    private RoundImageView avatarImage;
    private TextView nameText, loginOutButton, alipayText, wxText, phoneText;
    private ImageView finishButton, wxIcon;
    private LinearLayout nameLayout, alipayLayout, wxLayout, modifyPwdLayout;

    /**
     * Created and registered with WxConfig.APP_ID in initView, before any click can use it to send
     * the OAuth request.
     */
    private IWXAPI wxApi;
    /**
     * Set to 1 when a WeChat authorization request is sent. onResume acts only while it is
     * non-zero and clears it once an openid has been stored.
     */
    private int flag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true);
        // 将该app注册到微信
        wxApi.registerApp(WxConfig.APP_ID);


        nameText = findViewById(R.id.activity_my_info_name);
        loginOutButton = findViewById(R.id.activity_my_info_login_out);
        alipayText = findViewById(R.id.activity_my_info_ali);
        wxText = findViewById(R.id.activity_my_info_wx);
        wxIcon = findViewById(R.id.activity_my_info_wx_iv);
        finishButton = findViewById(R.id.activity_my_info_finish);
        avatarImage = findViewById(R.id.activity_my_info_riv);
        phoneText = findViewById(R.id.activity_my_info_phone);
        nameLayout = findViewById(R.id.activity_my_info_ll_name);
        alipayLayout = findViewById(R.id.activity_my_info_ll_ali);
        wxLayout = findViewById(R.id.activity_my_info_ll_wx);
        modifyPwdLayout = findViewById(R.id.activity_my_info_ll_modify_pwd);
    }

    @Override
    protected void initData() {
        // Requests the user when none is cached; the lines below still read currentUser directly.
        if(currentUser == null){
            loadUserInfo();
        }
        // A non-empty unionid marks the account as already bound. The row then shows the decoded
        // nickname, or a placeholder when it decodes to empty, and the bind icon is hidden.
        if(!TextUtils.isEmpty(currentUser.getUnionid())){
            if(!TextUtils.isEmpty(StringUtils.decode(currentUser.getNick_name()))) {
                wxText.setText(StringUtils.decode(currentUser.getNick_name()));
            } else {
                wxText.setText("木有昵称");
            }
            wxIcon.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(currentUser.getHead_img())){
            Picasso.get().load(currentUser.getHead_img()).into(avatarImage);
        }
        if(!TextUtils.isEmpty(currentUser.getReal_name())){
            nameText.setText(currentUser.getReal_name());
        }
        if(!TextUtils.isEmpty(currentUser.getAlipay())){
            alipayText.setText(currentUser.getAlipay());
        }
        // The WeChat row gets a click listener only while the account is unbound, so a bound
        // account does not start another authorization from a fresh screen.
        if(TextUtils.isEmpty(currentUser.getUnionid())){
            wxLayout.setOnClickListener(this);
        }
        if(!TextUtils.isEmpty(currentUser.getPhone())){
            phoneText.setText(currentUser.getPhone());
        }
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        if (alipayText != null && currentUser != null) {
            initData();
        }
    }

    @Override
    protected void initListener() {
        nameLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_my_info_finish:
                finish();
                break;
            case R.id.activity_my_info_ll_ali:
            // Both rows open the same editor with request code 1, which onActivityResult checks.
            case R.id.activity_my_info_ll_name:
                Intent intent = new Intent(context, BundleAliActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.activity_my_info_ll_wx:
                // send oauth request
                SendAuth.Req req = new SendAuth.Req();
                // Asks WeChat for the profile scope. The outcome is picked up in onResume through
                // the stored preferences, not through a callback here.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                flag = 1;
                break;
            case R.id.activity_my_info_ll_modify_pwd:
                Intent modifyPwdIntent = new Intent(context, ModifyPwdActivity.class);
                // Status 0 makes ModifyPwdActivity use the stored phone and show its
                // confirm-button variant of the success dialog.
                modifyPwdIntent.putExtra("status",0);
                startActivity(modifyPwdIntent);
                break;
            case R.id.activity_my_info_login_out:
                new TwoButtonDialog(context, R.style.dialog, "确定退出登录吗?", new TwoButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The server logout is started before the local keys are cleared, and
                            // whatever its outcome it removes the token again.
                            logoutOnServer();
                            SharedPrefs.remove(context, "is_login");
                            SharedPrefs.remove(context, "user_info");
                            SharedPrefs.remove(context, "wx_unionid");
                            SharedPrefs.remove(context, "wx_token");
                            SharedPrefs.remove(context, "wx_openid");
                            SharedPrefs.remove(context, "token");
                            // logout
                            isLoggedIn = false;
                            currentUser = null;
                            // Result code 999 tells the calling activity that the user logged out,
                            // and the bus event tells other subscribers.
                            setResult(999);
                            BusProvider.getInstance().post("removeLogin");
                            finish();
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    private void logoutOnServer() {
        // All three outcomes remove the token, so a failed network call does not leave it stored.
        ApiService.logout(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                SharedPrefs.remove(context, "token");
            }

            @Override
            public void onError() {
                SharedPrefs.remove(context, "token");
            }

            @Override
            public void onFail(String e) {
                SharedPrefs.remove(context, "token");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no openid is stored yet, flag stays set, so a later resume checks again.
        String wxOpenId = (String) SharedPrefs.get(context, "wx_openid", "");
        if (flag != 0 && !TextUtils.isEmpty(wxOpenId)) {
            Logger.log("test");
            String token = (String) SharedPrefs.get(context,"wx_token","");
            String unionid = (String) SharedPrefs.get(context, "wx_unionid", "");
            // Without a unionid nothing is fetched, yet flag is still cleared below, which ends
            // this attempt.
            if(!TextUtils.isEmpty(unionid)){
                Logger.log("openid   "+wxOpenId);
                Logger.log("unionid   "+unionid);
                ApiService.fetchWeixinUserInfo(token, wxOpenId, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.log("onSuccess"+ result);
                        WXUserInfo wxUserInfo = new Gson().fromJson(result, WXUserInfo.class);
                        // The numeric sex field is turned into a string by concatenation before it
                        // is sent with the other profile fields.
                        bindWechat(wxUserInfo.getUnionid(),wxUserInfo.getOpenid(),wxUserInfo.getNickname(),wxUserInfo.getHeadimgurl(),wxUserInfo.getSex()+"",wxUserInfo.getProvince(),wxUserInfo.getCity());
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        // Clearing the three WeChat keys on failure means the next authorization
                        // starts without the old credentials.
                        SharedPrefs.remove(context, "wx_unionid");
                        SharedPrefs.remove(context,"wx_token");
                        SharedPrefs.remove(context,"wx_openid");
                    }

                    @Override
                    public void onFail(String e) {
                        Logger.log("onFail"+e);
                        SharedPrefs.remove(context, "wx_unionid");
                        SharedPrefs.remove(context,"wx_token");
                        SharedPrefs.remove(context,"wx_openid");
                    }
                });
            }
            flag = 0;
        }
    }

    private void bindWechat(String unionid, String openId, String nickName, String headImgUrl, String sex, String province, String city) {
        ApiService.bindWeixinAccount(unionid,openId,nickName,headImgUrl,sex,province,city, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("bindwx   onSuccess" + result);
                String token = (String) SharedPrefs.get(context, "token", "");
                // A successful bind reloads the user, so initData shows the bound WeChat nickname
                // and hides the bind icon.
                reloadUserInfo(token);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String e) {
                Logger.log("bindwx   onFail" + e);
            }
        });
    }

    private void reloadUserInfo(String token) {
        ApiService.fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                        // Replaces the cached user with the data field of the parsed response
                        // before redrawing.
                        currentUser = userInfo.getData();
                        initData();
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(String e) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the name and Alipay editor. Only its result code 200 calls fetchUserInfo;
        // other results are ignored.
        if(requestCode == 1 && resultCode == 200){
            fetchUserInfo();
        }
    }
}
