/*
 * Leaves a right and bottom gap after each RecyclerView item and paints the item's area plus its
 * gaps in one colour. The dp sizes are turned into pixels once, in the constructor.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelia.common.utils.DpUtil;

/**
 * Gaps of the given colour to the right of and below each item, sizes in dp.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mRight;
    private final int mBottom;

    public ItemDecoration(Context context, int color, int right, int bottom) {
        mPaint.setColor(color);
        mRight = DpUtil.dp2px(right);
        mBottom = DpUtil.dp2px(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same gaps, so the last column and the last row keep theirs too.
        outRect.set(0, 0, mRight, mBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The rectangle reaches past the item's right and bottom edges by the gap sizes, which
            // colours the gaps; the item view then draws over its own part.
            c.drawRect(v.getLeft(), v.getTop(), v.getRight() + mRight, v.getBottom() + mBottom, mPaint);
        }
    }
}
