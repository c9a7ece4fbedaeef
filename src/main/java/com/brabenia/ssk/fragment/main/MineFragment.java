/*
 * Shows the user's account page (avatar, nickname, ID, member level, balances, commissions, fan
 * count) or, when not logged in, a login prompt in its place. When the view is created, the
 * inherited isLogin flag decides between fetching the user from the server and showing the prompt.
 * Fetched data lives in userData, is mirrored into the inherited user field and is saved to
 * SharedPrefs. Login and logout events from the Otto bus, and the results of launched activities,
 * either re-fetch the user or fall back to the prompt. Taps open activities, web pages or the
 * login screen, and most of them are gated on isLogin.
 */
package com.brabenia.ssk.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.activity.AboutActivity;
import com.brabenia.ssk.activity.BundleAliActivity;
import com.brabenia.ssk.activity.DepositActivity;
import com.brabenia.ssk.activity.DetailShareActivity;
import com.brabenia.ssk.activity.EarningsActivity;
import com.brabenia.ssk.activity.FansActivity;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.activity.MyInfoActivity;
import com.brabenia.ssk.activity.OrdersActivity;
import com.brabenia.ssk.activity.SollectActivity;
import com.brabenia.ssk.activity.WebActivity;
import com.brabenia.ssk.bean.UserInfo;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.api.StringUtils;
import com.brabenia.ssk.config.ApiUrls;

