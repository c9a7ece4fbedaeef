/*
 * Supplies MessageActivity's ViewPager with one page per tab title, each inflated from
 * item_message_page with no data that depends on the tab.
 */
package com.brabenia.ssk.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabenia.ssk.R;

/**
 * 还没有消息来源，每页都显示"暂无消息"
 */
public class MessagePagerAdapter extends PagerAdapter {

    private final MessageActivity activity;

    public MessagePagerAdapter(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tabTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_message_page, container, false);
        // A PagerAdapter must add the page to the container itself; ViewPager only keeps the
        // returned key.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added once the pager drops the page.
        container.removeView((View) object);
    }
}
