/*
 * Spaces a two-column goods grid using a 5dp gap converted to pixels once. Only the first two
 * items get a top gap, and every item gets a bottom gap.
 */
package com.brabenia.ssk.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class HighCommissionItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HighCommissionItemDecoration(HighCommissionActivity activity) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                activity.context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Even positions get the full gap on the outer left and half inside, and odd positions the
        // reverse. With space 10px, item 0 gets 10 and 5 and item 1 gets 5 and 10, so the columns
        // are 10px apart.
        outRect.left = position % 2 == 0 ? space : space / 2;
        outRect.right = position % 2 == 0 ? space / 2 : space;
        outRect.top = position < 2 ? space : 0;
        outRect.bottom = space;
    }
}
