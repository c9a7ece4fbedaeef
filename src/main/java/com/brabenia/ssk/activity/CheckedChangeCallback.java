/*
 * Switches RedPacketInfoActivity to the tab whose radio button was checked and reloads that tab's
 * details from page 1 as a refresh.
 */
package com.brabenia.ssk.activity;

import android.widget.RadioGroup;

public class CheckedChangeCallback implements RadioGroup.OnCheckedChangeListener {

    private final RedPacketInfoActivity activity;

    public CheckedChangeCallback(RedPacketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab is the button's position among the group's children, not its view id.
        activity.tab = group.indexOfChild(group.findViewById(checkedId));
        activity.pageNumber = 1;
        activity.loadDetails(activity.tab, activity.pageNumber, true);
    }
}
