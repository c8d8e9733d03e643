/*
 * Connects CommentDetailsActivity's fields and click handler to its layout. The constructor looks
 * up each required view by id in the source view, which is the window's decor view by default,
 * casts it and stores it in the activity's field. Five clickable views also get a listener that
 * forwards to onViewClicked. The binding keeps those views so unbind can null every field, remove
 * the listeners and refuse a second call.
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

public class CommentDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills. unbind sets it to null, which is how a second
     * unbind is detected.
     */
    private CommentDetailsActivity activity;

    /**
     * Clickable views kept here so unbind can remove their listeners.
     */
    private View layoutMainCommentView;
    private View btSmileView;
    private View imgMainHeadView;
    private View btMainAttentionView;
    private View tvMainLikeView;

    @UiThread
    public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target) {
        // With no explicit source, the window's decor view is searched, so the content view must
        // already be set, as onCreate does before calling bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target, View source) {
        this.activity = target;

        View view;
        // findRequiredView throws if the id is absent from source; the text names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.layout_main_comment, "field 'layoutMainComment' and method 'onViewClicked'");
        target.layoutMainComment = Utils.castView(view, R.id.layout_main_comment, "field 'layoutMainComment'", ConstraintLayout.class);
        this.layoutMainCommentView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding; onViewClicked
        // then tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one call.
        target.allList = Utils.findRequiredViewAsType(source, R.id.all_list, "field 'allList'", EmptyRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_smile, "field 'btSmile' and method 'onViewClicked'");
        target.btSmile = Utils.castView(view, R.id.bt_smile, "field 'btSmile'", ImageButton.class);
        this.btSmileView = view;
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
        this.imgMainHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMainName = Utils.findRequiredViewAsType(source, R.id.tv_main_name, "field 'tvMainName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_main_attention, "field 'btMainAttention' and method 'onViewClicked'");
        target.btMainAttention = Utils.castView(view, R.id.bt_main_attention, "field 'btMainAttention'", Button.class);
        this.btMainAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMainComment = Utils.findRequiredViewAsType(source, R.id.tv_main_comment, "field 'tvMainComment'", EmojiTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_main_like, "field 'tvMainLike' and method 'onViewClicked'");
        target.tvMainLike = Utils.castView(view, R.id.tv_main_like, "field 'tvMainLike'", TextView.class);
        this.tvMainLikeView = view;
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
        // The activity is copied to a local and the field is then nulled, so a second call takes
        // the exception branch.
        CommentDetailsActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            // The activity's view fields are cleared so it no longer refers to views from this
            // layout.
            activity.layoutMainComment = null;
            activity.allList = null;
            activity.emptyView = null;
            activity.btSmile = null;
            activity.rootView = null;
            activity.etComment = null;
            activity.imgMainHead = null;
            activity.tvMainName = null;
            activity.btMainAttention = null;
            activity.tvMainComment = null;
            activity.tvMainLike = null;
            activity.tvMainCommentCount = null;
            activity.tvMainTime = null;
            activity.tvAllComment = null;
            // Listeners are removed so the views no longer refer to the activity through them.
            this.layoutMainCommentView.setOnClickListener(null);
            this.layoutMainCommentView = null;
            this.btSmileView.setOnClickListener(null);
            this.btSmileView = null;
            this.imgMainHeadView.setOnClickListener(null);
            this.imgMainHeadView = null;
            this.btMainAttentionView.setOnClickListener(null);
            this.btMainAttentionView = null;
            this.tvMainLikeView.setOnClickListener(null);
            this.tvMainLikeView = null;
        }
    }
}
