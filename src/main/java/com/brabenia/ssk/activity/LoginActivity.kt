/*
 * Login screen that offers WeChat sign-in, phone sign-in, or closing. On start it registers on the
 * event bus, reads the index extra, asks for runtime permissions and registers the WeChat app id.
 * Tapping WeChat sends a SendAuth request and sets status to 1. When the activity later resumes
 * with a stored openid, onResume calls wxLogin with the stored unionid and branches on the reply:
 * status 1 fetches the WeChat profile and hands it to BundlePhoneActivity, and status 2 stores the
 * token and fetches user info. A successful user-info fetch saves the session, posts "login" on
 * the bus, and then either opens MainActivity or returns result 200, depending on index.
 */
package com.brabenia.ssk.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.squareup.otto.Subscribe
import com.brabenia.ssk.R
import com.brabenia.ssk.common.BusProvider
import com.brabenia.ssk.common.ResponseParser
import com.brabenia.ssk.common.ResultCallback
import com.brabenia.ssk.common.WxConfig
import com.brabenia.ssk.bean.LoginBean
import com.brabenia.ssk.bean.WXUserInfo
import com.brabenia.ssk.api.ApiService
import com.brabenia.ssk.api.Logger
import com.brabenia.ssk.api.SharedPrefs
import com.brabenia.ssk.api.StringUtils
import java.io.Serializable

class LoginActivity : BaseActivity() {

    private var wxLayout: LinearLayout? = null

    private var phoneLayout: LinearLayout? = null

    private var finishLayout: RelativeLayout? = null

    private var wxApi: IWXAPI? = null

    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired, since
     * the bus delivers eventBus calls to this activity while it is registered.
     */
    private var bus: BusProvider? = null

    // 1 while a WeChat auth request is pending, 0 otherwise
    private var status: Int? = 0

    /**
     * Read from the launching intent's "index" extra, or -1 if absent. It is forwarded to
     * PhoneLoginActivity and MainActivity, and the value -3 makes a successful login return result
     * 200 to the caller instead of opening MainActivity.
     */
    private var index: Int? = -1

