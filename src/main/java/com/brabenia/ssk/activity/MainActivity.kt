/*
 * Runs the app's main tabbed screen, where five radio tabs pick which fragment is shown. Tab 2 is
 * the exception: it opens a web page or the login screen instead, then puts the selection back.
 * initView finds the views, loads cached user info and adds four fragments. initListener uses
 * those views, so initView must run first; it reads the intent extras and checks the start tab,
 * and that check runs the tab listener. currentTab remembers the last fragment tab. Request code 8
 * sends onActivityResult back to tab 4, and any other code refreshes user info. Leaving the app
 * takes two back presses within 1500 ms.
 */
package com.brabenia.ssk.activity

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.xu.my_library.ShareManager
import com.brabenia.ssk.R
import com.brabenia.ssk.config.ApiUrls
import com.brabenia.ssk.bean.UserInfo
import com.brabenia.ssk.common.BusProvider
import com.brabenia.ssk.util.QrCodeUtil
import com.brabenia.ssk.common.WxConfig
import com.brabenia.ssk.fragment.main.BrandFragment
import com.brabenia.ssk.fragment.main.HomeFragment
import com.brabenia.ssk.fragment.main.MineFragment
import com.brabenia.ssk.fragment.main.ShowFragment
import com.brabenia.ssk.fragment.main.WelfareFragment
import com.brabenia.ssk.api.ChannelUtil
import com.brabenia.ssk.api.ClipboardSearchHelper
import com.brabenia.ssk.api.ClipboardUtils
import com.brabenia.ssk.api.Logger
import com.brabenia.ssk.utils.LoginHelper
import com.brabenia.ssk.api.SharedPrefs
import com.brabenia.ssk.view.PayDialog
import java.io.File

