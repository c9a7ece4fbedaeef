/*
 * Stand-in for HighLight's OnBaseCallback (zhy.com.highlight): the base for position callbacks; the app
 * only says where the tip goes (getPosition), given the anchor's rect and its distances to the right and
 * bottom edges of the screen's content.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback implements HighLight.OnPosCallback {

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
    }

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
