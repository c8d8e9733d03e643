/*
 * Binds the five views of a collection row holder to their ids in the row layout, and clears them
 * again on unbind. The constructor fills the holder's fields from the source view. unbind nulls
 * those fields and drops the holder, so unbinding twice throws.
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

public class MyCollectionRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null to mark the binding as cleared.
   */
  private MyCollectionRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public MyCollectionRecyclerViewAdapter$ViewHolder_ViewBinding(MyCollectionRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.gameImg = Utils.findRequiredViewAsType(source, R.id.game_img, "field 'gameImg'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
    target.gameIntro = Utils.findRequiredViewAsType(source, R.id.game_intro, "field 'gameIntro'", TextView.class);
    target.gameRate = Utils.findRequiredViewAsType(source, R.id.game_rate, "field 'gameRate'", TextView.class);
    target.gameDuration = Utils.findRequiredViewAsType(source, R.id.game_duration, "field 'gameDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set before the fields are cleared, so any later unbind hits the check above.
    this.target = null;

    target.gameImg = null;
    target.gameName = null;
    target.gameIntro = null;
    target.gameRate = null;
    target.gameDuration = null;
  }
}
