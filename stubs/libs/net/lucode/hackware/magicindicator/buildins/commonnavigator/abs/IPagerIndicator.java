/*
 * Stand-in for MagicIndicator's indicator interface: the mark under the selected title. The navigator
 * gives it the bounds of every title (whole view and its content) and the pager's position.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {

    void onPositionsChanged(List<RectF> titleBounds, List<RectF> contentBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
