/*
 * Connects GameDetailsFragment's view fields to the views of its inflated layout, and routes
 * clicks on the collect, my-reward, my-like and share views to onViewClicked. Each lookup fails at
 * once with the quoted field description if the layout lacks that id or the view has the wrong
 * type. The four clickable views are kept so that unbind can remove their listeners; unbind nulls
 * every field and may run only once.
 */
package com.talvetro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class GameDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null here marks the bindings as already released.
   */
  private GameDetailsFragment target;

  /**
   * This and the next three fields hold the views that carry click listeners, kept only so unbind
   * can detach them.
   */
  private View viewCollect;

  private View viewMyReward;

  private View viewMyLike;

  private View viewShare;

  @UiThread
  public GameDetailsFragment_ViewBinding(final GameDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layoutMark = Utils.findRequiredViewAsType(source, R.id.layout_mark, "field 'layoutMark'", LinearLayout.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    // Clickable views are looked up as plain View and then cast, so one reference serves both the
    // typed field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    viewCollect = view;
    // DebouncingOnClickListener ignores clicks that follow one it has just handled too quickly, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_letter_count, "field 'tvLetterCount'", TextView.class);
    target.tvLetterCount2 = Utils.findRequiredViewAsType(source, R.id.tv_letter_count2, "field 'tvLetterCount2'", TextView.class);
    target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", ConstraintLayout.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.preList = Utils.findRequiredViewAsType(source, R.id.pre_list, "field 'preList'", RecyclerView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.roleList = Utils.findRequiredViewAsType(source, R.id.role_list, "field 'roleList'", RecyclerView.class);
    target.tvMyAction = Utils.findRequiredViewAsType(source, R.id.tv_my_action, "field 'tvMyAction'", TextView.class);
    target.tvMyStatus = Utils.findRequiredViewAsType(source, R.id.tv_my_status, "field 'tvMyStatus'", TextView.class);
    target.tvMyTime = Utils.findRequiredViewAsType(source, R.id.tv_my_time, "field 'tvMyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_reward, "field 'tvMyReward' and method 'onViewClicked'");
    target.tvMyReward = Utils.castView(view, R.id.tv_my_reward, "field 'tvMyReward'", TextView.class);
    viewMyReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_like, "field 'tvMyLike' and method 'onViewClicked'");
    target.tvMyLike = Utils.castView(view, R.id.tv_my_like, "field 'tvMyLike'", TextView.class);
    viewMyLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailsFragment target = this.target;
    // A second unbind throws; the fragment calls it once per view, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later call hit the check above.
    this.target = null;

    target.tvName = null;
    target.layoutMark = null;
    target.tvAuthor = null;
    target.tvCollect = null;
    target.tvLetterCount = null;
    target.tvLetterCount2 = null;
    target.tvPopularity = null;
    target.tvReward = null;
    target.describe = null;
    target.tvPreview = null;
    target.preList = null;
    target.tvRole = null;
    target.roleList = null;
    target.tvMyAction = null;
    target.tvMyStatus = null;
    target.tvMyTime = null;
    target.tvMyReward = null;
    target.tvMyLike = null;
    target.tvShare = null;
    target.tvGameDesc = null;

    // Removing the listeners drops the views' references to the fragment held by those anonymous
    // click handlers.
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewMyReward.setOnClickListener(null);
    viewMyReward = null;
    viewMyLike.setOnClickListener(null);
    viewMyLike = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