    override fun useImmersiveStatusBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        Logger.log("LoginActivity")
        return R.layout.activity_login
    }

    override fun initView(savedInstanceState: Bundle?) {
        bus = BusProvider.getInstance()
        bus!!.register(this)
        index = intent.getIntExtra("index", -1)
        // Runtime permission checks apply only from API 23; on lower versions nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= 23) {
            val permission = ContextCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
            val permission1 = ContextCompat.checkSelfPermission(this,
                    "android.permission.ACCESS_FINE_LOCATION")
            val permission2 = ContextCompat.checkSelfPermission(this,
                    "android.permission.CALL_PHONE")
            val permission3 = ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_LOGS")
            val permission4 = ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_PHONE_STATE")
            val permission5 = ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_EXTERNAL_STORAGE")
            val permission6 = ContextCompat.checkSelfPermission(this,
                    "android.permission.SET_DEBUG_APP")
            val permission7 = ContextCompat.checkSelfPermission(this,
                    "android.permission.SYSTEM_ALERT_WINDOW")
            val permission8 = ContextCompat.checkSelfPermission(this,
                    "android.permission.GET_ACCOUNTS")
            val permission9 = ContextCompat.checkSelfPermission(this,
                    "android.permission.WRITE_APN_SETTINGS")
            if (permission != PackageManager.PERMISSION_GRANTED
                    && permission1 != PackageManager.PERMISSION_GRANTED
                    && permission2 != PackageManager.PERMISSION_GRANTED
                    && permission3 != PackageManager.PERMISSION_GRANTED
                    && permission4 != PackageManager.PERMISSION_GRANTED
                    && permission5 != PackageManager.PERMISSION_GRANTED
                    && permission6 != PackageManager.PERMISSION_GRANTED
                    && permission7 != PackageManager.PERMISSION_GRANTED
                    && permission8 != PackageManager.PERMISSION_GRANTED
                    && permission9 != PackageManager.PERMISSION_GRANTED) {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS
                )
                // Request code 123 tags this batch of ten permissions.
                ActivityCompat.requestPermissions(this, permissions,
                        123)
            }
        }

        // Creates the WeChat API handle and registers it with WxConfig.APP_ID; onClick relies on
        // wxApi being set by the time the WeChat row is tapped.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true)

        wxApi!!.registerApp(WxConfig.APP_ID)

        // These casts assume the ids exist in activity_login with these exact view types; a
        // mismatch throws ClassCastException.
        finishLayout = findViewById(R.id.activity_login_rl_finish) as RelativeLayout

        wxLayout = findViewById(R.id.activity_login_ll_wx) as LinearLayout

        phoneLayout = findViewById(R.id.activity_login_ll_phone) as LinearLayout

    }

    override fun initData() {

    }

    override fun initListener() {
        // This activity is the click listener for all three rows, and onClick dispatches on the
        // view id.
        wxLayout!!.setOnClickListener(this)

        phoneLayout!!.setOnClickListener(this)

        finishLayout!!.setOnClickListener(this)
    }


    /**
     * Receives String posts from the bus. "login" is posted by getUserInfo after a successful
     * fetch and makes this activity finish with result 200; other messages are only logged.
     */
    @Subscribe
    fun eventBus(message: String?) {
        Logger.log("loginactivity   $message")
        when (message) {
            "login" -> {
                setResult(200)
                finish()
            }
            else -> {
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_login_ll_wx -> {
                Logger.log("点了微信登录")
                // Builds a WeChat auth request for the snsapi_userinfo scope with a fixed state
                // string.
                val req = SendAuth.Req()

                req.scope = "snsapi_userinfo"

                req.state = "wechat_sdk_demo_test"

                wxApi!!.sendReq(req)

                // Marks the request as pending so the next onResume attempts the server login.
                status = 1
            }
            R.id.activity_login_ll_phone -> {
                val intent = Intent(context, PhoneLoginActivity::class.java)
                // The Int? is passed through the Serializable overload of putExtra.
                intent.putExtra("index", index as Serializable?)
                startActivity(intent)
            }
            R.id.activity_login_rl_finish -> finish()
            else -> {
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }


    // After returning from WeChat auth, log in with the stored unionid
    override fun onResume() {
        super.onResume()
        val openId = SharedPrefs.get(this, "wx_openid", "") as String
        // Runs only when a request was flagged and an openid is stored. For example, after a tap
        // status is 1, so a stored openid lets the block run, while an empty openid leaves status
        // at 1 for a later resume.
        if ((status == null || status != 0) && !TextUtils.isEmpty(openId)) {
            Logger.log("test")
            val wxToken = SharedPrefs.get(this, "wx_token", "") as String
            val unionId = SharedPrefs.get(this, "wx_unionid", "") as String
            // Without a stored unionid no request is made, but status is still reset below.
            if (!TextUtils.isEmpty(unionId)) {
                Logger.log("openid   $openId")
                Logger.log("unionid   $unionId")
                ApiService.wxLogin(unionId, object : ResultCallback {
                    override fun onStart() {

                    }

                    override fun onSuccess(data: String?) {
                        Logger.log("微信登录   $data")
                        val loginBean = Gson().fromJson(data, LoginBean::class.java) as LoginBean
                        // Branches on the response's status field: 1 goes through getWxInfo to
                        // BundlePhoneActivity, and 2 carries a token and goes straight to
                        // getUserInfo. Any other value does nothing.
                        when (ResponseParser.getInt(data, "status")) {
                            1 -> getWxInfo(wxToken, openId, loginBean)
                            2 -> {
                                // The token is saved before getUserInfo runs, so it stays stored
                                // even if that fetch fails; getUserInfo saves it again on success.
                                val token = ResponseParser.getString(data, "token") as String
                                SharedPrefs.put(context, "token", token)
                                getUserInfo(token)
                            }
                            else -> {

                            }
                        }
                    }

                    override fun onFailure(data: String?) {
                        Logger.log("微信登录   $data")
                    }

                    override fun onError() {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                    }
                })
            }
            // Clearing the flag stops later resumes from calling wxLogin again until the WeChat
            // row is tapped anew.
            status = 0
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        bus!!.unregister(this)
    }


    /**
     * Completes a login. On code 0 it stores the session and routes onward; other codes and
     * failures are ignored, and only network errors show a toast.
     */
    private fun getUserInfo(token: String) {
        ApiService.fetchUserInfo(object : ResultCallback {
            override fun onStart() {

            }

            override fun onSuccess(data: String) {
                when (ResponseParser.getCode(data)) {
                    0 -> {
                        Logger.log("获取用户信息" + data)
                        isLoggedIn = true
                        SharedPrefs.put(context, "user_info", data)
                        SharedPrefs.put(context, "is_login", true)
                        SharedPrefs.put(context, "token", token)
                        loadUserInfo()
                        // If getInstance returns the bus this activity registered on, this post
                        // also reaches eventBus here, which sets result 200 and finishes the
                        // activity.
                        BusProvider.getInstance().post("login")

                        // Example: with no extra, index is -1, so MainActivity opens with -1; with
                        // index -3, result 200 is returned to the caller instead.
                        if (index != -3) {
                            val intent = Intent(context, MainActivity::class.java)
                            intent.putExtra("index", index as Serializable?)
                            context.startActivity(intent)
                        } else {
                            setResult(200)
                            finish()
                        }
                    }
                    else -> {

                    }
                }

            }

            override fun onFailure(data: String) {

            }

            override fun onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Fetches the WeChat profile with the stored access token and openid, then passes it, together
     * with the server's LoginBean, to BundlePhoneActivity.
     */
    private fun getWxInfo(token: String, openId: String, loginBean: LoginBean) {
        ApiService.fetchWeixinUserInfo(token, openId, object : ResultCallback {
            override fun onStart() {

            }

            override fun onSuccess(data: String) {
                Logger.log("微信信息" + data)

                val wxUserInfo = Gson().fromJson(data, WXUserInfo::class.java) as WXUserInfo

                val intent = Intent(context, BundlePhoneActivity::class.java)

                val bundle = Bundle()

                Logger.log("编码" + StringUtils.encode(wxUserInfo.nickname))

                // The receiver must read these objects under the keys wxInfo and loginBean.
                bundle.putSerializable("wxInfo", wxUserInfo)

                bundle.putSerializable("loginBean", loginBean)

                intent.putExtras(bundle)

                startActivity(intent)
            }

            override fun onFailure(data: String) {
                // On failure, shows the server's message text from the response.
                Toast.makeText(context, ResponseParser.getMessage(data), Toast.LENGTH_SHORT).show()
            }

            override fun onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
            }

        })
    }

}
