/*
 * Connects a CollectionAdapter.BookRvHolder to the five views of one collection row. The
 * constructor looks each view up by id inside the row and stores it in the holder's field, and
 * unbind() sets those fields back to null. ButterKnife.bind in the holder's constructor creates
 * this binding, and it may be unbound only once.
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

public class CollectionAdapter$BookRvHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it becomes null after unbind(), which is how a second unbind() is
     * detected.
     */
    private CollectionAdapter.BookRvHolder target;

    @UiThread
    public CollectionAdapter$BookRvHolder_ViewBinding(CollectionAdapter.BookRvHolder target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is absent or the view has another
        // type.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mReadTv = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'mReadTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionAdapter.BookRvHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv = null;
        target.mTitleTv = null;
        target.mContentTv = null;
        target.mTimeTv = null;
        target.mReadTv = null;
    }
}
