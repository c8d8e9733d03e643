/*
 * Draws a light grey line of size pixels after each item of a linear list: below each row for
 * VERTICAL, otherwise to the right of each item. getItemOffsets reserves the gap and onDraw fills
 * it. Both branch on the same orientation field, so the reserved space and the painted strip
 * always match.
 */
package com.talvetro.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A thin line between the rows (or columns) of a linear list. */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public LinearDividerItemDecoration(Context context, int orientation, int size) {
        this.orientation = orientation;
        this.size = size;
        // The colour is fixed here rather than taken from the caller.
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL, not only HORIZONTAL, falls into the
        // horizontal branch.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // There is no position check, so the last item also gets a gap below it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip has the child's width and runs from its bottom edge down by size,
                // exactly the space reserved in getItemOffsets.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
