/*
 * Binds every view field of ExchangeActivity to the view with the matching id and releases those
 * fields on unbind. The one-argument constructor looks in the window's decor view; the other looks
 * under any root it is given. Each lookup uses findRequiredViewAsType, which fails with the quoted
 * field name if the view is missing or of the wrong class. unbind works once: it clears the target
 * and nulls every field, and calling it again throws IllegalStateException.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ExchangeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between binding and unbind; null marks bindings that are already cleared.
     */
    private ExchangeActivity target;

    @UiThread
    public ExchangeActivity_ViewBinding(ExchangeActivity target) {
        // Uses the decor view, so the layout must already be set with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeActivity_ViewBinding(ExchangeActivity target, View source) {
        this.target = target;

        // The string argument only labels the error when the id is absent or the view has another
        // type.
        target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", XRecyclerView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
        target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.key_tv, "field 'mKeyTv'", TextView.class);
        target.mDiamondTv = Utils.findRequiredViewAsType(source, R.id.diamond_tv, "field 'mDiamondTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
        target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mKeyNumTv = Utils.findRequiredViewAsType(source, R.id.key_num_tv, "field 'mKeyNumTv'", TextView.class);
        target.mDiamondNumTv = Utils.findRequiredViewAsType(source, R.id.diamond_num_tv, "field 'mDiamondNumTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeActivity target = this.target;
        // target is read and cleared before the fields are nulled, so a repeated unbind fails fast
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be collected while the activity object still
        // exists.
        target.mBackRl = null;
        target.mTitleTv = null;
        target.mRightTv = null;
        target.mHeadRl = null;
        target.mRv = null;
        target.mAvatarIv = null;
        target.mKeyTv = null;
        target.mDiamondTv = null;
        target.mNameTv = null;
        target.mTv = null;
        target.mEmptyImage = null;
        target.mEmptyText = null;
        target.mKeyNumTv = null;
        target.mDiamondNumTv = null;
    }
}
