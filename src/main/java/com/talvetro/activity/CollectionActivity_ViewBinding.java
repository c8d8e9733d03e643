/*
 * Fills the activity's view fields by looking up each ID in a root view, and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root, so it can run
 * only after setContentView. Unbind can succeed only once per binding.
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

public class CollectionActivity_ViewBinding implements Unbinder {
    private CollectionActivity target;

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target) {
        // The decor view covers the whole content layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
        this.target = target;

        // Throws if the ID is missing or the view has the wrong type, and the quoted field name is
        // used in the error message.
        target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", XRecyclerView.class);
        target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        // No type is given here because the field is declared as a plain View.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a second unbind call hit the exception above.
        this.target = null;

        // Each field bound in the constructor is nulled here, so the activity no longer holds
        // those views.
        target.mBackRl = null;
        target.mTitleTv = null;
        target.mRightTv = null;
        target.mHeadRl = null;
        target.mRv = null;
        target.mEmptyImage = null;
        target.mEmptyText = null;
        target.mEmptyView = null;
    }
}
