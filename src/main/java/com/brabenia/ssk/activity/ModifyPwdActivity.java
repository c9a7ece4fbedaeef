/*
 * Lets a user reset the password with a phone number and an SMS code. The launching intent's
 * "status" extra chooses where the phone comes from: 1 means the user types it, and any other
 * value uses the current user's stored phone, shown masked. Tapping the code button checks the
 * number and requests an SMS; only a successful request disables the button and starts a
 * once-per-second countdown run by a Handler. Tapping commit checks the phone, the code and that
 * the passwords match before sending the reset, and a response code of 0 shows a dialog whose
 * button closes the screen.
 */
package com.brabenia.ssk.activity;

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
import com.brabenia.ssk.view.HintDialog;

public class ModifyPwdActivity extends BaseActivity {
    private ImageView finishButton;
    private TextView getCodeButton,phoneText;
    private EditText codeInput,newPwdInput,confirmPwdInput,phoneInput;
    private TextView commitButton;
    /**
     * Copied from the "status" extra in initView and read by initData, onClick and the reset
     * callback; getInt gives 0 when the key is absent.
     */
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Assumes the intent carries extras. Status 1 takes the phone from the input field, and
        // anything else takes it from currentUser.
        status = extras.getInt("status");
        phoneInput = findViewById(R.id.activity_modify_pwd_et_phone);
        phoneText = findViewById(R.id.activity_modify_pwd_tv_phone);
        finishButton = findViewById(R.id.activity_modify_pwd_finish);
        codeInput = findViewById(R.id.activity_modify_pwd_et_code);
        newPwdInput = findViewById(R.id.activity_modify_pwd_et_new_pwd);
        confirmPwdInput = findViewById(R.id.activity_modify_pwd_et_checkout_pwd);
        commitButton = findViewById(R.id.activity_modify_pwd_commit);
        getCodeButton = findViewById(R.id.activity_modify_pwd_get_code);

    }

    @Override
    protected void initData() {
        if (status == 1){ //没有手机号的用户
            phoneText.setVisibility(View.GONE);
        }else { // 有手机号的用户
            phoneInput.setVisibility(View.GONE);
            // Keeps the first three and the last four of eleven digits and masks the middle four.
            // substring(7,11) needs the stored phone to be at least 11 characters long.
            phoneText.setText(currentUser.getPhone().substring(0,3)+"****"+currentUser.getPhone().substring(7,11));
        }
    }

    @Override
    protected void initListener() {
        commitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_modify_pwd_finish:
                finish();
                break;
            case R.id.activity_modify_pwd_get_code:
                String phoneNum;
                if (status==1){
                    phoneNum = phoneInput.getText().toString().trim();
                }else {
                    phoneNum = currentUser.getPhone();
                }
                Logger.log(phoneNum);
                // A valid number here is non-empty, exactly 11 characters long and starts with 1.
                // Anything else only shows a toast and sends nothing.
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && phoneNum.startsWith("1")) {
                    sendSmsCode(phoneNum);
                } else {
                    Toast.makeText(context, "手机号码不合法", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_modify_pwd_commit:
                String phone;
                if (status==1){
                    phone = phoneInput.getText().toString().trim();
                }else {
                    phone = currentUser.getPhone();
                }
                String verifyCode = codeInput.getText().toString().trim();
                String newPassword = newPwdInput.getText().toString().trim();
                String confirmPassword = confirmPwdInput.getText().toString().trim();
                // Checks run in the order phone, code, new password, match, and only the first
                // failure is reported. An empty confirmation fails the equals check whenever a new
                // password was entered.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11 && phone.startsWith("1")) {
                    if (TextUtils.isEmpty(verifyCode)) {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(newPassword)) {
                        Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                    } else if (!newPassword.equals(confirmPassword)) {
                        Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        submitPasswordChange(phone, verifyCode, newPassword);
                    }
                } else {
                    Toast.makeText(context, "手机号码不合法", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left before the code button is enabled again. It is reset to 60 when the countdown
     * ends, so the next request starts over.
     */
    private long countdown = 60L;
    /**
     * Created on the activity's thread, so posted runnables can update the button directly.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0L) {
                countdown = 60;
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setText(countdown + "秒后 重新获取");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void sendSmsCode(String phoneNum) {
        ApiService.sendModifyPwdCode(phoneNum, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("onSuccess  " + result);
                // The button stays disabled for the whole countdown, which blocks repeat requests
                // until run() enables it again.
                getCodeButton.setEnabled(false);
                handler.post(countdownRunnable);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String e) {
                Logger.log("onFail" + e);
                // A code of 0 in the failure body shows nothing; any other code shows the message
                // parsed from it.
                if (ResponseParser.getCode(e) != 0) {
                    Toast.makeText(context, ResponseParser.getMessage(e), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void submitPasswordChange(String phone, String code, String newPwd) {
        ApiService.resetPassword(phone, code, newPwd, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("onSuccess   " + result);
                // Only code 0 counts as success. Any other code in a success response leaves the
                // form as it is and shows no message.
                if (ResponseParser.getCode(result) == 0) {
                    // Status 0 is what MyInfoActivity passes. The two branches differ only in the
                    // button label, and both finish on confirm.
                    if (status == 0) {
                        new HintDialog(context, R.style.dialog).setHintText("您已修改成功").setCommitText("确定").setListener(new HintDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }).show();
                    }else {
                        new HintDialog(context, R.style.dialog).setHintText("您已修改成功").setCommitText("去登录").setListener(new HintDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }).show();
                    }
                }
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it does not run against the views of the finished
        // activity.
        handler.removeCallbacks(countdownRunnable);
    }
}
