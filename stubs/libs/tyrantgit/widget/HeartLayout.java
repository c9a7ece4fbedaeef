/*
 * Stand-in for HeartLayout (tyrantgit.widget): addHeart(color) puts a small heart at the bottom centre that
 * grows in, floats up swaying while it fades out, and removes itself at the end.
 */
package tyrantgit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

public class HeartLayout extends RelativeLayout {

    private static final long DURATION = 3000;

    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeart(int color) {
        final HeartView heart = new HeartView(getContext(), color);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        final float rise = Math.max(getHeight() - size, size);
        final float sway = (random.nextFloat() * 2 - 1) * size * 1.5f;
        final float turns = 1 + random.nextFloat();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float scale = Math.min(1f, 0.2f + t * 8f);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setTranslationY(-rise * t);
                heart.setTranslationX(sway * (float) Math.sin(t * Math.PI * turns));
                heart.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            path.reset();
            path.moveTo(w / 2f, h * 0.3f);
            path.cubicTo(w * 0.5f, 0, 0, 0, 0, h * 0.35f);
            path.cubicTo(0, h * 0.65f, w * 0.35f, h * 0.8f, w / 2f, h);
            path.cubicTo(w * 0.65f, h * 0.8f, w, h * 0.65f, w, h * 0.35f);
            path.cubicTo(w, 0, w * 0.5f, 0, w / 2f, h * 0.3f);
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
