/*
 * Draws a list of strings as a vertical picker wheel that looks wrapped around a cylinder, with
 * two divider lines framing the selected row. Dragging changes scrollOffset. onDraw turns that
 * offset into a centre item plus a sub-row shift, fills visibleItems around it, projects each slot
 * with sine and cosine, and records selectedIndex for the row lying between the dividers. On
 * release, snap and fling tasks run on a single-thread scheduler, one at a time through
 * scrollFuture. In non-looping mode, setArrayList must run before any touch input, because
 * onTouchEvent reads items.size() there.
 */
package com.talvetro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LoopView extends View {

    //循环滚动参数
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Holds the snap or fling task currently scheduled. startScroll and fling cancel it before
     * scheduling another, so at most one is pending.
     */
    private ScheduledFuture<?> scrollFuture;

    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new LoopViewGestureListener(this);

    Context context;
    Handler handler;
    LoopListener listener;

    //条目数据
    List<String> items;
    /**
     * Text size in pixels. For example, the initial 16 becomes 48 at a display density of 3.0.
     */
    int textSize = 0;
    int normalColor = 0xffafafaf;//普通颜色,#afafaf
    int selectedColor = 0xff282828;//选择时颜色,#282828

    int dividerColor = 0xffc5c5c5;//分割线颜色#c5c5c5

    /**
     * Width of the widest item as measured with selectedPaint; onDraw starts every row at the x
     * that centres this width.
     */
    int maxTextWidth;
    int textHeight;

    /**
     * Each row takes lineSpacing * textHeight pixels along the arc, so a 40-pixel text height
     * gives 80-pixel rows.
     */
    float lineSpacing = 2.0F;//行距
    //选中条目是否使用选中画笔
    private boolean chooseToBeBlack = true;

    //是否循环滚动
    boolean isLoop = true;
    /**
     * -1 means unset. prepareLayout then picks the middle item when looping, or 0 otherwise.
     */
    int initPosition = -1;//初始位置
    int visibleCount = 7;//显示个数
    /**
     * Written only by onDraw, so it reflects the last frame drawn.
     */
    private int selectedIndex = 0;//选中位置

    Paint normalPaint;
    Paint selectedPaint;
    Paint dividerPaint;

    float touchDownY = 0.0F;
    float currentY = 0.0F;
    float deltaY = 0.0F;
    //控件高度(圆弧直径)
    int radius;
    /**
     * Whole rows scrolled, truncated toward zero; onDraw recomputes it on every frame.
     */
    int itemOffset;
    //滚动偏移值
    int scrollOffset = 0;
    //圆弧弧长(半圆)
    int arcLength;
    //圆心Y
    int centerY;
    //分割线上侧Y
    int dividerTop;
    //分割线下侧Y
    int dividerBottom;

    //View宽度
    int viewWidth;

    public LoopView(Context context) {
        super(context);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        handler = new LoopViewHandler(this);
        // context is assigned before setTextSize is called, because setTextSize reads it for the
        // display density.
        this.context = context;

        //预设textSize
        setTextSize(16);

        normalPaint = new Paint();
        selectedPaint = new Paint();
        dividerPaint = new Paint();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Sized once from visibleCount; onDraw rewrites one string per slot on each frame.
        visibleItems = new String[visibleCount];

        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press disabled, a finger held still is not turned into a long-press event by
        // the detector.
        gestureDetector.setIsLongpressEnabled(false);
    }

    // 供包内的滚动任务读取选中位置
    static int accessSelectedIndex(LoopView view) {
        return view.selectedIndex;
    }

    // 供包内的任务触发回弹滚动
    static void accessStartScroll(LoopView view) {
        view.startScroll();
    }

    /**
     * Does nothing until items are set. It reruns on every measure and on each setArrayList,
     * refreshing the paints, text metrics and arc geometry. Example with textHeight 40,
     * lineSpacing 2 and 7 visible rows: arcLength = 40*2*6 = 480, radius = int(960/π) = 305,
     * centerY = int(480/π) = 152, dividerTop = int((305-80)/2) = 112 and dividerBottom =
     * int((305+80)/2) = 192.
     */
    private void prepareLayout() {
        if (items != null) {
            normalPaint.setColor(normalColor);
            normalPaint.setAntiAlias(true);
            normalPaint.setTypeface(Typeface.MONOSPACE);
            normalPaint.setTextSize(textSize);


            selectedPaint.setColor(selectedColor);
            selectedPaint.setAntiAlias(true);
            selectedPaint.setTextScaleX(1.05F);
            selectedPaint.setFakeBoldText(true);
            selectedPaint.setTypeface(Typeface.MONOSPACE);
            selectedPaint.setTextSize(textSize);

            dividerPaint.setColor(dividerColor);
            dividerPaint.setAntiAlias(true);
            dividerPaint.setTypeface(Typeface.MONOSPACE);
            dividerPaint.setTextSize(textSize);

            measureText();


            arcLength = (int) (textHeight * lineSpacing * (visibleCount - 1));
            radius = (int) (arcLength * 2 / Math.PI);
            centerY = (int)(arcLength / Math.PI);

            dividerTop = (int) ((radius - lineSpacing * textHeight) / 2.0F);
            dividerBottom = (int) ((radius + lineSpacing * textHeight) / 2.0F);

            // The default is applied only while initPosition is -1, so a value from
            // setInitPosition survives and later measures keep the first choice. With looping and
            // 10 items the default is (10+1)/2 = 5.
            if (initPosition == -1) {
                if (isLoop) {
                    initPosition = (items.size() + 1) / 2;
                } else {
                    initPosition = 0;
                }
            }
            currentItem = initPosition;
        }
    }

    private String[] visibleItems;
    int currentItem;

    /**
     * Measures with selectedPaint, the bold and widened variant, so the widest rendering fits.
     * Both maxima only grow and are never reset. The height comes from a fixed two-character
     * sample that measures the same on every pass, so it does not depend on the items.
     */
    private void measureText() {
        Rect rect = new Rect();

        for (int i = 0; i < items.size(); i++) {

            String s1 = items.get(i);
            selectedPaint.getTextBounds(s1, 0, s1.length(), rect);
            int textWidth = rect.width();

            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }

            selectedPaint.getTextBounds("星期", 0, 2, rect);
            int h = rect.height();

            if (h > textHeight) {
                textHeight = h;
            }
        }
    }

    /**
     * Snaps by handing the task the remainder of scrollOffset within one row; the task runs every
     * 10 ms. With 80-pixel rows, 250 gives 10 and -250 gives -10, since Java's % keeps the
     * dividend's sign.
     */
    private void startScroll() {
        int offset = (int) (scrollOffset % (lineSpacing * textHeight));
        cancelScroll();
        scrollFuture = liveScheduler().scheduleWithFixedDelay(
                new SmoothScrollRunnable(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * onDetachedFromWindow shuts the scheduler down, so a new one is created here if the view is
     * attached and scrolled again.
     */
    private ScheduledExecutorService liveScheduler() {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelScroll();
        // shutdownNow drops queued tasks and interrupts one that is running.
        scheduler.shutdownNow();
        super.onDetachedFromWindow();
    }

    public void cancelScroll() {
        // cancel(true) may interrupt a task mid-run. The field is then cleared, so a repeated call
        // does nothing.
        if (scrollFuture != null && !scrollFuture.isCancelled()) {
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
    }

    /**
     * isLoop switches onDraw and onTouchEvent between wrapping and clamping. The default
     * initPosition, however, is chosen in prepareLayout, so calling this after setArrayList keeps
     * the middle-item default.
     */
    public final void disableLoop() {
        isLoop = false;
    }

    public final void setTextSize(float size) {
        // Non-positive sizes are ignored. A new size reaches the paints at the next prepareLayout.
        if (size > 0.0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
        }
    }

    public final void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        // Clearing scrollOffset makes the next draw centre exactly the new position, because
        // onDraw derives currentItem from initPosition plus the rows scrolled.
        scrollOffset = 0;
    }

    public final void setListener(LoopListener LoopListener) {
        listener = LoopListener;
    }

    public final void setArrayList(List<String> items) {
        this.items = items;
        // prepareLayout settles the default start position and the metrics for the new list before
        // the redraw.
        prepareLayout();
        invalidate();
    }

    /**
     * Returns the index recorded by the latest onDraw; it is not recomputed from scrollOffset.
     */
    public final int getSelectedItem() {
        return selectedIndex;
    }

    protected final void fling(float velocityY) {
        cancelScroll();
        // Hands the release velocity to a task that runs every 20 ms. Any snap in progress is
        // cancelled first.
        scrollFuture = liveScheduler().scheduleWithFixedDelay(
                new FlingRunnable(this, velocityY), 0, 20, TimeUnit.MILLISECONDS);
    }

    protected final void notifySelectedChanged() {
        if (listener != null) {
            // postDelayed queues the notification on the view's UI thread 200 ms later, so it is
            // delivered there even if this is called from another thread.
            this.postDelayed(new OnItemSelectedRunnable(this), 200L);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            super.onDraw(canvas);
            return;
        }

        // With 80-pixel rows, scrollOffset 250 gives itemOffset 3 and -250 gives -3.
        itemOffset = (int) (scrollOffset / (lineSpacing * textHeight));
        // itemOffset % size lies within ±(size-1), so a single add or subtract of the size brings
        // a looping index back into range whenever initPosition is in range. With 10 items and
        // initPosition 5, itemOffset -13 gives 5 + (-3) = 2, and itemOffset 7 gives 12, which
        // wraps to 2.
        currentItem = initPosition + itemOffset % items.size();

        //将越界的位置修正到列表范围内
        if (!isLoop) {
            if (currentItem < 0) {
                currentItem = 0;
            }
            if (currentItem > items.size() - 1) {
                currentItem = items.size() - 1;
            }
        } else {
            if (currentItem < 0) {
                currentItem = items.size() + currentItem;
            }
            if (currentItem > items.size() - 1) {
                currentItem = currentItem - items.size();
            }
        }

        // Fractional part of the scroll within one row; it shifts every slot along the arc.
        int scrolledY = (int) (scrollOffset % (lineSpacing * textHeight));

        for (int i = 0; i < visibleCount; i++) {
            // Slot visibleCount/2 (slot 3 of 7) holds currentItem, and slot i holds the item i-3
            // away. Looping wraps the index; otherwise out-of-range slots are left blank.
            int position = currentItem - (visibleCount / 2 - i);
            if (isLoop) {
                while (position < 0) {
                    position = position + items.size();
                }
                while (position > items.size() - 1) {
                    position = position - items.size();
                }
                visibleItems[i] = items.get(position);
            } else if (position < 0) {
                visibleItems[i] = "";
            } else if (position > items.size() - 1) {
                visibleItems[i] = "";
            } else {
                visibleItems[i] = items.get(position);
            }
        }

        // Every row starts at the same x, which centres the widest item's width in the view.
        int x = (viewWidth - maxTextWidth) / 2;
        canvas.drawLine(0.0F, dividerTop,
                viewWidth, dividerTop, dividerPaint);
        canvas.drawLine(0.0F, dividerBottom,
                viewWidth, dividerBottom, dividerPaint);

        for (int i = 0; i < visibleCount; i++) {
            canvas.save();
            float itemHeight = textHeight * lineSpacing;
            // Maps a slot's distance along the arc to the range 0..π. With arcLength 480, 80-pixel
            // rows and no partial scroll, slot 0 gives 0, slot 3 gives π/2 and slot 6 gives π.
            double radian = ((i * itemHeight) - scrolledY) * Math.PI / arcLength;

            float angle = (float) (90D - (radian / Math.PI) * 180D);
            // Angles of ±90 degrees are the ends of the arc. In the example, slots 0 and 6 are
            // skipped, so five rows show. The restore here pairs with the save above.
            if (angle >= 90F || angle <= -90F) {
                canvas.restore();
            } else {
                // centerY*(1 - cos) is the height on the circle, less half the text height scaled
                // like the row. For π/2 with centerY 152 and textHeight 40, this gives 152 - 20 =
                // 132.
                int translateY = (int)(centerY - Math.cos(radian) * centerY - Math.sin(radian)* textHeight / 2);

                canvas.translate(0.0F, translateY);
                // Scaling vertically by sin(radian) flattens rows toward the ends, which gives the
                // curved look.
                canvas.scale(1.0F, (float) Math.sin(radian));

                // A row crossing the top divider is drawn twice with complementary clips. The part
                // above the line uses normalPaint and the part below uses selectedPaint, so the
                // row's colour changes exactly at the line.
                if (translateY <= dividerTop && translateY + textHeight >= dividerTop) {
                    //第一条分割线
                    canvas.save();
                    canvas.clipRect(0, 0, viewWidth, dividerTop - translateY);
                    canvas.drawText(visibleItems[i],
                            x, textHeight,
                            normalPaint);

                    canvas.restore();
                    canvas.save();
                    canvas.clipRect(0, dividerTop - translateY, viewWidth, (int) (itemHeight));
                    canvas.drawText(visibleItems[i],
                            x, textHeight,
                            selectedPaint);

                    canvas.restore();
                } else if (translateY <= dividerBottom && translateY + textHeight >= dividerBottom) {
                    //第二条分割线
                    canvas.save();
                    // Mirrors the top case: the selected colour above the bottom divider and the
                    // normal colour below it.
                    canvas.clipRect(0, 0, viewWidth, dividerBottom - translateY);
                    canvas.drawText(visibleItems[i],
                            x, textHeight,
                            selectedPaint);

                    canvas.restore();
                    canvas.save();
                    canvas.clipRect(0, dividerBottom - translateY, viewWidth, (int) (itemHeight));
                    canvas.drawText(visibleItems[i],
                            x, textHeight,
                            normalPaint);

                    canvas.restore();
                } else if (translateY >= dividerTop && translateY + textHeight <= dividerBottom) {
                    //中间条目
                    Paint selectedPaintTmp = selectedPaint;
                    // A row fully between the dividers lands here. In the example, a row at
                    // 132..172 lies inside 112..192. When chooseToBeBlack is false this row uses
                    // normalPaint, while rows crossing a divider still use selectedPaint on their
                    // inner side.
                    if (!chooseToBeBlack) {
                        selectedPaintTmp = normalPaint;
                    }

                    canvas.clipRect(0, 0, viewWidth, (int) (itemHeight));
                    canvas.drawText(visibleItems[i],
                            x, textHeight,
                            selectedPaintTmp);
                    //记录选中位置
                    int centredPosition = currentItem - (visibleCount / 2 - i);
                    // The double modulo maps any looping index into range. For example, -1 with 10
                    // items gives (-1 + 10) % 10 = 9.
                    if (isLoop) {
                        centredPosition = (centredPosition % items.size() + items.size()) % items.size();
                    }
                    // Without looping, an out-of-range slot falls back to indexOf of its text,
                    // which is the first index holding that text, or -1 if there is none.
                    selectedIndex = centredPosition >= 0 && centredPosition < items.size()
                            ? centredPosition : items.indexOf(visibleItems[i]);
                } else {
                    canvas.clipRect(0, 0, viewWidth, (int) (itemHeight));
                    canvas.drawText(visibleItems[i],
                            x, textHeight,
                            normalPaint);

                }
                canvas.restore();

            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // prepareLayout reruns on every measure. Only the width is taken from measurement; the
        // height is left to super.onMeasure.
        prepareLayout();
        viewWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y keeps the deltas in screen coordinates.
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getRawY();
                // Dragging up gives a positive delta, which raises scrollOffset and moves later
                // items toward the centre. touchDownY is reset so that each move adds only its own
                // step.
                deltaY = touchDownY - currentY;
                touchDownY = currentY;
                scrollOffset += deltaY;

                if (!isLoop) {
                    // Without looping, the offset cannot go below -initPosition rows, so item 0 is
                    // the first item that can reach the centre. initPosition 2 with 80-pixel rows
                    // gives a limit of -160.
                    int top = (int) (initPosition * (lineSpacing * textHeight)) * -1;
                    if (scrollOffset < top) {
                        scrollOffset = top;
                    }
                }
                break;
            default:
                // Up, cancel and any other action go to the gesture detector. An up event that the
                // detector does not consume starts a snap.
                if (!gestureDetector.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
                    startScroll();
                }
                return true;
        }

        if (!isLoop) {
            // Upper limit for non-looping lists: (size-1-initPosition) rows, which stops at the
            // last item. This also runs after a down event and requires items to be set.
            int bottom = (int) ((items.size() - 1 - initPosition) * (lineSpacing * textHeight));
            if (scrollOffset >= bottom) {
                scrollOffset = bottom;
            }
        }


        invalidate();

        // The detector sees down and move events here too, so it can track the gesture that ends
        // in a fling.
        if (!gestureDetector.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
            startScroll();
        }
        return true;
    }

    /**
     * Takes effect on the next draw; no invalidate is issued here.
     */
    public void setChooseToBeBlack(boolean chooseToBeBlack) {
        this.chooseToBeBlack = chooseToBeBlack;
    }
}
