/*
 * Finishes a WeChat sign-up by linking a phone number. The Intent must carry the WXUserInfo and
 * the LoginBean; the LoginBean's relation decides whether the user types an inviter ID or the
 * existing inviter is reused. The get-code button validates the number, calls sendSmsCode and, on
 * success, starts a 60-second countdown driven by handler and runnable. Commit validates the form,
 * then registerWithPhone sends the WeChat profile with the phone, code and password. A success
 * code saves the token, and loginWithToken fetches the user, stores login state and opens
 * MainActivity.
 */
package com.brabenia.ssk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.LoginBean;
import com.brabenia.ssk.bean.WXUserInfo;
import com.brabenia.ssk.view.RegisterDialog;

/**
 * 绑定手机号
 */
public class BundlePhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText pwdEdit;
    private EditText codeEdit;
    private EditText shareIdEdit;
    private TextView commitButton;
    private TextView getCodeButton;
    private ImageView finishView;

    /**
     * initView dereferences both extras, so launching without wxInfo or loginBean fails there.
     */
    private WXUserInfo wxUserInfo;
    private LoginBean loginBean;
    private String openId;
    private String wxToken;
    private String unionId;
    private String phone;
    private String pwd;
    private String code;
    private String shareId;
    private View shareView;
    /**
     * True when the account already has an inviter; the inviter field is then hidden, and
     * loginBean's invite_user_id is sent instead of shareId.
     */
    private boolean hasRelation;



    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, the
     * main thread, where runnable updates the button.
     */
    Handler handler = new Handler();
    /**
     * Seconds left in the countdown; reset to 60 when it ends, so the next send starts over.
     */
    private long delay = 60;

    /**
     * Ticks once per second. The first run turns 60 into 59 and shows 59; the 60th run reaches 0,
     * resets delay and re-enables the button, so the button stays disabled for about 59 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            delay--;
            if(delay == 0){
                delay = 60;
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
            }else {
                getCodeButton.setText(delay + "秒后 重新获取");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bundle_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wxUserInfo = (WXUserInfo) getIntent().getSerializableExtra("wxInfo");
        loginBean = (LoginBean) getIntent().getSerializableExtra("loginBean");
        Logger.log("绑定手机号    " + wxUserInfo.toString());
        phoneEdit = findViewById(R.id.activity_bundle_phone_et_phone);
        pwdEdit = findViewById(R.id.activity_bundle_phone_et_pwd);
        codeEdit = findViewById(R.id.activity_bundle_phone_et_code);
        shareIdEdit = findViewById(R.id.activity_bundle_phone_share_id);
        commitButton = findViewById(R.id.activity_bundle_phone_commit);
        getCodeButton = findViewById(R.id.activity_bundle_phone_get_code);
        shareView = findViewById(R.id.activity_bundle_phone_share_view);

        finishView = findViewById(R.id.activity_bundle_phone_finish);

        // A relation of 0 means no inviter yet, so the inviter ID row stays visible and is
        // required.
        hasRelation = loginBean.getData().getRelation() != 0;
        if (hasRelation) {
            shareIdEdit.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        openId = (String) SharedPrefs.get(this, "wx_openid", "");
        wxToken = (String) SharedPrefs.get(this, "wx_token", "");
        unionId = (String) SharedPrefs.get(this, "wx_unionid", "");
    }

    @Override
    protected void initListener() {
        commitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bundle_phone_finish:
                finish();
                break;
            case R.id.activity_bundle_phone_get_code:
                String phoneNumber = phoneEdit.getText().toString().trim();

                // Accepts 11 characters starting with 1; the rest of the number is not checked
                // here.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
                    sendSmsCode(phoneNumber);
                } else {
                    Toast.makeText(context, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_bundle_phone_commit:
                phone = phoneEdit.getText().toString().trim();
                pwd = pwdEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                if (!hasRelation) {
                    // shareId is read only when the user has to type it; with hasRelation it stays
                    // unset and is not sent.
                    shareId = shareIdEdit.getText().toString().trim();
                }

                if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() != 11) {
                    Toast.makeText(context, "您输入的手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwdEdit.length() > 12) {
                    Toast.makeText(context, "密码应大于6位,且小于12位", Toast.LENGTH_SHORT).show();
                } else if (phone.length() == 11 && phone.startsWith("1") &&
                        !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && (hasRelation || !TextUtils.isEmpty(shareId))) {
                    // Reached only when the code is present and, without an inviter relation, the
                    // inviter ID too; the phone tests repeat the first branch. When both are
                    // missing, the else branch asks for the code first.
                    registerWithPhone();
                } else {
                    Toast.makeText(context, TextUtils.isEmpty(code) ? "请输入验证码" : "请输入邀请人ID", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
        }
    }


    /**
     * 用微信资料和手机号注册账号
     */
    private void registerWithPhone() {
        // The inviter argument is the stored invite_user_id when hasRelation is true, otherwise
        // the typed shareId; sex is sent as its string form.
        ApiService.registerUser(wxUserInfo.getUnionid(), wxUserInfo.getOpenid(), wxUserInfo.getNickname(),
                wxUserInfo.getHeadimgurl(), phone, code, pwd, hasRelation ? loginBean.getData().getInvite_user_id() + "" : shareId,
                "1", wxUserInfo.getSex() + "", wxUserInfo.getProvince(), wxUserInfo.getCity(), new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.log("onSuccess" + data);
                        int code = ResponseParser.getCode(data);
                        // Only code 0 continues; a success response with any other code shows
                        // nothing.
                        if (code == 0) {
                            String token = ResponseParser.getString(data, "token");
                            // The token is saved before loginWithToken runs the user fetch that
                            // follows.
                            SharedPrefs.put(context, "token", token);
                            loginWithToken(token);
                        }
                    }

                    @Override
                    public void onError() {
                        Logger.log("onError");
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(String message) {
                        Logger.log("onFail" + message);
                        // For 1007, a dialog says the inviter ID does not exist, and its button
                        // only closes it; other failures toast the server message.
                        if (ResponseParser.getCode(message) == 1007) {
                            RegisterDialog registerDialog = new RegisterDialog(context, R.style.dialog)
                                    .setCommitText("确定")
                                    .setHintText("ID不存在")
                                    .setIconResId(R.drawable.no_share);
                            registerDialog.setListener(new RegisterDialog.OnRegisterListener() {
                                @Override
                                public void onRegister(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            registerDialog.show();
                        } else {
                            Toast.makeText(context, ResponseParser.getMessage(message), Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }

    /**
     * 获取用户信息  并进入主页
     *
     * @param token 登录令牌
     */
    private void loginWithToken(String token) {
        // On code 0, stores the raw user JSON, the login flag and the token, sets isLoggedIn,
        // calls loadUserInfo and opens MainActivity with index 0 and show_pay 0; this screen is
        // not finished. Failures other than network errors are silent.
        ApiService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                int code = ResponseParser.getCode(data);
                if (code == 0) {
                    Toast.makeText(context, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                    Logger.log("获取用户信息" + data);
                    isLoggedIn = true;
                    SharedPrefs.put(context, "user_info", data);
                    SharedPrefs.put(context, "is_login", true);

                    SharedPrefs.put(context, "token", token);

                    loadUserInfo();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("show_pay", 0);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
            }
        });
    }


    private void sendSmsCode(String phone) {
        ApiService.sendVerificationCode(phone, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                Logger.log(data);
                // The button is disabled only after the server accepts the send, so a failed
                // request leaves it usable.
                getCodeButton.setEnabled(false);
                // Using post rather than postDelayed makes the first tick immediate, so 59 shows
                // at once.
                handler.post(runnable);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                // For 1002, the dialog tells the user the number is already a phone account; its
                // button closes both the dialog and this screen so the user can log in by phone.
                if (ResponseParser.getCode(message) == 1002) {
                    RegisterDialog registerDialog = new RegisterDialog(context, R.style.dialog)
                            .setCommitText("去登录")
                            .setHintText("您已是手机注册用户，请用手机登录")
                            .setIconResId(R.drawable.no_share);
                    registerDialog.setListener(new RegisterDialog.OnRegisterListener() {
                        @Override
                        public void onRegister(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    registerDialog.show();
                } else {
                    Toast.makeText(context, ResponseParser.getMessage(message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown, so runnable neither reschedules itself nor touches the button
        // after the activity is gone.
        handler.removeCallbacks(runnable);
    }
}
