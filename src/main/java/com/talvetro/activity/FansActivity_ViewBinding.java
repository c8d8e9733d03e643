/*
 * Looks up FansActivity's header, list and empty-state views in a layout and stores them in the
 * activity's fields, then clears those fields on unbind. The one-argument constructor binds
 * against the window's decor view, so the activity's content view must be set before it runs.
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

public class FansActivity_ViewBinding implements Unbinder {
    private FansActivity target;

    @UiThread
    public FansActivity_ViewBinding(FansActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansActivity_ViewBinding(FansActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field's name when the id is missing or the view has another
        // type, so a layout that no longer matches fails at bind time rather than later.
        target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", XRecyclerView.class);
        target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansActivity target = this.target;
        // Unbinding twice throws; target is nulled before the fields, so a second call finds it
        // empty.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackRl = null;
        target.mTitleTv = null;
        target.mRightTv = null;
        target.mHeadRl = null;
        target.mRv = null;
        target.mEmptyImage = null;
        target.mEmptyText = null;
    }
}
