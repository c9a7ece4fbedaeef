package com.brabenia.ssk.activity;

import android.widget.Toast;

import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.util.BaseCallBack;
import com.google.gson.JsonObject;

/**
 * 红包余额转入：提示结果，再取一次余额。
 */
public class WithdrawCallback extends BaseCallBack<JsonObject> {

    private final RedPacketInfoActivity activity;

    public WithdrawCallback(RedPacketInfoActivity activity) {
        super(true, activity, JsonObject.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        Toast.makeText(activity.context, ResponseParser.getMessage(result.toString()), Toast.LENGTH_SHORT).show();
        activity.loadMoney();
    }
}
