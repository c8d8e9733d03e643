/*
 * Connects a QuoteCollectionViewHolder's annotated fields to the views in its item layout, and
 * later clears them. The constructor looks up each id in the source view, checks its type, and
 * assigns the field on the target holder. unbind drops the reference to the holder and sets every
 * field back to null. It can run once per binding: a second call throws.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class QuoteCollectionRvadapter$QuoteCollectionViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private QuoteCollectionRvadapter.QuoteCollectionViewHolder target;

    /**
     * Must run on the UI thread, since it reads views from the inflated item.
     */
    @UiThread
    public QuoteCollectionRvadapter$QuoteCollectionViewHolder_ViewBinding(QuoteCollectionRvadapter.QuoteCollectionViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type raises an error that
        // names the field given in the quoted string.
        target.mDayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'mDayTv'", TextView.class);
        target.mYearMonthTv = Utils.findRequiredViewAsType(source, R.id.year_month_tv, "field 'mYearMonthTv'", TextView.class);
        target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.author_tv, "field 'mAuthorTv'", TextView.class);
        target.mTimeRl = Utils.findRequiredViewAsType(source, R.id.time_rl, "field 'mTimeRl'", RelativeLayout.class);
        target.mQuoteIv = Utils.findRequiredViewAsType(source, R.id.quote_iv, "field 'mQuoteIv'", ImageView.class);
        target.mShareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIv'", ImageView.class);
        target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'mCommentCountTv'", TextView.class);
        target.mCollectionCount = Utils.findRequiredViewAsType(source, R.id.collection_count, "field 'mCollectionCount'", TextView.class);
        target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
        target.mCommentIv = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'mCommentIv'", ImageView.class);
        target.mCollectIv = Utils.findRequiredViewAsType(source, R.id.collect_iv, "field 'mCollectIv'", ImageView.class);
        target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.praise_iv, "field 'mPraiseIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuoteCollectionRvadapter.QuoteCollectionViewHolder target = this.target;
        // Throws IllegalStateException when unbind has already run for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so this binding no longer holds the holder even
        // if nulling the fields is interrupted.
        this.target = null;

        target.mDayTv = null;
        target.mYearMonthTv = null;
        target.mAuthorTv = null;
        target.mTimeRl = null;
        target.mQuoteIv = null;
        target.mShareIv = null;
        target.mCommentCountTv = null;
        target.mCollectionCount = null;
        target.mPraiseCount = null;
        target.mCommentIv = null;
        target.mCollectIv = null;
        target.mPraiseIv = null;
    }
}