/**
 * MineFragment
 * 我的fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView ivHeadImg; // 头像
    private TextView tvUsername; // 用户名
    private TextView tvId; // 用户id
    private ImageView ivShopper; //点击升级店主
    private ImageView ivMember; // 会员等级
    private LinearLayout llFans; // 我的粉丝
    private LinearLayout llDay;
    private LinearLayout llMonth;
    private LinearLayout llOrders; // 我的订单
    private LinearLayout llCollect; // 我的收藏
    private LinearLayout llShare; // 去分享
    private LinearLayout llLevel; // 晋升会员
    private LinearLayout llContact; // 联系客服
    private LinearLayout llRaiders; // 新手攻略
    private LinearLayout llQuestion; // 常见问题
    private LinearLayout llAbout; // 关于
    private TextView tvRemainMoney; // 可提现金额
    private TextView tvCurMonthCommission; // 本月估算收益
    private TextView tvTodayCommission;
    private TextView tvFansNumber;
    private LinearLayout llEarnings;
    private LinearLayout llMain; // 没登陆的时候隐藏的层
    private LinearLayout llContent; // 没登陆的时候隐藏的层
    private LinearLayout llInfo; // 查看用户信息界面
    private ImageView ivEditInfo; // 编辑用户信息
    private RelativeLayout rootLayout;
    private TextView tvLevel; // 会员等级
    private TextView tvDeposit; // 提现
    /**
     * Holds the prompt inflated by showLoginView, so a later call can remove the old one and the
     * login event can hide it.
     */
    private View loginView; // 没登录时弹出的登录界面
    private Context hostContext;
    private BusProvider busProvider;
    /**
     * Stays null until loadUserInfo succeeds or a login event copies the inherited user into it.
     * The deposit handler and bindClickListeners check for that null.
     */
    protected UserInfo.DataBean userData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        hostContext = getActivity();
        // Every view is looked up from rootView, so initViews must run after this inflation and
        // bindClickListeners after initViews.
        rootView = View.inflate(hostContext, R.layout.fragment_mine, null);

        initViews();
        Logger.debug("initView");
        // On first creation userData is still null, so the shopper badge gets no listener here.
        // loadUserInfo calls this again after a successful fetch to add it.
        bindClickListeners();

        if (isLogin) { // 此处先检查本地的isLogin
            loadUserInfo();

        } else {
            showLoginView();
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which matches the unregister call there.
        busProvider = BusProvider.getInstance();
        busProvider.register(this);
    }

    @Subscribe
    public void eventBus(String event) {
        if (event.equals("removeLogin")) {  // 移除登录
            refreshUserInfo();
            updateUi();
        } else if (event.equals("login")) {
            refreshUserInfo();
            // Takes the user object already held in the inherited field instead of fetching it.
            // setContent fetches as well for the same event.
            userData = user;
            updateUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busProvider.unregister(this);
    }

    /**
     * Fetches the current user. On success the result drives the whole logged-in UI. On token
     * expiry or any network failure the page drops to the login prompt, and isLogin is left
     * unchanged.
     */
    public void loadUserInfo(){
        // 获取用户信息
        ApiService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(String response) { // 成功
                // The JSON is parsed into UserInfo and only its data part is kept. The same
                // instance goes into the inherited user field, so user and userData refer to one
                // object.
                userData = new Gson().fromJson(response, UserInfo.class).getData();
                user = userData;
                // Stores the unparsed response text and a true is_login flag, not the parsed
                // object.
                SharedPrefs.put(hostContext, "user_info", response);
                SharedPrefs.put(hostContext, "is_login", true);
                updateUi();
                // Rebinding now that userData exists attaches the shopper listener for level 1
                // users. On every other view, setting the listener again just replaces the same
                // one.
                bindClickListeners();

            }

            @Override
            public void onTokenExpired() { // token 过期
                // Token expiry and network failure are handled the same way: the info layers are
                // hidden and the prompt is shown.
                showLoginView();
            }

            @Override
            public void onFailure(String errorMsg) { // 网络连接不佳

                showLoginView();

            }
        });

    }

    private void initViews() {
        Logger.debug("test   " + StringUtils.convert("test"));
        ivEditInfo = rootView.findViewById(R.id.fragment_mine_iv_edit_info);
        ivMember = rootView.findViewById(R.id.fragment_mine_iv_member);
        llFans = rootView.findViewById(R.id.fragment_mine_fans);
        llLevel = rootView.findViewById(R.id.fragment_mine_ll_level);
        llCollect = rootView.findViewById(R.id.fragment_mine_ll_sollect);
        llOrders = rootView.findViewById(R.id.fragment_mine_orders);
        llShare = rootView.findViewById(R.id.fragment_mine_ll_share);
        llDay = rootView.findViewById(R.id.fragment_mine_ll_day);
        llMonth = rootView.findViewById(R.id.fragment_mine_ll_month);
        llContact = rootView.findViewById(R.id.fragment_mine_ll_contact);
        llRaiders = rootView.findViewById(R.id.fragment_mine_ll_raiders);
        llQuestion = rootView.findViewById(R.id.fragment_mine_ll_question);
        llAbout = rootView.findViewById(R.id.fragment_mine_ll_about);
        tvRemainMoney = rootView.findViewById(R.id.fragment_mine_remain_money);
        tvCurMonthCommission = rootView.findViewById(R.id.feagment_mine_cur_month_commission);
        tvTodayCommission = rootView.findViewById(R.id.fragment_mine_today_commission);
        tvFansNumber = rootView.findViewById(R.id.fragment_mine_fans_number);
        tvUsername = rootView.findViewById(R.id.fragment_mine_tv_username);
        tvId = rootView.findViewById(R.id.fragment_mine_id);
        ivShopper = rootView.findViewById(R.id.fragment_mine_shopper);
        tvLevel = rootView.findViewById(R.id.fragment_mine_level);
        llEarnings = rootView.findViewById(R.id.fragment_mine_earnings);
        tvDeposit = rootView.findViewById(R.id.fragment_mine_deposit);
        ivHeadImg = rootView.findViewById(R.id.fragment_mine_iv_head_img);
        llContent = rootView.findViewById(R.id.fragment_mine_ll);
        llMain = rootView.findViewById(R.id.fragment_mine_lls);
        llInfo = rootView.findViewById(R.id.fragment_mine_ll_info);
        rootLayout = rootView.findViewById(R.id.fragment_mine_rl);

    }

    /**
     * Writes the fields of userData into the views. It reads userData without a null check, so
     * callers must have a non-null value.
     */
    private void updateUi() {

        // A null or empty head_img falls back to the bundled default avatar. Otherwise Picasso
        // loads the URL asynchronously into the view.
        if (TextUtils.isEmpty(userData.getHead_img())) { // 头像
            ivHeadImg.setImageResource(R.mipmap.head_img);
        } else {
            Picasso.get().load(userData.getHead_img()).into(ivHeadImg);
        }
        // Each amount goes through PriceFormatter and gets a yuan sign prefix. The balance line
        // also carries its label.
        tvRemainMoney.setText("可提现金额:¥" + PriceFormatter.format(userData.getRemain_money()));
        tvCurMonthCommission.setText("¥"+ PriceFormatter.format(userData.getCur_month_commission()));
        tvTodayCommission.setText("¥"+PriceFormatter.format(userData.getToday_commission()));
        // Zero and negative counts both show "0": a team_count of -1 displays 0, while 12 displays
        // 12.
        tvFansNumber.setText(userData.getTeam_count() > 0 ? "" + userData.getTeam_count() : "0"); // 粉丝数
        // The stored nickname is passed through StringUtils.decode. The fallback label is used
        // when either the raw value or its decoded form is empty.
        if (!TextUtils.isEmpty(userData.getNick_name())) {
            if (!TextUtils.isEmpty(StringUtils.decode(userData.getNick_name()))) {
                tvUsername.setText(StringUtils.decode(userData.getNick_name()));
            } else {
                tvUsername.setText("木有昵称");
            }
        } else {
            tvUsername.setText("木有昵称");
        }


        String idText = "ID:" + userData.getUser_id();
        // Only level 1 gets the upgrade badge. Every other level gets the alternate image and
        // loses the promotion row, which this method never makes visible again.
        if (userData.getUser_level() == 1) {
            ivShopper.setImageResource(R.drawable.ic_upgrade_shopper);
        } else {
            ivShopper.setImageResource(R.drawable.ic_shopper_and_bg);
            llLevel.setVisibility(View.GONE);
        }
        tvId.setText(idText);
        int user_level = userData.getUser_level();
        Logger.debug("会员等级   " + user_level);
        // Levels 1 and 2 set an icon and levels 3 and 4 hide it. Cases 1 and 2 do not make a
        // hidden icon visible again, and any other level leaves the previous label and icon
        // untouched.
        switch (user_level) {
            case 1:
                tvLevel.setText("超级会员");
                ivMember.setImageResource(R.drawable.v);
                break;
            case 2:
                tvLevel.setText("店主");
                ivMember.setImageResource(R.drawable.ic_shopper);
                break;
            case 3:
                tvLevel.setText("销售经理");
                ivMember.setVisibility(View.GONE);
                break;
            case 4:
                tvLevel.setText("服务经理");
                ivMember.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Collapses the page to a login prompt: the four info views are hidden, the header shrinks to
     * 200dp and a fresh prompt is added to rootLayout.
     */
    private void showLoginView() {
        llContent.setVisibility(View.GONE);// 先隐藏
        llMain.setVisibility(View.GONE);
        llInfo.setVisibility(View.GONE);
        ivEditInfo.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.height = dpToPx(200);
        rootLayout.setLayoutParams(layoutParams);
        // Removing the earlier prompt first stops repeated calls, such as from onActivityResult
        // and a failed fetch, from stacking several prompts.
        if (loginView != null) { // 只留一个登录界面
            rootLayout.removeView(loginView);
        }
        // The prompt's button uses this fragment's onClick, which opens LoginActivity with index
        // 4.
        loginView = View.inflate(hostContext, R.layout.login_register, null);
        TextView textView = loginView.findViewById(R.id.fragment_mine_login_and_register);
        textView.setOnClickListener(this);
        rootLayout.addView(loginView);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        Logger.debug(widthPixels + "屏幕宽度");
        LinearLayout linearLayout = loginView.findViewById(R.id.login_register);
        ViewGroup.LayoutParams layoutParams1 = linearLayout.getLayoutParams();
        layoutParams1.height = dpToPx(200);
        // The width is the raw screen width in pixels, while the height is converted from dp.
        layoutParams1.width = widthPixels;
        linearLayout.setLayoutParams(layoutParams1);

    }

    /**
     * 像素单位转化
     */
    private int dpToPx(float dpValue) {
        // Converts dp to whole pixels using the display density, rounding half up. At density 3.0,
        // 200dp gives 200*3+0.5 = 600.5, truncated to 600; at density 1.5, 25dp gives 37.5+0.5 =
        // 38.
        final float scale = hostContext.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every listener points at this fragment's onClick. The shopper badge is wired only when
     * userData is present and at level 1.
     */
    private void bindClickListeners() {
        ivEditInfo.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llOrders.setOnClickListener(this);
        llEarnings.setOnClickListener(this);
        tvDeposit.setOnClickListener(this); // 提现
        ivHeadImg.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llShare.setOnClickListener(this);
        if (userData != null) {
            if (userData.getUser_level() == 1) {
                ivShopper.setOnClickListener(this);
            }
        }

        llContact.setOnClickListener(this);
        llRaiders.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llDay.setOnClickListener(this); // 今日
        llMonth.setOnClickListener(this); // 本月
    }

    @Override
    public void onClick(View view) {
        // The token is read fresh on each tap, defaults to an empty string when absent, and is
        // used only to build web URLs.
        String token = (String) SharedPrefs.get(hostContext, "token", "");

        switch (view.getId()) {
            case R.id.fragment_mine_iv_head_img: // 头像
            case R.id.fragment_mine_iv_edit_info: // 编辑用户信息
                // Request code 5 sends the result back to onActivityResult, which reloads the user
                // or, on result code 999, switches to the prompt.
                Intent intent = new Intent(hostContext,MyInfoActivity.class);
                startActivityForResult(intent,5);
                break;

            case R.id.fragment_mine_shopper: // 升级
                if(isLogin) {
                    // The analytics event carries the value ChannelUtil reads for UMENG_CHANNEL,
                    // as do the other events in this method.
                    MobclickAgent.onEvent(hostContext, "shopper_update", ChannelUtil.getMetaData(hostContext, "UMENG_CHANNEL"));
                    Intent i = new Intent(hostContext, WebActivity.class);
                    // The invite URL is built from the user's level, the token and the version
                    // name, which may be null.
                    i.putExtra("url", ApiUrls.getInviteUrl(userData.getUser_level(), token, getVersionName()));
                    i.putExtra("title", "福利社");
                    startActivityForResult(i,2);
                }else{
                    openLogin(hostContext,4);
                }
                break;

            case R.id.fragment_mine_deposit: // 提现
                // A tap before the first successful fetch is ignored, because without userData it
                // is unknown whether an Alipay account is bound.
                if (userData == null) { // 用户信息还没拿到
                    break;
                }
                // With a bound Alipay account, the withdrawal screen opens with that account.
                // Otherwise the binding screen opens with deposit_status 1.
                if (!TextUtils.isEmpty(userData.getAlipay())) {
                    Intent i = new Intent(hostContext, DepositActivity.class);
                    i.putExtra("ali", userData.getAlipay());
                    startActivity(i);
                } else { // 绑定支付宝
                    Intent i = new Intent(hostContext, BundleAliActivity.class);
                    i.putExtra("deposit_status", 1);
                    startActivity(i);
                }
                break;

            case R.id.fragment_mine_ll_day: // 今日估算收益
            case R.id.fragment_mine_ll_month: // 本月估算收益
            case R.id.fragment_mine_earnings:
                // The three earnings areas all open the same screen and, like fans and orders, are
                // not gated on isLogin.
                hostContext.startActivity(new Intent(hostContext, EarningsActivity.class));
                break;

            case R.id.fragment_mine_fans: // 我的粉丝
                hostContext.startActivity(new Intent(hostContext, FansActivity.class));
                break;

            case R.id.fragment_mine_orders: // 我的订单
                hostContext.startActivity(new Intent(hostContext, OrdersActivity.class));
                break;

            case R.id.fragment_mine_ll_sollect: // 我的收藏
                startActivity(new Intent(hostContext, SollectActivity.class));
                break;

            case R.id.fragment_mine_ll_share:
                startActivity(new Intent(hostContext, DetailShareActivity.class));
                break;

            // Contact, guide and FAQ pages all open through openWebPage, so logged-out users are
            // sent to login instead. The analytics event is logged either way.
            case R.id.fragment_mine_ll_contact: // 联系客服
                openWebPage(ApiUrls.getContactUrl(getVersionName()), "联系客服");
                MobclickAgent.onEvent(hostContext, "mine_service", ChannelUtil.getMetaData(hostContext, "UMENG_CHANNEL"));
                break;

            case R.id.fragment_mine_ll_raiders: // 新手攻略
                MobclickAgent.onEvent(hostContext, "mine_rookie", ChannelUtil.getMetaData(hostContext, "UMENG_CHANNEL"));
                openWebPage(ApiUrls.getNewIntroUrl(getVersionName()), "新手攻略");
                break;

            case R.id.fragment_mine_ll_question: // 常见问题
                MobclickAgent.onEvent(hostContext, "mine_faq", ChannelUtil.getMetaData(hostContext, "UMENG_CHANNEL"));

                openWebPage(ApiUrls.getQuestionUrl(token, getVersionName()), "常见问题");
                break;

            case R.id.fragment_mine_ll_about: // 关于
                MobclickAgent.onEvent(hostContext, "mine_about", ChannelUtil.getMetaData(hostContext, "UMENG_CHANNEL"));
                // About is gated on isLogin even though it needs no token.
                if(isLogin){
                    startActivity(new Intent(hostContext, AboutActivity.class));
                }else{
                    openLogin(hostContext,4);
                }
                break;

            case R.id.fragment_mine_login_and_register: // 登录并注册
                openLogin(hostContext, 4);
                break;

            default:
                break;
        }
    }

    /**
     * Starts LoginActivity as a plain start, not for a result. Passing -1 omits the index extra;
     * every call in this class passes 4.
     */
    public void openLogin(Context forResultContext, int pageIndex) {
        Intent i = new Intent(forResultContext, LoginActivity.class);
        if (pageIndex != -1) {
            i.putExtra("index", pageIndex);
        }
        startActivity(i);
    }

    /**
     * @return 当前版本号
     */
    private String getVersionName() {
        // Looks up this package's versionName. Any exception, such as an unknown package name,
        // yields null, which callers pass into the URL builders unchanged.
        String versionName = null;
        try {
            String packageName = ContextUtil.getPackageName();
            versionName = hostContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return versionName;
        } catch (Exception e) {
            versionName = null;
        }
        return versionName;
    }


    /**
     * A second subscriber for the same String events. For login it also re-fetches the user and
     * restores the full logged-in layout that showLoginView collapsed.
     */
    @Subscribe
    public void setContent(String event) {
        if (event.equals("removeLogin")) { // 移除登录

            refreshUserInfo();

            updateUi(); // 刷新数据
        } else if (event.equals("login")) {
            Logger.debug("login");
            refreshUserInfo();

            // The fetch is asynchronous, so the layers below become visible before its result
            // arrives.
            loadUserInfo();

            // 显示控件 用户信息层
            llContent.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.VISIBLE);
            ivEditInfo.setVisibility(View.VISIBLE);
            // The prompt is only hidden here, not removed. The next showLoginView call removes it
            // before adding a new one.
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
            // 初始化布局参数
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            Logger.debug(widthPixels + "屏幕宽度");
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // Restores the header to 370dp tall and full screen width, undoing the 200dp height
            // set by showLoginView.
            layoutParams.height = dpToPx(370);
            layoutParams.width = widthPixels;
            rootLayout.setLayoutParams(layoutParams);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult");
        // The page falls back to the prompt and clears the inherited isLogin and user. Any other
        // result code, including a cancelled screen, triggers a fresh fetch.
        if(resultCode == 999){ // 已经移除登录
            showLoginView();
            isLogin = false;
            user = null;
        }else {
            // 重新获取用户信息
            loadUserInfo();
        }
    }

    /**
     * Opens the URL in WebActivity with the given title, or opens the login screen with index 4
     * when isLogin is false.
     */
    private void openWebPage(String url, String title) {
        if (isLogin) {
            Intent intent = new Intent(hostContext, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            openLogin(hostContext, 4);
        }
    }

}
