/*
 * Lays a full-window overlay onto the target's root view, or onto the activity's decor view when
 * there is no target, and places the custom view relative to a hole cut over the target. show
 * attaches the overlay and writes the show-once flag to shared preferences. hide detaches it, and
 * isShowing only checks whether it has a parent. onLayout recomputes the hole, so onDraw and
 * onTouchEvent both read the bounds from the last layout pass. Builder writes straight into one
 * GuideView, so build returns that same object every time it is called.
 */
package com.talvetro.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide overlay: dims the whole window except a hole around a target view and shows a custom
 * view (a hint image) centred on the target, moved by an offset. A tap on the target goes to the
 * target listener; a tap elsewhere to the click callback (or, without one, the dismiss listener).
 * Back hides a cancelable guide. A show-once guide is shown a single time per target id.
 * Built with Builder, whose setters are written in the two forms the screens use
 * (setTargetView/targetView, setBgColor/backgroundColor, ...).
 */
public class GuideView extends FrameLayout {

    public enum Direction { CENTER }

    public enum Align { CENTER }

    /**
     * CIRCULAR clears a circle around the hole's centre. RECTANGULAR clears the target's bounds
     * with rounded corners of the given radius.
     */
    public enum Shape { CIRCULAR, RECTANGULAR }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnTargetClickListener {
        void onTargetClick();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private View targetView;
    private View customView;
    private int offsetX;
    private int offsetY;
    private Shape shape = Shape.CIRCULAR;
    /**
     * For CIRCULAR, a value of 0 or less means half of the target's larger side. For RECTANGULAR
     * it is the corner radius, so 0 gives square corners.
     */
    private int radius;
    private boolean showOnce;
    private boolean cancelable = true;
    /**
     * This is an ARGB colour: alpha 0xCC over black gives a mostly opaque dimming layer.
     */
    private int backgroundColor = 0xCC000000;
    private OnClickCallback onClickCallback;
    private OnClickListener onClickListener;
    private OnTargetClickListener onTargetClickListener;
    private OnDismissListener onDismissListener;

    /**
     * In CLEAR mode this paint erases pixels to transparent instead of painting colour, which
     * opens the hole in the dim layer.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();

    private GuideView(Context context) {
        super(context);
        // A FrameLayout does not run onDraw by default, so without this line neither the dim layer
        // nor the hole would be drawn.
        setWillNotDraw(false);
        // The overlay gets its own software layer, so the CLEAR paint erases only this view's dim
        // colour and shows the screen beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // This lets requestFocus in show succeed, so the Back key reaches onKeyDown.
        setFocusableInTouchMode(true);
    }

    /**
     * A private preferences file that holds one boolean per onceKey.
     */
    private SharedPreferences shownGuides() {
        return getContext().getSharedPreferences("guide_view", Context.MODE_PRIVATE);
    }

    private String onceKey() {
        // For example, a target with id 42 gives "shown_42". A null target gives "shown_0", and
        // every target without an id shares the key of View.NO_ID, "shown_-1".
        return "shown_" + (targetView == null ? 0 : targetView.getId());
    }

