/*
 * Connects a history row's view fields to the child views of its layout, and clears them again on
 * unbind. The constructor looks up each view by id in the source view and assigns it to the
 * holder. unbind drops the holder reference before nulling the five fields, so a second call finds
 * no target and throws IllegalStateException.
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

public class MyHistoryRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyHistoryRecycleViewAdapter.ViewHolder target;

  @UiThread
  public MyHistoryRecycleViewAdapter$ViewHolder_ViewBinding(
      MyHistoryRecycleViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the
    // requested class, and the message names the field.
    target.gameImg = Utils.findRequiredViewAsType(source, R.id.game_img, "field 'gameImg'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
    target.gameDuration = Utils.findRequiredViewAsType(source, R.id.game_duration, "field 'gameDuration'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHistoryRecycleViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImg = null;
    target.gameName = null;
    target.reward = null;
    target.gameDuration = null;
    target.play = null;
  }
}
