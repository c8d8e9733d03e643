/*
 * Binds eight comment-row views from an inflated view into an ItemViewHolder: avatar, name, follow
 * button, emoji comment text, reply list, like count, reply count and time. It nulls them again on
 * unbind. The holder's constructor triggers this through ButterKnife.bind, so every field is set
 * before onBindViewHolder reads it.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.vanniktech.emoji.EmojiTextView;

public class GameCommentRecyclerViewAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private GameCommentRecyclerViewAdapter.ItemViewHolder target;

  @UiThread
  public GameCommentRecyclerViewAdapter$ItemViewHolder_ViewBinding(GameCommentRecyclerViewAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btAttention = Utils.findRequiredViewAsType(source, R.id.bt_attention, "field 'btAttention'", Button.class);
    // The comment text is looked up as an EmojiTextView, so the field type must match the view
    // declared in the layout, or the lookup throws.
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", EmojiTextView.class);
    target.layoutCommentList = Utils.findRequiredViewAsType(source, R.id.layout_comment_list, "field 'layoutCommentList'", LinearLayout.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCommentRecyclerViewAdapter.ItemViewHolder target = this.target;
    // Reading and then clearing the target first makes unbind one-shot. A second call finds null
    // and throws instead of nulling fields on a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvName = null;
    target.btAttention = null;
    target.tvComment = null;
    target.layoutCommentList = null;
    target.tvLike = null;
    target.tvCommentCount = null;
    target.tvTime = null;
  }
}
