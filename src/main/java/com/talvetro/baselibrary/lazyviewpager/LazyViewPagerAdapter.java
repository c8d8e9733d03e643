/*
 * Adapter whose instantiateItem only builds a page and parks it in the cache. The page joins the
 * container later through attachView, which tags it with its position so that a later call finds
 * the attached view rather than adding it twice. destroyItem leaves views in place.
 */
package com.talvetro.baselibrary.lazyviewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的适配器.
 */
public abstract class LazyViewPagerAdapter extends
    LazyPagerAdapter {

  /** 用于添加一个View到 ViewPager 的tag */
  private String attachTag(int pos) {
    return String.format("Attach #%d to ViewPager", pos);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return (view == object);
  }

  /** 添加一个View到ViewPager */
  public View attachView(ViewGroup container, int position) {

    // The tag lookup runs first; after the first attach the view is removed from the cache, so
    // later calls rely on the tag alone.
    View attach = container.findViewWithTag(attachTag(position));

    if (attach == null) {
      attach = (View) views.get(position);
      attach.setTag(attachTag(position));
      container.addView(attach);
      views.remove(position);
    }

    return attach;
  }

  @Override
  public Object getPage(ViewGroup container, int position) {
    return attachView(container, position);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int pos) {

    View attach = (View) this.createItem(container, pos);
    views.put(pos, attach);

    return attach;
  }

  @Override
  public void destroyItem(ViewGroup container, int position,
      Object object) {
  }

}
