/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide: show() dims the activity's content, cuts each
 * anchor's rect out of it and places the anchor's tip layout where its position callback says. A tap goes to
 * the click callback; with autoRemove (the default) it also closes the guide, or moves to the next highlight
 * after enableNext(). next() after the last one removes the overlay.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight {

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface LightShape {
        void shape(Canvas canvas, RectF rect, Paint paint);
    }

    private static class ViewPosInfo {
        final int viewId;
        final int decorLayoutId;
        final OnPosCallback onPosCallback;
        final LightShape lightShape;

        ViewPosInfo(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
            this.viewId = viewId;
            this.decorLayoutId = decorLayoutId;
            this.onPosCallback = onPosCallback;
            this.lightShape = lightShape;
        }
    }

    /**
     * Fixed in this stub; HighLight lets maskColor() set the dim colour.
     */
    private static final int MASK_COLOR = 0xCC000000;

    private final Context context;
    private final ViewGroup root;
    private final List<ViewPosInfo> infos = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean nextMode;
    private int current;
    private HighLightView overlay;
    private HighLightInterface.OnLayoutCallback onLayoutCallback;
    private HighLightInterface.OnClickCallback clickCallback;

    public HighLight(Context context) {
        this.context = context;
        this.root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        this.nextMode = true;
        return this;
    }

    /** onLayouted() 只来一次，在内容下一次布局之后 */
    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback callback) {
        this.onLayoutCallback = callback;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (onLayoutCallback != null) {
                    onLayoutCallback.onLayouted();
                }
            }
        });
        root.requestLayout();
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        this.clickCallback = callback;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        infos.add(new ViewPosInfo(viewId, decorLayoutId, onPosCallback, lightShape));
        return this;
    }

    public void show() {
        if (overlay != null) {
            return;
        }
        current = 0;
        overlay = new HighLightView(context);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                if (autoRemove) {
                    if (nextMode) {
                        next();
                    } else {
                        remove();
                    }
                }
            }
        });
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCurrent();
    }

    public void next() {
        if (overlay == null) {
            return;
        }
        current++;
        if (nextMode && current < infos.size()) {
            showCurrent();
        } else {
            remove();
        }
    }

    /**
     * Private here, so the app can close the guide only by a tap or by next() past the last
     * highlight. HighLight makes remove() public.
     */
    private void remove() {
        if (overlay != null) {
            root.removeView(overlay);
            overlay = null;
        }
    }

    private void showCurrent() {
        overlay.removeAllViews();
        overlay.lit.clear();
        List<ViewPosInfo> shown = nextMode ? infos.subList(current, current + 1) : infos;
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        for (ViewPosInfo info : shown) {
            View anchor = root.findViewById(info.viewId);
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            float left = location[0] - rootLocation[0];
            float top = location[1] - rootLocation[1];
            RectF rect = new RectF(left, top, left + anchor.getWidth(), top + anchor.getHeight());
            MarginInfo marginInfo = new MarginInfo();
            info.onPosCallback.getPos(root.getWidth() - rect.right, root.getHeight() - rect.bottom, rect, marginInfo);
            overlay.lit.add(new Lit(rect, info.lightShape));
            View decor = LayoutInflater.from(context).inflate(info.decorLayoutId, overlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) marginInfo.leftMargin;
            lp.topMargin = (int) marginInfo.topMargin;
            lp.rightMargin = (int) marginInfo.rightMargin;
            lp.bottomMargin = (int) marginInfo.bottomMargin;
            // 只给了下边距或右边距的提示挂在那条边上
            lp.gravity = (marginInfo.topMargin == 0 && marginInfo.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP)
                    | (marginInfo.leftMargin == 0 && marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT);
            overlay.addView(decor, lp);
        }
        overlay.invalidate();
    }

    private static class Lit {
        final RectF rect;
        final LightShape shape;

        Lit(RectF rect, LightShape shape) {
            this.rect = rect;
            this.shape = shape;
        }
    }

    private static class HighLightView extends FrameLayout {
        final List<Lit> lit = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(MASK_COLOR);
            for (Lit item : lit) {
                item.shape.shape(canvas, item.rect, clearPaint);
            }
            canvas.restoreToCount(saved);
            super.dispatchDraw(canvas);
        }
    }
}
