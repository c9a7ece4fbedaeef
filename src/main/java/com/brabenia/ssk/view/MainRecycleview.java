/*
 * Only the height spec is replaced; the width is measured as usual.
 */
package com.brabenia.ssk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 RecyclerView：高度量出全部条目，竖直方向由外层 ScrollView 滚动。
 */
public class MainRecycleview extends RecyclerView {

    public MainRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifted by two because a MeasureSpec keeps the mode in its top two bits, leaving 30 bits
        // for size; AT_MOST lets the view grow to fit every item.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