    public void show() {
        // Returning while already attached avoids adding this view to a second parent. A show-once
        // guide whose flag is set is skipped.
        if (getParent() != null || (showOnce && shownGuides().getBoolean(onceKey(), false))) {
            return;
        }
        ViewGroup root = null;
        if (targetView != null) {
            root = (ViewGroup) targetView.getRootView();
        } else if (getContext() instanceof Activity) {
            root = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        }
        // With no target and a context that is not an Activity, there is nowhere to attach, so
        // nothing is shown.
        if (root == null) {
            return;
        }
        // After a hide and a later show, the custom view is still this overlay's child, so the
        // parent check stops it from being added twice.
        if (customView != null && customView.getParent() == null) {
            addView(customView);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        // The flag is written once the overlay is attached, so the guide counts as shown even if
        // it is closed at once.
        if (showOnce) {
            shownGuides().edit().putBoolean(onceKey(), true).apply();
        }
    }

    /**
     * hide does not notify the dismiss listener; only the Back path in onKeyDown does.
     */
    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    /** The target's bounds in this overlay's coordinates. */
    private void locateTarget() {
        // The hole is emptied first, so a missing target, or one with no width yet, leaves no
        // hole. In that case the hint is centred in the overlay and no tap counts as a target tap.
        hole.setEmpty();
        if (targetView != null && targetView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(self);
            // Both positions are in window coordinates, so their difference is local to the
            // overlay. For example, a target at (100, 400) and the overlay at (0, 75) give a hole
            // starting at (100, 325).
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locateTarget();
        if (customView != null) {
            int w = customView.getMeasuredWidth();
            int h = customView.getMeasuredHeight();
            // super.onLayout places the children first; this line then moves the custom view. For
            // example, a hole centred at (200, 500), a 120×80 hint and offset (0, -60) give x =
            // 140 and y = 400. With no hole and an overlay 1080 wide, x = (1080 − 120) / 2 = 480.
            int x = (int) (hole.isEmpty() ? (right - left - w) / 2 : hole.centerX() - w / 2f) + offsetX;
            int y = (int) (hole.isEmpty() ? (bottom - top - h) / 2 : hole.centerY() - h / 2f) + offsetY;
            customView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (!hole.isEmpty()) {
            if (shape == Shape.CIRCULAR) {
                // For example, a 200×80 hole with radius 0 gives r = 100, a circle as wide as the
                // target.
                float r = radius > 0 ? radius : Math.max(hole.width(), hole.height()) / 2;
                canvas.drawCircle(hole.centerX(), hole.centerY(), r, clearPaint);
            } else {
                canvas.drawRoundRect(hole, radius, radius, clearPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts. The first listener present, in this order, is called, and it must
        // hide the guide itself; the overlay hides itself only when no listener is set. A tap on
        // the target falls through to the click callback when there is no target listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onTargetClickListener != null && hole.contains(event.getX(), event.getY())) {
                onTargetClickListener.onTargetClick();
            } else if (onClickCallback != null) {
                onClickCallback.onClickedGuideView();
            } else if (onClickListener != null) {
                onClickListener.onClick();
            } else if (onDismissListener != null) {
                onDismissListener.onDismiss();
            } else {
                hide();
            }
        }
        // Every touch is consumed, so views under the overlay, the target included, never receive
        // it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the guide is not cancelable, Back falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            hide();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each setter writes into the single GuideView the constructor made. Each paired name calls
     * the same setter, so both forms set the same field.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public static Builder newBuilder(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder targetView(View target) {
            return setTargetView(target);
        }

        public Builder setCustomGuideView(View view) {
            guideView.customView = view;
            return this;
        }

        public Builder customView(View view) {
            return setCustomGuideView(view);
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder offset(int x, int y) {
            return setOffset(x, y);
        }

        /** The hint is centred on the target (the one placement the screens use). */
        public Builder setDirection(Direction direction) {
            return this;
        }

        public Builder align(Align align) {
            return this;
        }

        public Builder setShape(Shape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder shape(Shape shape) {
            return setShape(shape);
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder radius(int radius) {
            return setRadius(radius);
        }

        public Builder setShowOnce(boolean once) {
            guideView.showOnce = once;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            guideView.cancelable = cancelable;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.backgroundColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            return setBgColor(color);
        }

        public Builder setOnClickCallback(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        /**
         * This listener is called only when no OnClickCallback is set.
         */
        public Builder onClickListener(OnClickListener listener) {
            guideView.onClickListener = listener;
            return this;
        }

        public Builder setOnTargetClickListener(OnTargetClickListener listener) {
            guideView.onTargetClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            guideView.onDismissListener = listener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
