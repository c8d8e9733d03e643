/*
 * ViewPager that can attach a cached neighbour page only once a swipe has passed a set fraction of
 * the page width, and that can switch off touch paging. setAdapter decides whether the lazy path
 * runs at all. onPageScrolled asks the LazyPagerAdapter for the page inside a
 * startUpdate/finishUpdate pair, and only then lets normal scrolling continue.
 */
package com.talvetro.baselibrary.lazyviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvetro.baselibrary.R;

/**
 * 延迟加载功能的ViewPager.
 */

public class LazyViewPager extends ViewPager {

  /** 默认预加载在左右两边滑界面至半.也就是 0.5. */

  private static final float DEFAULT_OFFSET = 0.5f;

  private LazyPagerAdapter lazyAdapter;

  private float lazyOffset = DEFAULT_OFFSET;

  /**
   * 设置左右滑的坐标,默认0.5
   */
  public void setInitLazyItemOffset(float offset) {
    // Values outside (0, 1] are ignored and the previous offset stays, so an XML value of 0 or 1.5
    // keeps the 0.5 default.
    if (offset > 0 && offset <= 1)
      this.lazyOffset = offset;
  }

  public LazyViewPager(Context context) {
    super(context);
  }

  public LazyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.LazyViewPager);

    setInitLazyItemOffset(a
        .getFloat(
            R.styleable.LazyViewPager_init_lazy_item_offset,
            DEFAULT_OFFSET));

    a.recycle();

  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);

    // Any other adapter type, or null, clears the lazy reference so onPageScrolled behaves like a
    // plain ViewPager.
    if (adapter != null && adapter instanceof LazyPagerAdapter) {
      lazyAdapter = (LazyPagerAdapter) adapter;
    } else {
      lazyAdapter = null;
    }
  }

  @Override
  protected void onPageScrolled(int pos, float offset,
      int offsetPixels) {
    if (lazyAdapter != null) {
      // pos equal to the current item means the swipe is heading to pos + 1; with lazyOffset 0.5,
      // an offset of 0.6 fetches page pos + 1 and 0.4 does not.
      if (getCurrentItem() == pos) {
        int next = pos + 1;
        if (offset >= lazyOffset && lazyAdapter.hasView(next)) {
          lazyAdapter.startUpdate(this);
          lazyAdapter.getPage(this, next);
          lazyAdapter.finishUpdate(this);
        }
      } else if (getCurrentItem() > pos) {
        // A current item beyond pos means the swipe is heading back to pos, where offset falls
        // from 1 toward 0, so 1 - offset measures progress; offset 0.3 gives 0.7, which passes
        // 0.5.
        if (1 - offset >= lazyOffset && lazyAdapter.hasView(pos)) {
          lazyAdapter.startUpdate(this);
          lazyAdapter.getPage(this, pos);
          lazyAdapter.finishUpdate(this);
        }
      }
    }

    super.onPageScrolled(pos, offset, offsetPixels);
  }

  private boolean slide = true;

  public void setSlide(boolean slide) {
    this.slide = slide;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // With slide false, both touch methods return false, so the pager neither intercepts nor
    // handles touches and swiping is off.
    return slide && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return slide && super.onTouchEvent(ev);
  }
}
