/*
 * Fills the eight view fields of a QuoteCommentHolder from the row's layout and clears them again
 * on unbind. The constructor looks up each id in source and requires that it exists with the
 * stated type. unbind can run only once: it nulls the stored holder, so a second call throws
 * instead of clearing again.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.vanniktech.emoji.EmojiTextView;

public class QuoteCommentAdapter$QuoteCommentHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. It is nulled by unbind, and that null is what the
   * repeat-call check detects.
   */
  private QuoteCommentAdapter.QuoteCommentHolder target;

  @UiThread
  public QuoteCommentAdapter$QuoteCommentHolder_ViewBinding(
      QuoteCommentAdapter.QuoteCommentHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing or the view has
    // another type, so a mismatched layout fails as soon as the holder is bound.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mCommentTv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'mCommentTv'", EmojiTextView.class);
    target.mReplyLl = Utils.findRequiredViewAsType(source, R.id.reply_ll, "field 'mReplyLl'", LinearLayout.class);
    target.mPraseTv = Utils.findRequiredViewAsType(source, R.id.prase_tv, "field 'mPraseTv'", TextView.class);
    target.mCommentNumTv = Utils.findRequiredViewAsType(source, R.id.comment_num_tv, "field 'mCommentNumTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteCommentAdapter.QuoteCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mNameTv = null;
    target.mStatusTv = null;
    target.mCommentTv = null;
    target.mReplyLl = null;
    target.mPraseTv = null;
    target.mCommentNumTv = null;
    target.mTimeTv = null;
  }
}
