/*
 * Income screen. initData requests the income summary with the token kept in SharedPrefs and fills
 * sixteen text views with amounts prefixed by ¥ and with order counts. initListener gives one
 * handler, the activity itself, to fourteen help icons, the header icon, the close button, the
 * deposit button and four rows. onClick switches on the view id. A help icon shows a HintDialog
 * with its own explanation. The other views close the screen or open another one: WebActivity for
 * the intro page, DepositActivity or BundleAliActivity depending on whether the user has an
 * account stored, RewardActivity with type 1 or 2, CommissionActivity or ObtainListActivity.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.IncomeBean;
import com.brabenia.ssk.config.ApiUrls;
import com.brabenia.ssk.view.HintDialog;

public class EarningsActivity extends BaseActivity {

    private TextView depositBalanceText;
    private TextView lastMonthEstimateText;
    private TextView estimatePriceText;
    private TextView accountPriceText;
    private RelativeLayout shareLowerLayout, shareShopperLayout;
    private LinearLayout commissionLayout;
    /**
     * Fourteen help icons, iv_1 to iv_14; each id has its own hint case in onClick, and none of
     * them opens another screen.
     */
    private ImageView helpIcon1, helpIcon2, helpIcon3, helpIcon4, helpIcon5, helpIcon6, helpIcon7, helpIcon8, helpIcon9, helpIcon10, helpIcon11, helpIcon12, helpIcon13, helpIcon14;
    /**
     * The old* views are filled with yesterday's figures and the new* views with today's, as the
     * getter names in initData show.
     */
    private TextView oldSelfEarningText, oldSelfOrderCountText, oldTeamEarningText, oldTeamOrderCountText;
    private TextView newSelfEarningText, newSelfOrderCountText, newTeamEarningText, newTeamOrderCountText;
    private TextView sharePriceText, shopkeeperPriceText, teamPriceText;
    private TextView depositText;
    private TextView closeAccountText;
    /**
     * Row that opens ObtainListActivity with no extras.
     */
    private LinearLayout depositListLayout;
    private ImageView headRightIcon;
    private ImageView finishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earnings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shareLowerLayout = findViewById(R.id.activity_earnings_rl_share_lower);
        finishButton = findViewById(R.id.activity_earnings_iv_finish);
        headRightIcon = findViewById(R.id.activity_earnings_head_right);
        helpIcon1 = findViewById(R.id.activity_earnings_iv_1);
        helpIcon2 = findViewById(R.id.activity_earnings_iv_2);
        helpIcon3 = findViewById(R.id.activity_earnings_iv_3);
        helpIcon4 = findViewById(R.id.activity_earnings_iv_4);
        helpIcon5 = findViewById(R.id.activity_earnings_iv_5);
        helpIcon6 = findViewById(R.id.activity_earnings_iv_6);
        helpIcon7 = findViewById(R.id.activity_earnings_iv_7);
        helpIcon8 = findViewById(R.id.activity_earnings_iv_8);
        helpIcon9 = findViewById(R.id.activity_earnings_iv_9);
        helpIcon10 = findViewById(R.id.activity_earnings_iv_10);
        helpIcon11 = findViewById(R.id.activity_earnings_iv_11);
        helpIcon12 = findViewById(R.id.activity_earnings_iv_12);
        helpIcon13 = findViewById(R.id.activity_earnings_iv_13);
        helpIcon14 = findViewById(R.id.activity_earnings_iv_14);
        commissionLayout = findViewById(R.id.activity_earnings_ll_commission_message);
        shareShopperLayout = findViewById(R.id.activity_earnings_rl_share_shopper);
        accountPriceText = findViewById(R.id.activity_earnings_tv_account_price);
        closeAccountText = findViewById(R.id.activity_earnings_tv_close_account);
        depositBalanceText =
                findViewById(R.id.activity_earnings_tv_deposit_blance);
        depositText = findViewById(R.id.activity_earnings_tv_deposit);
        lastMonthEstimateText =
                findViewById(R.id.activity_earnings_tv_ultimo_estimate_price);
        estimatePriceText = findViewById(R.id.activity_earnings_tv_estimate_price);
        depositListLayout = findViewById(R.id.activity_earnings_ll_deposit_list);
        sharePriceText = findViewById(R.id.activity_earnings_tv_share_price);
        shopkeeperPriceText = findViewById(R.id.activity_earnings_tv_shopkeeper_price);
        teamPriceText = findViewById(R.id.activity_earnings_tv_team_price);
        newSelfEarningText = findViewById(R.id.activity_earnings_tv_new_me_earning);
        newSelfOrderCountText = findViewById(R.id.activity_earnings_tv_new_me_pay_num);
        newTeamEarningText = findViewById(R.id.activity_earnings_tv_new_team_earning);
        newTeamOrderCountText = findViewById(R.id.activity_earnings_tv_new_team_pay_num);
        oldSelfEarningText = findViewById(R.id.activity_earnings_tv_old_me_earning);
        oldSelfOrderCountText = findViewById(R.id.activity_earnings_tv_old_me_pay_num);
        oldTeamEarningText = findViewById(R.id.activity_earnings_tv_old_team_earning);
        oldTeamOrderCountText = findViewById(R.id.activity_earnings_tv_old_team_pay_num);
    }

    @Override
    protected void initData() {
        // The cast to String relies on SharedPrefs.get handing back the stored token as a String;
        // onError and onFinish are empty, so a failed request leaves every field with its layout
        // text.
        ApiService.fetchIncomeCenter((String) SharedPrefs.get(context, "token", ""), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.debug("收益" + result);
                Gson gson = new Gson();
                IncomeBean bean = gson.fromJson(result, IncomeBean.class);
                IncomeBean.DataBean dataBean = bean.getData();
                // Each amount is joined to the ¥ sign by plain string concatenation with no number
                // formatting, so the text shows exactly what the getter's value prints as.
                depositBalanceText.setText("¥" + dataBean.getRemain_money());
                closeAccountText.setText("累计结算收益:¥" + dataBean.getTotal_money());
                estimatePriceText.setText("¥" + dataBean.getCur_month_pre());
                accountPriceText.setText("¥" + dataBean.getLast_month_settle());
                lastMonthEstimateText.setText("¥" + dataBean.getLast_month_pre());
                // Yesterday's own and team figures go to the old* views; the four lines after them
                // fill the new* views with today's figures in the same order.
                oldSelfEarningText.setText("¥" + dataBean.getYesterday_own_pre());
                // Appending "" makes the count a String, so the String overload of setText is used
                // and not the int overload, which treats its argument as a string resource id.
                oldSelfOrderCountText.setText(dataBean.getYesterday_own_orders() + "");
                oldTeamEarningText.setText("¥" + dataBean.getYesterday_team_pre());
                oldTeamOrderCountText.setText(dataBean.getYesterday_team_orders() + "");
                newSelfEarningText.setText("¥" + dataBean.getToday_own_pre());
                newSelfOrderCountText.setText(dataBean.getToday_own_orders() + "");
                newTeamEarningText.setText("¥" + dataBean.getToday_team_pre());
                newTeamOrderCountText.setText(dataBean.getToday_team_orders() + "");
                // The three reward totals fill the invite, shopkeeper and team reward rows.
                sharePriceText.setText("¥" + dataBean.getInvite_new_reward());
                shopkeeperPriceText.setText("¥" + dataBean.getInvite_shopper_reward());
                teamPriceText.setText("¥" + dataBean.getTeam_reward());
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void initListener() {
        shareLowerLayout.setOnClickListener(this);
        shareShopperLayout.setOnClickListener(this);
        commissionLayout.setOnClickListener(this);
        depositListLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        depositText.setOnClickListener(this);
        helpIcon1.setOnClickListener(this);
        helpIcon2.setOnClickListener(this);
        helpIcon3.setOnClickListener(this);
        helpIcon4.setOnClickListener(this);
        helpIcon5.setOnClickListener(this);
        helpIcon6.setOnClickListener(this);
        helpIcon7.setOnClickListener(this);
        helpIcon8.setOnClickListener(this);
        helpIcon9.setOnClickListener(this);
        helpIcon10.setOnClickListener(this);
        helpIcon11.setOnClickListener(this);
        helpIcon12.setOnClickListener(this);
        helpIcon13.setOnClickListener(this);
        helpIcon14.setOnClickListener(this);
        headRightIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_earnings_iv_finish:
                finish();
                break;
            case R.id.activity_earnings_head_right:
                // Records an analytics event tagged with the value ChannelUtil.getMetaData returns
                // for UMENG_CHANNEL, then opens the intro page at a URL built from the current
                // channel.
                MobclickAgent.onEvent(context, "mine_service", ChannelUtil.getMetaData(context,"UMENG_CHANNEL"));
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiUrls.getIncomeIntroUrl(ChannelUtil.getChannel(context)));
                intent.putExtra("title", "收益介绍");
                startActivity(intent);
                break;
            case R.id.activity_earnings_tv_deposit:
                // A non-empty account value goes straight to DepositActivity as the "ali" extra;
                // an empty or missing one opens BundleAliActivity with deposit_status set to 1.
                if (!TextUtils.isEmpty(currentUser.getAlipay())) {
                    Intent intent1 = new Intent(context, DepositActivity.class);
                    intent1.putExtra("ali",currentUser.getAlipay());
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, BundleAliActivity.class);
                    intent1.putExtra("deposit_status", 1);
                    startActivity(intent1);
                }
                break;
            case R.id.activity_earnings_iv_1:
                // Each help icon builds a new HintDialog in the dialog style with its own text;
                // the cases are matched by id and do not follow numeric order.
                new HintDialog(context, R.style.dialog).setHintText("上个月内确认收货的订单收益，每月21日结算后，将转入到余额中。").show();
                break;
            case R.id.activity_earnings_iv_2:
                new HintDialog(context, R.style.dialog).setHintText("上月内创建的所有订单预估收益。").show();
                break;
            case R.id.activity_earnings_iv_3:
                new HintDialog(context, R.style.dialog).setHintText("本月内创建的所有订单预估收益。").show();
                break;
            // Icons 7 to 14 pair up: odd ids explain an earnings field and even ids the matching
            // order count, first for today and then for yesterday.
            case R.id.activity_earnings_iv_7:
                new HintDialog(context, R.style.dialog).setHintText("今日自己创建的有效订单预估收益。").show();
                break;
            case R.id.activity_earnings_iv_9:
                new HintDialog(context, R.style.dialog).setHintText("今日团队创建的有效订单预估收益。").show();
                break;
            case R.id.activity_earnings_iv_11:
                new HintDialog(context, R.style.dialog).setHintText("昨日自己创建的有效订单预估收益。").show();
                break;
            case R.id.activity_earnings_iv_13:
                new HintDialog(context, R.style.dialog).setHintText("昨日团队创建的有效订单预估收益。").show();
                break;
            case R.id.activity_earnings_iv_8:
                new HintDialog(context, R.style.dialog).setHintText("今日自己创建的有效订单数量。").show();
                break;
            case R.id.activity_earnings_iv_10:
                new HintDialog(context, R.style.dialog).setHintText("今日团队创建的有效订单数量。").show();
                break;
            case R.id.activity_earnings_iv_12:
                new HintDialog(context, R.style.dialog).setHintText("昨日自己创建的有效订单数量。").show();
                break;
            case R.id.activity_earnings_iv_14:
                new HintDialog(context, R.style.dialog).setHintText("昨日团队创建的有效订单数量。").show();
                break;
            // RewardActivity serves both reward rows; this one passes type 1 with its title, and
            // the shopkeeper row below passes type 2.
            case R.id.activity_earnings_rl_share_lower:
                Intent intent3 = new Intent(context, RewardActivity.class);
                intent3.putExtra("title", "邀请下级");
                intent3.putExtra("type", 1);
                startActivity(intent3);
                break;
            case R.id.activity_earnings_iv_4:
                new HintDialog(context, R.style.dialog).setHintText("邀请超级会员奖励的累加。").show();
                break;
            case R.id.activity_earnings_rl_share_shopper:
                Intent intent4 = new Intent(context, RewardActivity.class);
                intent4.putExtra("title", "邀请店主");
                intent4.putExtra("type", 2);
                startActivity(intent4);
                break;
            case R.id.activity_earnings_iv_5:
                // Its explanation also notes that some of these rewards are frozen until the
                // inviter's own level changes.
                new HintDialog(context, R.style.dialog).setHintText(
                        "邀请店主奖励的累加（超级会员邀请的店主奖励处于冻结状态，升级为店主后可提现）。")
                        .show();
                break;
            case R.id.activity_earnings_iv_6:
                new HintDialog(context, R.style.dialog).setHintText("你的团队成员贡献的佣金收益。").show();
                break;
            // Opens CommissionActivity with no extras.
            case R.id.activity_earnings_ll_commission_message:
                Intent intent2 = new Intent(context, CommissionActivity.class);
                startActivity(intent2);
                break;
            case R.id.activity_earnings_ll_deposit_list:
                Intent intent5 = new Intent(context, ObtainListActivity.class);
                startActivity(intent5);
                break;
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        // The normal status bar stays on here, unlike the share screen.
        return false;
    }
}
