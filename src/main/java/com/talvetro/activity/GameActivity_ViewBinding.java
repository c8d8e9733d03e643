/*
 * Binds the activity's view fields to views found under a root view, and clears them again on
 * unbind. The single-argument constructor uses the window's decor view as the root and delegates
 * to the two-argument one, which looks up every view by id. unbind nulls the same fields so the
 * activity stops holding the views, and it may run only once per binding.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.talvetro.helper.WrapContentHeightViewPager;
import com.talvetro.widget.gallery.view.GalleryView;
import com.vanniktech.emoji.EmojiEditText;

public class GameActivity_ViewBinding implements Unbinder {

  /**
   * Held until unbind; it also serves as the flag that tells unbind whether the bindings have
   * already been cleared.
   */
  private GameActivity target;

  /**
   * For an activity the whole window is searched, so the content view must already be set before
   * this runs or the lookups fail.
   */
  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is filled through ButterKnife's required lookup, which throws when the id is absent
   * under source or the view has another type. The quoted field name is used in that error
   * message. A single missing view in the layout therefore stops the whole binding.
   */
  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", WrapContentHeightViewPager.class);
    target.btFeed = Utils.findRequiredViewAsType(source, R.id.bt_feed, "field 'btFeed'", Button.class);
    target.btStartGame = Utils.findRequiredViewAsType(source, R.id.bt_start_game, "field 'btStartGame'", Button.class);
    target.layoutDetailsBottom = Utils.findRequiredViewAsType(source, R.id.layout_details_bottom, "field 'layoutDetailsBottom'", ConstraintLayout.class);
    target.layoutCommentBottom = Utils.findRequiredViewAsType(source, R.id.layout_comment_bottom, "field 'layoutCommentBottom'", RelativeLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EmojiEditText.class);
    target.btSmile = Utils.findRequiredViewAsType(source, R.id.bt_smile, "field 'btSmile'", ImageButton.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.imgGame = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'imgGame'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ConstraintLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolBar = Utils.findRequiredViewAsType(source, R.id.collapsingToolBar, "field 'collapsingToolBar'", CollapsingToolbarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.photoGalleryView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_view, "field 'photoGalleryView'", GalleryView.class);
  }

  /**
   * The target is nulled before its fields, so a second call finds null and throws instead of
   * clearing twice. After this call the activity's view fields are null, and code that touches
   * them must not run later.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tabs = null;
    target.viewPage = null;
    target.btFeed = null;
    target.btStartGame = null;
    target.layoutDetailsBottom = null;
    target.layoutCommentBottom = null;
    target.etComment = null;
    target.btSmile = null;
    target.rootView = null;
    target.imgGame = null;
    target.scrollView = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.appBarLayout = null;
    target.collapsingToolBar = null;
    target.swipeRefreshLayout = null;
    target.photoGalleryView = null;
  }
}
