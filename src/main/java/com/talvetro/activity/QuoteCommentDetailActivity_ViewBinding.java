/*
 * Wires QuoteCommentDetailActivity's view fields to the views in its layout and routes clicks to
 * onViewClicked. The constructor looks up each id in the source view, by default the window's
 * decor view, and fails at once if a view is missing or has the wrong type. Five clickable views
 * get debouncing listeners that forward to the activity, and their references are kept here.
 * unbind nulls every bound field, removes those listeners, and may be called only once.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.talvetro.widget.EmptyRecyclerView;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiTextView;

public class QuoteCommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private QuoteCommentDetailActivity target;

  /**
   * The clickable views are kept here because unbind nulls the activity's own fields before it
   * removes the listeners.
   */
  private View layoutMainCommentView;

  private View btSmileView;

  private View imgMainHeadView;

  private View btMainAttentionView;

  private View tvMainLikeView;

  @UiThread
  public QuoteCommentDetailActivity_ViewBinding(QuoteCommentDetailActivity target) {
    // Uses the decor view as the lookup root, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteCommentDetailActivity_ViewBinding(final QuoteCommentDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method so a failed lookup reports what
    // needed the view.
    view = Utils.findRequiredView(source, R.id.layout_main_comment, "field 'layoutMainComment' and method 'onViewClicked'");
    // castView checks the found view against the field's type and fails with the description if
    // they differ.
    target.layoutMainComment = Utils.castView(view, R.id.layout_main_comment, "field 'layoutMainComment'", ConstraintLayout.class);
    layoutMainCommentView = view;
    // A debouncing listener filters repeated clicks in quick succession before onViewClicked is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click method are found and type-checked in one step.
    target.allList = Utils.findRequiredViewAsType(source, R.id.all_list, "field 'allList'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_smile, "field 'btSmile' and method 'onViewClicked'");
    target.btSmile = Utils.castView(view, R.id.bt_smile, "field 'btSmile'", ImageButton.class);
    btSmileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.img_main_head, "field 'imgMainHead' and method 'onViewClicked'");
    target.imgMainHead = Utils.castView(view, R.id.img_main_head, "field 'imgMainHead'", ImageView.class);
    imgMainHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainName = Utils.findRequiredViewAsType(source, R.id.tv_main_name, "field 'tvMainName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_main_attention, "field 'btMainAttention' and method 'onViewClicked'");
    target.btMainAttention = Utils.castView(view, R.id.bt_main_attention, "field 'btMainAttention'", Button.class);
    btMainAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainComment = Utils.findRequiredViewAsType(source, R.id.tv_main_comment, "field 'tvMainComment'", EmojiTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_main_like, "field 'tvMainLike' and method 'onViewClicked'");
    target.tvMainLike = Utils.castView(view, R.id.tv_main_like, "field 'tvMainLike'", TextView.class);
    tvMainLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_main_comment_count, "field 'tvMainCommentCount'", TextView.class);
    target.tvMainTime = Utils.findRequiredViewAsType(source, R.id.tv_main_time, "field 'tvMainTime'", TextView.class);
    target.tvAllComment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tvAllComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteCommentDetailActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMainComment = null;
    target.allList = null;
    target.emptyView = null;
    target.btSmile = null;
    target.rootView = null;
    target.etComment = null;
    target.imgMainHead = null;
    target.tvMainName = null;
    target.btMainAttention = null;
    target.tvMainComment = null;
    target.tvMainLike = null;
    target.tvMainCommentCount = null;
    target.tvMainTime = null;
    target.tvAllComment = null;

    // Listeners are removed through the saved references so the views no longer call into the
    // released activity.
    layoutMainCommentView.setOnClickListener(null);
    layoutMainCommentView = null;
    btSmileView.setOnClickListener(null);
    btSmileView = null;
    imgMainHeadView.setOnClickListener(null);
    imgMainHeadView = null;
    btMainAttentionView.setOnClickListener(null);
    btMainAttentionView = null;
    tvMainLikeView.setOnClickListener(null);
    tvMainLikeView = null;
  }
}
