/*
 * Connects each of the ten view fields of a recommendation content card to the matching child of
 * the inflated layout, and clears them again. The constructor assigns every field by id and type.
 * unbind first drops the held holder and then nulls all ten fields, so the adapter's binding code
 * must not read them after unbinding. A repeated unbind throws IllegalStateException.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class MyRecommendRecyclerViewAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MyRecommendRecyclerViewAdapter.ContentViewHolder target;

  @UiThread
  public MyRecommendRecyclerViewAdapter$ContentViewHolder_ViewBinding(
      MyRecommendRecyclerViewAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // If an id is missing or a view has another class, this lookup and each one after it throws,
    // naming the field in the message. The layout must therefore hold all ten views.
    target.gameImg = Utils.findRequiredViewAsType(source, R.id.game_img, "field 'gameImg'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
    target.gameMark = Utils.findRequiredViewAsType(source, R.id.game_mark, "field 'gameMark'", TextView.class);
    target.heatCount = Utils.findRequiredViewAsType(source, R.id.heat_count, "field 'heatCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'mCommentCountTv'", TextView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    target.gameIntro = Utils.findRequiredViewAsType(source, R.id.game_intro, "field 'gameIntro'", TextView.class);
    target.mAvatartIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatartIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendRecyclerViewAdapter.ContentViewHolder target = this.target;
    // The check runs before anything is cleared, so a second call leaves the holder's fields as
    // they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImg = null;
    target.gameName = null;
    target.gameMark = null;
    target.heatCount = null;
    target.likeCount = null;
    target.mCommentCountTv = null;
    target.mNickNameTv = null;
    target.mContentTv = null;
    target.gameIntro = null;
    target.mAvatartIv = null;
  }
}
