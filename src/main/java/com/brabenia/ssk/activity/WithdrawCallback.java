/*
 * Handles a withdrawal response for RedPacketInfoActivity. On success it toasts the message that
 * ResponseParser takes from the JSON text, then calls loadMoney so the activity fetches the
 * balance again.
 */
package com.brabenia.ssk.activity;

import android.widget.Toast;

import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.util.BaseCallBack;
import com.google.gson.JsonObject;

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
