/*
 * Enlarges the cards taking part in a ViewPager swipe and deepens their shadow in proportion to
 * how far the swipe has gone. It registers itself as the pager's page-change listener, and
 * onPageScrolled works out which card is leaving and which is arriving. transformPage resets cards
 * a full page or more away. Cards and the base elevation come from the adapter through
 * CardProvider.
 */
package com.brabenia.ssk.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.brabenia.ssk.R;
import com.brabenia.ssk.adapter.CardPagerAdapter;
import com.brabenia.ssk.adapter.CardProvider;

public class ShadowTransformer extends ViewPager.SimpleOnPageChangeListener implements ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.1f;

    private final CardProvider cards;
    /**
     * The previous positionOffset, compared with the new one to tell the swipe direction.
     */
    private float lastOffset;

    public ShadowTransformer(ViewPager viewPager, CardPagerAdapter adapter) {
        this.cards = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition;
        int nextPosition;
        float offset;
        // 向左滑时传来的是左边那一页
        if (lastOffset > positionOffset) {
            currentPosition = position + 1;
            nextPosition = position;
            // With position 1 and positionOffset falling to 0.7, card 2 is current with offset
            // 0.3, so card 2 is raised 0.7 and card 1 0.3.
            offset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }
        lastOffset = positionOffset;
        // Stops on the last page, where position + 1 has no card.
        if (nextPosition > cards.getCount() - 1 || currentPosition > cards.getCount() - 1) {
            return;
        }
        raise(cards.getCardView(currentPosition), 1 - offset);
        raise(cards.getCardView(nextPosition), offset);
    }

    /** 不在当前和下一张之间的卡片恢复原来的大小和阴影 */
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            raise((CardView) page.findViewById(R.id.cardView), 0);
        }
    }

    /** fraction 为 1 时卡片最大、阴影最深，为 0 时是原样 */
    private void raise(CardView card, float fraction) {
        // 卡片可能已被销毁
        if (card == null) {
            return;
        }
        float baseElevation = cards.getBaseElevation();
        // A fraction of 0.5 gives a scale of 1.05.
        card.setScaleX(1 + SCALE_FACTOR * fraction);
        card.setScaleY(1 + SCALE_FACTOR * fraction);
        // Elevation rises linearly from the base at fraction 0 to the base times
        // MAX_ELEVATION_FACTOR at fraction 1.
        card.setCardElevation(baseElevation + baseElevation * (CardProvider.MAX_ELEVATION_FACTOR - 1) * fraction);
    }
}
