/*
 * Binds the role cell's image, sound icon, name and like-count views from an inflated view into
 * GameRoleViewRecyclerViewAdapter.ViewHolder, and nulls them on unbind. The constructor must run
 * on the UI thread. Each lookup throws if its id is missing or has the wrong type.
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

public class GameRoleViewRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameRoleViewRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public GameRoleViewRecyclerViewAdapter$ViewHolder_ViewBinding(GameRoleViewRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception if the img_game lookup fails.
    target.imgGame = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'imgGame'", ImageView.class);
    target.imgHorn = Utils.findRequiredViewAsType(source, R.id.img_horn, "field 'imgHorn'", ImageView.class);
    target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRoleName'", TextView.class);
    target.tvRoleCount = Utils.findRequiredViewAsType(source, R.id.tv_role_count, "field 'tvRoleCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameRoleViewRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes unbind one-shot: a second call throws
    // IllegalStateException.
    this.target = null;

    target.imgGame = null;
    target.imgHorn = null;
    target.tvRoleName = null;
    target.tvRoleCount = null;
  }
}
