/*
 * Wires the profile screen's views into the fields of a ProfileActivity and releases them again.
 * The first constructor searches the whole activity window, and the second searches a given root
 * view. Each lookup is by resource id and is done once, in declaration order. unbind() can run
 * only once and sets every bound field to null.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null means the bindings were already cleared.
   */
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class. It
    // throws an exception quoting the field description if the view is absent or of another type,
    // so a layout without one of these ids fails here, not later.
    target.mLastestVisitedRl = Utils.findRequiredViewAsType(source, R.id.lastest_visited_rl, "field 'mLastestVisitedRl'", RelativeLayout.class);
    target.mLikesRl = Utils.findRequiredViewAsType(source, R.id.likes_rl, "field 'mLikesRl'", RelativeLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mLastestVisitedTv = Utils.findRequiredViewAsType(source, R.id.lastest_visited_tv, "field 'mLastestVisitedTv'", TextView.class);
    target.mLikesTv = Utils.findRequiredViewAsType(source, R.id.likes_tv, "field 'mLikesTv'", TextView.class);
    target.mContainerPager = Utils.findRequiredViewAsType(source, R.id.container_pager, "field 'mContainerPager'", LinearLayout.class);
    // The two dividers use findRequiredView with no cast, so they are only required to exist and
    // stay plain View references.
    target.mDividerVisted = Utils.findRequiredView(source, R.id.divider_visted, "field 'mDividerVisted'");
    target.mDividerLikes = Utils.findRequiredView(source, R.id.divider_likes, "field 'mDividerLikes'");
    target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mSubsribeTv = Utils.findRequiredViewAsType(source, R.id.subsribe_tv, "field 'mSubsribeTv'", TextView.class);
    target.mSubscribeNumTv = Utils.findRequiredViewAsType(source, R.id.subscribe_num_tv, "field 'mSubscribeNumTv'", TextView.class);
    target.mFansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'mFansTv'", TextView.class);
    target.mFansNumTv = Utils.findRequiredViewAsType(source, R.id.fans_num_tv, "field 'mFansNumTv'", TextView.class);
    target.mSubscribeFansLl = Utils.findRequiredViewAsType(source, R.id.subscribe_fans_ll, "field 'mSubscribeFansLl'", LinearLayout.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    target.mShareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIv'", ImageView.class);
    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mSubRl = Utils.findRequiredViewAsType(source, R.id.sub_rl, "field 'mSubRl'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the views can still be reset
    // after this.target is null.
    ProfileActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so later use of them after
    // unbind fails with a NullPointerException.
    target.mLastestVisitedRl = null;
    target.mLikesRl = null;
    target.mVp = null;
    target.mLastestVisitedTv = null;
    target.mLikesTv = null;
    target.mContainerPager = null;
    target.mDividerVisted = null;
    target.mDividerLikes = null;
    target.mHeadRl = null;
    target.mAvatarIv = null;
    target.mNickNameTv = null;
    target.mSubsribeTv = null;
    target.mSubscribeNumTv = null;
    target.mFansTv = null;
    target.mFansNumTv = null;
    target.mSubscribeFansLl = null;
    target.mDescTv = null;
    target.mShareIv = null;
    target.mBackRl = null;
    target.mStatusTv = null;
    target.mSubRl = null;
    target.mRoot = null;
  }
}