class MainActivity() : BaseActivity(), UpgradeStateListener {
    private var eventBus: BusProvider? = null
    private var messageHandler: Handler? = null
    private var btnSharePerson: Button? = null
    private var btnShareCircle: Button? = null
    private var btnSaveView: Button? = null
    private var btnCreateBitmap: Button? = null
    private var btnCopy: Button? = null
    private var btnWxLogin: Button? = null
    private var radioGroup: RadioGroup? = null
    private var mainView: View? = null
    private var shareManager: ShareManager? = null
    private var mainLayout: LinearLayout? = null
    private var imageView: ImageView? = null
    private var wxApi: IWXAPI? = null
    private var REQUEST_CAMERA: Int = 0
    /**
     * Start tab index, read from the "index" extra (default 0). It is nullable only because the
     * Parcel constructor assigns it with as?.
     */
    private var checkIndex: Int? = 0
    /**
     * Comes from the "show_pay" extra. Only 0 opens the pay dialog in initListener, and the
     * default -1 skips it.
     */
    private var showPay: Int? = -1
    /**
     * Index order matches the RadioGroup's child order. Entries 0, 1, 2 and 3 are added once and
     * then hidden or shown. Entry 4 is added each time tab 4 is picked and removed when leaving
     * it.
     */
    private val fragments = ArrayList<Fragment>()
    private val fileList = ArrayList<File>()
    private val items = arrayOf<Any>(
            "https://gd2.alicdn.com/imgextra/i1/2259324182/TB2sdjGm0BopuFjSZPcXXc9EpXa_!!2259324182.jpg",
            "https://gd2.alicdn.com/imgextra/i1/2259324182/TB2sdjGm0BopuFjSZPcXXc9EpXa_!!2259324182.jpg",
            File(Environment.getExternalStorageDirectory().absolutePath + "/ScreenshotUtil.png"))
    private val stringList = ArrayList<String>()
    private val storageDir = Environment.getExternalStorageDirectory().absolutePath
    private val screenshotPath = storageDir + "/ScreenshotUtil.png"
    /**
     * Last tab whose fragment was shown. Tab 2 never becomes current, so the listener uses this
     * value to restore the selection after tab 2 opens its page.
     */
    private var currentTab: Int? = 0
    private var checkedIndex: Int? = 0
    private val checkedChangeListener=object :RadioGroup.OnCheckedChangeListener{
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
           val rb = group.findViewById<View>(checkedId)
            // The index comes from the button's position in the group, so the group's children
            // must be exactly the five tab buttons in order.
            checkedIndex= group.indexOfChild(rb)
            // Logs one analytics event per tab, tagged with the channel meta-data.
            when (checkedIndex) {
                0 -> MobclickAgent.onEvent(context, "main_home",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"))
                1 -> MobclickAgent.onEvent(context, "main_brand",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"))
                2 -> MobclickAgent.onEvent(context, "main_welfare",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"))
                3 -> MobclickAgent.onEvent(context, "main_show",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"))
                4 -> MobclickAgent.onEvent(context, "main_mine",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"))
            }
            // Tab 2 has no fragment path: it opens an activity and then restores the selection.
            if (checkedIndex == 2) {
                if (currentTab == 4){
                    // The Mine fragment is removed here. Request code 8 then makes
                    // onActivityResult check tab 4 again, and switchFragment(4) adds it back.
                    fragmentManager.beginTransaction().remove(fragments[4]).commit()
                }
                // The invite page needs both a login flag and loaded user info, since its URL uses
                // user_level and the stored token. Without either, login is started instead.
                if (isLoggedIn) {
                    if (BaseActivity.mUserInfo != null) {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("url", ApiUrls.getInviteUrl(BaseActivity.mUserInfo!!.user_level, SharedPrefs.get(context, "token", "") as String, appVersionName))
                        intent.putExtra("title", "福利社")
                        if (currentTab == 4) {
                            startActivityForResult(intent, 8)
                        } else {
                            startActivityForResult(intent, 3)
                        }
                    } else {
                        startLogin()
                    }
                } else {
                    startLogin()
                }
                // Re-checking the previous tab runs this listener again with that index, and its
                // else branch shows that fragment. When coming from tab 4, tab 2 stays checked
                // until the result with code 8 arrives.
                if (currentTab != 4) {
                    (radioGroup!!.getChildAt(currentTab!!) as RadioButton).isChecked = true
                }
            } else {
                switchFragment(checkedIndex!!)
                currentTab = checkedIndex
            }
        }

    }

    private var isExit: Boolean = false

    /**
     * From tab 4, login is started with code 8 so that returning reselects tab 4. From any other
     * tab it is started without a result, because the listener has already restored the selection.
     */
    private fun startLogin() {
        Logger.log("startlogin")
        LoginHelper.prepareLogin(context)
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("index", 2)
        if (currentTab == 4) {
            startActivityForResult(intent, 8)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Returns null if the package lookup throws; this value goes into the invite URL.
     */
    private val appVersionName: String?
        get() {
            var versionName: String? = null
            try {
                val pi = context.packageManager.getPackageInfo(packageName, 0)
                versionName = pi.versionName
            } catch (e: Exception) {
            }

            return versionName
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initListener() {

        checkIndex = intent.getIntExtra("index", 0)
        showPay = intent.getIntExtra("show_pay", -1)
        // The listener is set before the start tab is checked, so checking it runs the analytics
        // and the fragment switch (or the tab 2 flow).
        radioGroup!!.setOnCheckedChangeListener(checkedChangeListener)
        (radioGroup!!.getChildAt(checkIndex!!) as RadioButton).isChecked = true
        if (showPay != null && showPay == 0) {
            val dialog = PayDialog(this, R.style.dialog).setOnPayListener(object : PayDialog.OnPayListener {
                override fun onPay() {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("url", ApiUrls.getUpgradeUrl(SharedPrefs.get(context, "token", "") as String))
                    intent.putExtra("title", "升级店主")
                    // Code 3 makes onActivityResult call fetchUserInfo, so the user data is
                    // reloaded after the upgrade page.
                    startActivityForResult(intent, 3)
                }
            })
            dialog.setCanceledOnTouchOutside(false) // 外部点击不取消
            dialog.show()
        }

        // All six buttons go to onClick, which has branches only for some of their ids.
        btnSharePerson!!.setOnClickListener(this)
        btnShareCircle!!.setOnClickListener(this)
        btnSaveView!!.setOnClickListener(this)
        btnCreateBitmap!!.setOnClickListener(this)
        btnCopy!!.setOnClickListener(this)
        btnWxLogin!!.setOnClickListener(this)
    }

    override fun isDark(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView(savedInstanceState: Bundle?) {
        eventBus = BusProvider.getInstance()
        // Registration lets setContent receive String events. onDestroy unregisters, and it relies
        // on this non-null field.
        eventBus!!.register(this)
        BusProvider.getInstance().post(1)
        // User info is cached as JSON. Only its data part is kept, in the shared static mUserInfo,
        // which other screens read too.
        val userInfoStr = SharedPrefs.get(context, "user_info", "") as String
        if (!TextUtils.isEmpty(userInfoStr)) {
            val userInfo = Gson().fromJson(userInfoStr, UserInfo::class.java)
            BaseActivity.mUserInfo = userInfo.data
        }
        if (isLoggedIn && BaseActivity.mUserInfo != null) {
            // Sets the push alias to the user id, but only when user info was loaded.
            JPushInterface.setAlias(context, 1, BaseActivity.mUserInfo!!.user_id.toString())
        }

        btnSharePerson = findViewById<View>(R.id.btn_share_person) as Button
        radioGroup = findViewById<View>(R.id.activity_main_rgs) as RadioGroup
        mainView = findViewById<View>(R.id.activity_main_View)
        btnShareCircle = findViewById<View>(R.id.btn_share_circle) as Button
        btnSaveView = findViewById<View>(R.id.btn_save_view) as Button
        btnCreateBitmap = findViewById<View>(R.id.btn_create_bitmap) as Button
        btnWxLogin = findViewById<View>(R.id.btn_wx_login) as Button
        btnCopy = findViewById<View>(R.id.btn_copy) as Button
        imageView = findViewById<View>(R.id.bitmap) as ImageView

        fragments.add(HomeFragment())     //0
        fragments.add(BrandFragment())    //1
        fragments.add(WelfareFragment())  //2
        fragments.add(ShowFragment())     //3
        fragments.add(MineFragment())     //4
        Logger.log("添加fragment")
        // Fragment 0 is added last and none are hidden here. The switchFragment call made when
        // initListener checks the start tab hides the rest.
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment, fragments[3])
                .add(R.id.fragment, fragments[2])
                .add(R.id.fragment, fragments[1])
                .add(R.id.fragment, fragments[0])
        fragmentTransaction.commit()

    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus!!.unregister(this)
    }
    /**
     * Each branch hides every other fragment and shows the chosen one. Index 2 has no branch and
     * does nothing. Index 4 adds the Mine fragment fresh each time, and the other branches remove
     * it.
     */
    private fun switchFragment(index: Int) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (index == 0) {
            fragmentTransaction.remove(fragments[4]).hide(fragments[3]).hide(fragments[2]).hide(fragments[1]).show(fragments[0]).commit()
        } else if (index == 1) {
            fragmentTransaction.remove(fragments[4]).hide(fragments[3]).hide(fragments[2]).hide(fragments[0]).show(fragments[1]).commit()
        } else if (index == 3) {
            fragmentTransaction.remove(fragments[4]).hide(fragments[0]).hide(fragments[2]).hide(fragments[1]).show(fragments[3]).commit()
        } else if (index == 4) {
            fragmentTransaction.hide(fragments[0]).hide(fragments[3]).hide(fragments[2]).hide(fragments[1]).add(R.id.fragment, fragments[4]).commit()
        }
    }

    /**
     * The event bus delivers String events here. "open" restarts this activity as the launcher
     * entry, with NEW_TASK and RESET_TASK_IF_NEEDED. "login" and "removeLogin" reload user info.
     */
    @Subscribe
    fun setContent(event: String) {
        if (event == "open") {
            val intent = Intent(this@MainActivity, MainActivity::class.java)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(intent)
            Logger.log("mainactivity $event")

        } else if (event == "login" || event == "removeLogin") {
            Logger.log("mainactivity $event")
            loadUserInfo()
        }
    }

    override fun initData() {

        // Each message clears isExit, which closes the back-press window that onKeyDown opens.
        messageHandler = object : Handler()
        {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                isExit = false
            }
        }
        // Creates the WeChat API with the configured app ID and registers the app under that ID.
        this.wxApi = WXAPIFactory.createWXAPI(this@MainActivity, WxConfig.APP_ID, true)
        wxApi!!.registerApp(WxConfig.APP_ID)
        mainLayout = findViewById(R.id.activity_main_id)

    }


    override fun onClick(view: View) {
        when (view.id) {

            R.id.btn_share_person -> {
                Toast.makeText(this@MainActivity, "请稍后", Toast.LENGTH_SHORT).show()
            }
            R.id.btn_share_circle -> Toast.makeText(this@MainActivity, "请稍后", Toast.LENGTH_SHORT).show()
            // Builds a QR bitmap from a fixed image URL and shows it in the bitmap view.
            R.id.btn_create_bitmap -> {
                val qrCode = QrCodeUtil.createQrCode("https://gd2.alicdn.com/imgextra/i1/2259324182/TB2sdjGm0BopuFjSZPcXXc9EpXa_!!2259324182.jpg")
                imageView!!.setImageBitmap(qrCode)
            }
            // Copies fixed text to the clipboard.
            R.id.btn_copy -> ClipboardUtils.copy("这个是复制的文本", this@MainActivity, "")
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult")
        // Code 8 comes from starts made while on tab 4. Checking tab 4 runs the listener, which
        // calls switchFragment(4) and adds the Mine fragment back. Every other code refreshes user
        // info.
        if (requestCode == 8) {
            (radioGroup!!.getChildAt(4) as RadioButton).isChecked = true
        } else {
            fetchUserInfo()
        }
    }

    /**
     * Reads, in order: two nullable Ints into checkIndex and currentTab, then one byte where
     * non-zero means isExit is true.
     */
    constructor(parcel: Parcel) : this() {
        checkIndex = parcel.readValue(Int::class.java.classLoader) as? Int
        currentTab = parcel.readValue(Int::class.java.classLoader) as? Int
        isExit = parcel.readByte() != 0.toByte()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: it sets the flag, schedules a message that clears it after 1500 ms, and
            // returns without calling super, so the screen stays. A second press within that time
            // sends the home intent and then falls through to super.
            if (!isExit) {
                isExit = true
                messageHandler!!.sendEmptyMessageDelayed(0, 1500)
                Toast.makeText(this@MainActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                return false
            } else {
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                homeIntent.addCategory(Intent.CATEGORY_HOME)
                startActivity(homeIntent)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Checks the clipboard on every resume, including each return from the web and login
        // screens.
        ClipboardSearchHelper.checkClipboard(this)
    }

    override fun onUpgradeSuccess(p0: Boolean) {

    }

    override fun onUpgrading(p0: Boolean) {

    }
    override fun onDownloadCompleted(p0: Boolean) {

    }

    override fun onUpgradeNoVersion(p0: Boolean) {

    }

    override fun onUpgradeFailed(p0: Boolean) {

    }

}
