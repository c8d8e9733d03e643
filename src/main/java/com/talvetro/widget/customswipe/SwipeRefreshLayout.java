/*
 * The decision is reset on each ACTION_DOWN. Once a move turns out sideways, the rest of that
 * gesture is left to the child; otherwise the support layout's own interception decides whether a
 * downward pull starts a refresh.
 */
package com.talvetro.widget.customswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh around the home tabs' horizontal pagers: a drag that is more sideways than
 * downwards belongs to the pager and never starts a refresh.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * This interface extends the support listener, so an instance can be passed to
     * setOnRefreshListener.
     */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean sideways;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                sideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // For example, with a slop of 16, a move with dx 30 and dy 10 marks the gesture
                // sideways. A move with dx 12 is still inside the slop, so the support layout may
                // take it. The flag stays set until the next ACTION_DOWN.
                if (sideways || (dx > touchSlop && dx > dy)) {
                    sideways = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
