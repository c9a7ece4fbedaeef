/*
 * Adds one clickable label per hot keyword to PddSeekActivity's hotLayout. Each label is inflated
 * from search_label_tv and gets a TagClickListener bound to its keyword. A null or empty list adds
 * nothing, and existing labels are not removed.
 */
package com.brabenia.ssk.activity;

import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.HotKeysBean;
import com.brabenia.ssk.util.BaseCallBack;

import java.util.List;

public class HotKeywordCallback extends BaseCallBack<HotKeysBean> {

    private final PddSeekActivity activity;

    public HotKeywordCallback(PddSeekActivity activity) {
        super(false, activity, HotKeysBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HotKeysBean bean) {
        List<String> keys = bean.getData();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                // Inflated with hotLayout as parent but not attached, so it takes that layout's
                // params and addView below attaches it exactly once.
                TextView textView = (TextView) activity.inflater.inflate(R.layout.search_label_tv, activity.hotLayout, false);
                textView.setText(key);
                textView.setOnClickListener(new TagClickListener(activity, key));
                activity.hotLayout.addView(textView);
            }
        }
    }
}
