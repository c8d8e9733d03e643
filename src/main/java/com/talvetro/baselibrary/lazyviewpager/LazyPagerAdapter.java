/*
 * Base PagerAdapter that keeps pages in a position-keyed SparseArray. A subclass builds a page in
 * createItem and hands it out later through getPage. It also records whichever page the pager
 * reports as primary, so getPrimaryItem returns the page last set by the pager or by setPrimary.
 */
package com.talvetro.baselibrary.lazyviewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * ViewPager View 缓冲池.
 */
public abstract class LazyPagerAdapter<T> extends PagerAdapter {

  private T primaryItem;

  /**
   * Keyed by page position; hasView treats both a missing key and a null entry as no cached view.
   */
  protected SparseArray<T> views = new SparseArray<>();

  /** 缓冲池中是否已保存对应位置的view */
  public boolean hasView(int pos) {
    return views.get(pos) != null;
  }

  /** 获得当前真实展示的view */
  public T getPrimaryItem() {
    return primaryItem;
  }

  @Override
  public void setPrimaryItem(ViewGroup container,
      int position, Object object) {
    primaryItem = getPage(container, position);
  }

  public void setPrimary(T pos) {
    primaryItem = pos;
  }

  protected abstract T createItem(ViewGroup container, int position);

  /** 从缓冲池中获取ItemView */
  protected abstract T getPage(ViewGroup container, int position);

}
