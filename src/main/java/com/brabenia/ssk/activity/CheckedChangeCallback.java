package com.brabenia.ssk.activity;

import android.widget.RadioGroup;

/**
 * 切换红包明细的标签（第几个按钮就是第几类），从第一页重新加载。
 */
public class CheckedChangeCallback implements RadioGroup.OnCheckedChangeListener {

    private final RedPacketInfoActivity activity;

    public CheckedChangeCallback(RedPacketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.tab = group.indexOfChild(group.findViewById(checkedId));
        activity.pageNumber = 1;
        activity.loadDetails(activity.tab, activity.pageNumber, true);
    }
}
