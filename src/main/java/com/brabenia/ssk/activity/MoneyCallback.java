/*
 * Stores the red packet money response on RedPacketInfoActivity and shows the withdrawable and
 * total amounts, both formatted by PriceFormatter.
 */
package com.brabenia.ssk.activity;

import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.RedPacketMoneyBean;
import com.brabenia.ssk.util.BaseCallBack;

public class MoneyCallback extends BaseCallBack<RedPacketMoneyBean> {

    private final RedPacketInfoActivity activity;

    public MoneyCallback(RedPacketInfoActivity activity) {
        super(false, activity, RedPacketMoneyBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RedPacketMoneyBean bean) {
        activity.moneyInfo = bean;
        // Requires a data object in the response, since both lines read from it.
        activity.tvDepositBalance.setText(PriceFormatter.format(bean.getData().getValid_money()));
        activity.tvAllMoney.setText("累计获得：¥" + PriceFormatter.format(bean.getData().getAll_money()));
    }
}
