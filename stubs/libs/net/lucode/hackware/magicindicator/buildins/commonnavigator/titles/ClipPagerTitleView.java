/*
 * Stand-in for MagicIndicator's ClipPagerTitleView: a tab title that draws its text in the clip colour
 * while its page is selected and in the text colour otherwise. Text size is in pixels.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Measures and draws a one-line title centred in the view, in a single colour picked by the flag
 * that onSelected and onDeselected set.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int horizontalPadding;
    private String text = "";
    private int textColor = Color.BLACK;
    private int clipColor = Color.BLACK;
    private boolean chosen;

    public ClipPagerTitleView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        horizontalPadding = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    /** 文字本身的宽度，供跟随文字的指示器用 */
    public int getContentWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    public int getCurrentTextColor() {
        return chosen ? clipColor : textColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        chosen = true;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        chosen = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = getContentWidth() + 2 * horizontalPadding + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = (getWidth() - paint.measureText(text)) / 2f;
        float baseline = (getHeight() - (metrics.descent - metrics.ascent)) / 2f - metrics.ascent;
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, x, baseline, paint);
    }
}
