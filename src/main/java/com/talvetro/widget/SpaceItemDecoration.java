/*
 * Adds spacing around RecyclerView items by filling outRect in getItemOffsets, according to the
 * layout type given at construction. Linear lists get space on the left, right and bottom of every
 * item, and top space only on the first item. Grid and staggered layouts read the span count from
 * the layout manager on each call and split space between columns, so every gap equals space, as
 * do the outer edges when includeEdge is set. In grid layouts, items before headCount keep
 * whatever outRect already holds.
 */
package com.talvetro.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * item间距设置
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    public static final int TYPE_STAGGERED = 2;

    /**
     * Kept only in source. It marks int parameters as layout types but checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManager {
        int type() default TYPE_LINEAR;
    }

    /**
     * 间距
     */
    private int space;
    /**
     * 垂直间距
     */
    private int verticalSpace;
    /**
     * 水平间距
     */
    private int horizontalSpace;

    /**
     * 头部 item数,默认0
     */
    private int headCount = 0;
    /**
     * 列数
     */
    private int spanCount;
    /**
     * 是否包含边缘
     */
    private boolean includeEdge;

    /**
     * 布局Manager
     */
    @LayoutManager
    private int layoutType = TYPE_LINEAR;

    /**
     * 间距
     *
     * @param horizontal 水平间距
     * @param vertical   垂直间距
     * @param headCount  头部item数
     * @param layoutType 布局类型
     */
    public SpaceItemDecoration(int horizontal, int vertical, int headCount, @LayoutManager int layoutType) {
        // Sets the horizontal and vertical fields. space and includeEdge keep their defaults of 0
        // and false.
        this.horizontalSpace = horizontal;
        this.verticalSpace = vertical;
        this.headCount = headCount;
        this.layoutType = layoutType;
    }

    public SpaceItemDecoration(int space, @LayoutManager int layoutType) {
        // Defaults to no header items and includeEdge true.
        this(space, 0, true, layoutType);
    }

    /**
     * 间距
     *
     * @param includeEdge 是否包括边缘
     */
    public SpaceItemDecoration(int space, boolean includeEdge, @LayoutManager int layoutType) {
        this(space, 0, includeEdge, layoutType);
    }

    /**
     * 间距
     *
     * @param headCount   头部item数
     */
    public SpaceItemDecoration(int space, int headCount, @LayoutManager int layoutType) {
        this(space, headCount, true, layoutType);
    }

    /**
     * 间距
     *
     * @param headCount   头部item数
     * @param includeEdge 是否包括边缘
     */
    public SpaceItemDecoration(int space, int headCount, boolean includeEdge, @LayoutManager int layoutType) {
        this.space = space;
        this.headCount = headCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * Each cast must match the RecyclerView's actual manager, or a ClassCastException is thrown.
     * An unknown type leaves outRect untouched.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (layoutType) {
            case TYPE_LINEAR:
                getLinearOffsets(outRect, view, parent, state);
                break;
            case TYPE_GRID:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                // spanCount is refreshed on every call, so a changed span count is picked up at
                // the next layout.
                this.spanCount = gridLayoutManager.getSpanCount();
                getGridOffsets(outRect, view, parent, state);
                break;
            case TYPE_STAGGERED:
                StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                this.spanCount = staggeredLayoutManager.getSpanCount();
                getGridOffsets(outRect, view, parent, state);
                break;
            default:
                break;
        }
    }

    /**
     * 线性管理器的间隔设置
     */
    private void getLinearOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets left, right and bottom space. Top space goes only to the item where
        // getChildLayoutPosition is 0, the first one in the current layout.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }


    /**
     * Grid布局时的间隔设置
     */
    private void getGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header items get negative positions. With headers, all header items are skipped,
        // and they keep whatever outRect already holds.
        int position = parent.getChildAdapterPosition(view) - headCount;

        // With no headers, position is never negative, so every item is handled.
        if (headCount == 0 || position >= 0) {
            //当前条目在当前行的第几列
            int column = position % spanCount;
            // For grids, position 7 with 3 spans is column 1. Staggered items can land in any
            // span, so the span index from the item's layout params replaces the computed column.
            if (layoutType == TYPE_STAGGERED) {
                column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            }

            if (includeEdge) {
                // Each item's right plus its neighbour's left equals space. With space 30 and 3
                // spans, columns get 30/10, 20/20 and 10/30 (left/right), giving gaps of 10+20 and
                // 20+10 and outer edges of 30. With space 10, integer division gives 10/3, 7/6 and
                // 4/10, still 10 per gap.
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;

                // Only the first row gets top space, while every item gets bottom space, so rows
                // sit space apart.
                if (position < spanCount) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            } else {
                // Outer edges get nothing. With space 30 and 3 spans, columns get 0/20, 10/10 and
                // 20/0, giving gaps of 30.
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                // Every row except the first gets top space, which separates rows without adding
                // an outer margin.
                if (position >= spanCount) {
                    outRect.top = space;
                }
            }
        }
    }

    /**
     * Grid布局时的间隔设置
     * <p>
     * 依据水平、垂直间距分别进行布局
     */
    private void getGridOrientationOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int dataSize = layoutManager.getItemCount();

        int reminderCount = dataSize % layoutManager.getSpanCount();
        int item_position = parent.getChildAdapterPosition(view);

        //获取Grid方向
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            //处理最后一行item的间隔
            if (reminderCount == 0 && item_position > dataSize - layoutManager.getSpanCount() - 1) {
                outRect.bottom = verticalSpace;
            } else if (reminderCount != 0 && (item_position > dataSize - reminderCount - 1)) {
                outRect.bottom = verticalSpace;
            }
            if ((item_position + 1 - headCount) % layoutManager.getSpanCount() == 0) {
            }

            outRect.top = verticalSpace;
            outRect.left = horizontalSpace / 2;
            outRect.right = horizontalSpace / 2;
        } else {
            if (reminderCount == 0 && item_position > dataSize - layoutManager.getSpanCount() - 1) {
                outRect.right = horizontalSpace;
            } else if (reminderCount != 0 && (item_position > dataSize - reminderCount - 1)) {
                outRect.right = horizontalSpace;
            }

            if ((item_position + 1) % layoutManager.getSpanCount() == 0) {
                outRect.bottom = verticalSpace;
            }

            outRect.top = verticalSpace;
            outRect.left = horizontalSpace;
        }
    }

}
