/*
 * Binds the five views of a history row holder to their ids in the row layout, and clears them
 * again on unbind. The constructor fills the holder's fields from the source view. unbind then
 * nulls those same fields and drops the holder, so each binding object can be unbound only once.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class HistoryRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which marks the binding as cleared.
   */
  private HistoryRecycleViewAdapter.ViewHolder target;

  @UiThread
  public HistoryRecycleViewAdapter$ViewHolder_ViewBinding(HistoryRecycleViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.gameImg = Utils.findRequiredViewAsType(source, R.id.game_img, "field 'gameImg'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
    target.gameDuration = Utils.findRequiredViewAsType(source, R.id.game_duration, "field 'gameDuration'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecycleViewAdapter.ViewHolder target = this.target;
    // A second unbind lands here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImg = null;
    target.gameName = null;
    target.reward = null;
    target.gameDuration = null;
    target.play = null;
  }
}
