/*
 * Finds the six views of SubcribeActivity by id, namely the header, list, back button, empty
 * image, empty text and title, and assigns them to its fields. unbind nulls the same six fields
 * and can be called only once.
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

public class SubcribeActivity_ViewBinding implements Unbinder {
    private SubcribeActivity target;

    @UiThread
    public SubcribeActivity_ViewBinding(SubcribeActivity target) {
        // Uses the window's decor view as the search root, so the views must already be in the
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubcribeActivity_ViewBinding(SubcribeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, with the field
        // name in the message.
        target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", XRecyclerView.class);
        target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
        target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubcribeActivity target = this.target;
        // A second call finds target already null and throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views.
        target.mHeadRl = null;
        target.mRv = null;
        target.mBackRl = null;
        target.mEmptyImage = null;
        target.mEmptyText = null;
        target.mTitleTv = null;
    }
}
