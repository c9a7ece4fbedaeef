/*
 * A relative layout that can fix its height as a multiple of its width. It can also clip its
 * background and children to a rectangle with some or all corners rounded. Ratio, radius and
 * corner mode come from XML attributes in the two-argument constructor or from the setters. draw()
 * clips the canvas to clipPath, which updateClipPath rebuilds lazily when the size, radius or
 * corner mode differs from the values cached in the last* fields.
 */
package com.brabenia.ssk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brabenia.ssk.R;

public class RatioRelativeLayout extends RelativeLayout {
    public static final int CORNER_NONE = 0;
    public static final int CORNER_ALL = 1;
    public static final int CORNER_LEFT = 2;
    public static final int CORNER_TOP = 3;
    public static final int CORNER_RIGHT = 4;
    public static final int CORNER_BOTTOM = 5;
    private float ratio;
    private Path clipPath;
    private int radius, cornerMode = CORNER_ALL;
    /**
     * These are the values clipPath was last built from; they all start at 0, so the first draw at
     * a real size builds the path.
     */
    private int lastWidth, lastHeight, lastRadius, lastCornerMode;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads attributes. The others leave ratio and radius at 0 and
        // clipPath null, so no clipping happens until setRadius gets a positive value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ao);
        ratio = a.getFloat(R.styleable.ao_rrl_ratio, 0);
        radius = a.getDimensionPixelSize(R.styleable.ao_rrl_radius, 0);
        cornerMode = a.getInt(R.styleable.ao_rrl_corner, CORNER_NONE);
        // A non-positive radius turns rounding off; a positive radius with no mode means all four
        // corners.
        if (radius <= 0) {
            cornerMode = CORNER_NONE;
        } else {
            if (cornerMode == CORNER_NONE) {
                cornerMode = CORNER_ALL;
            }
            initClipPath();
        }
        a.recycle();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initClipPath() {
        // A ViewGroup without a background normally skips draw(), so a background is set here to
        // make the clip in draw() take effect.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(0x33FF0000));
        }
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setCornerMode(int cornerMode) {
        // This does not create clipPath, so it has no visible effect unless a positive radius was
        // set.
        this.cornerMode = cornerMode;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if (radius > 0 && clipPath == null) {
            if (cornerMode == CORNER_NONE) {
                cornerMode = CORNER_ALL;
            }
            initClipPath();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-zero ratio replaces the height spec. A 1000 px width with ratio 0.5 gives an exact
        // height of 500, truncated by the int cast. A ratio of 0 keeps the parent's height spec.
        super.onMeasure(widthMeasureSpec, ratio != 0 ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    private void updateClipPath() {
        if (clipPath != null && (getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != radius || lastCornerMode != cornerMode)) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = radius;
            lastCornerMode = cornerMode;
            clipPath.reset();
            // The radii array holds x, y pairs for top-left, top-right, bottom-right and
            // bottom-left, so CORNER_LEFT rounds only the top-left and bottom-left corners.
            switch (cornerMode) {
                case CORNER_ALL:
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), radius, radius, Path.Direction.CW);
                    break;
                case CORNER_LEFT:
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
                    break;
                case CORNER_RIGHT:
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, radius, radius, radius, radius, 0, 0}, Path.Direction.CW);
                    break;
                case CORNER_TOP:
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
                    break;
                case CORNER_BOTTOM:
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CW);
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerMode != CORNER_NONE && clipPath != null) {
            // Restoring to saveCount drops the clip once the children are drawn, so it does not
            // carry into the parent's drawing of other views.
            int saveCount = canvas.save();
            updateClipPath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.draw(canvas);
        }
    }
}
