/*
 * Wires each view of a quote list row into the matching field of QuoteRVadapter.QuoteViewHolder
 * and later clears those fields again. ButterKnife.bind in the holder's constructor finds this
 * class by the holder's binary name plus "_ViewBinding" and runs its constructor, which fills all
 * twelve fields from the inflated row. unbind reverses this, and the target field is the only
 * state, deciding whether unbind may still run.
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

public class QuoteRVadapter$QuoteViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. It becomes null once unbind has run, which is how a second
     * unbind is detected.
     */
    private QuoteRVadapter.QuoteViewHolder target;

    @UiThread
    public QuoteRVadapter$QuoteViewHolder_ViewBinding(QuoteRVadapter.QuoteViewHolder holder, View source) {
        this.target = holder;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from the row or the view is not of the given class, so fragment_quote_item must hold all
        // twelve ids with matching view types.
        holder.mDayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'mDayTv'", TextView.class);
        holder.mYearMonthTv = Utils.findRequiredViewAsType(source, R.id.year_month_tv, "field 'mYearMonthTv'", TextView.class);
        holder.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.author_tv, "field 'mAuthorTv'", TextView.class);
        holder.mTimeRl = Utils.findRequiredViewAsType(source, R.id.time_rl, "field 'mTimeRl'", RelativeLayout.class);
        holder.mQuoteIv = Utils.findRequiredViewAsType(source, R.id.quote_iv, "field 'mQuoteIv'", ImageView.class);
        holder.mShareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIv'", ImageView.class);
        holder.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'mCommentCountTv'", TextView.class);
        holder.mCollectionCount = Utils.findRequiredViewAsType(source, R.id.collection_count, "field 'mCollectionCount'", TextView.class);
        holder.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
        holder.mCommentIv = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'mCommentIv'", ImageView.class);
        holder.mCollectIv = Utils.findRequiredViewAsType(source, R.id.collect_iv, "field 'mCollectIv'", ImageView.class);
        holder.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.praise_iv, "field 'mPraiseIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuoteRVadapter.QuoteViewHolder holder = this.target;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Target is cleared before the fields so any later unbind reaches the exception above.
            // Nulling the fields drops the holder's references to the row's views.
            this.target = null;
            holder.mDayTv = null;
            holder.mYearMonthTv = null;
            holder.mAuthorTv = null;
            holder.mTimeRl = null;
            holder.mQuoteIv = null;
            holder.mShareIv = null;
            holder.mCommentCountTv = null;
            holder.mCollectionCount = null;
            holder.mPraiseCount = null;
            holder.mCommentIv = null;
            holder.mCollectIv = null;
            holder.mPraiseIv = null;
        }
    }
}
