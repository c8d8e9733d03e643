/*
 * Binds the five views of a role row holder to their ids in the row layout, and clears them again
 * on unbind. The constructor fills the holder's fields from the source view. unbind nulls the same
 * fields and drops the holder, so a second unbind throws.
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

public class LookIntorolesRecyclerViewAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Null after unbind, which is how a repeated unbind is detected.
   */
  private LookIntorolesRecyclerViewAdapter.ItemViewHolder target;

  @UiThread
  public LookIntorolesRecyclerViewAdapter$ItemViewHolder_ViewBinding(LookIntorolesRecyclerViewAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in that error message.
    target.imgGame = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'imgGame'", ImageView.class);
    target.imgButtonPlay = Utils.findRequiredViewAsType(source, R.id.img_button_play, "field 'imgButtonPlay'", ImageView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvRoleDesc = Utils.findRequiredViewAsType(source, R.id.tv_role_desc, "field 'tvRoleDesc'", TextView.class);
    target.imgButtonShare = Utils.findRequiredViewAsType(source, R.id.img_button_share, "field 'imgButtonShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookIntorolesRecyclerViewAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding refuses any later unbind.
    this.target = null;

    target.imgGame = null;
    target.imgButtonPlay = null;
    target.tvRole = null;
    target.tvRoleDesc = null;
    target.imgButtonShare = null;
  }
}
