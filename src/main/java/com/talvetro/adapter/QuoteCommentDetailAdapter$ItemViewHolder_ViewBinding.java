/*
 * Fills ItemViewHolder's avatar, name, comment, floor and time views from a comment-detail row by
 * id and clears them on unbind. The holder reference is kept only until unbind, which nulls it
 * first so that a repeated call throws "Bindings already cleared."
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
import com.vanniktech.emoji.EmojiTextView;

public class QuoteCommentDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QuoteCommentDetailAdapter.ItemViewHolder target;

  @UiThread
  public QuoteCommentDetailAdapter$ItemViewHolder_ViewBinding(
      QuoteCommentDetailAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The type is checked at lookup, so the layout's tv_comment must be an EmojiTextView, matching
    // the holder's field type.
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", EmojiTextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteCommentDetailAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvName = null;
    target.tvComment = null;
    target.tvFloor = null;
    target.tvTime = null;
  }
}
