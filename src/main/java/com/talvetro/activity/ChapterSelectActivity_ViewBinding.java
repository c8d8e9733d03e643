/*
 * Connects ChapterSelectActivity's three @BindView fields to their views in the activity layout
 * and clears them again on unbind.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class ChapterSelectActivity_ViewBinding implements Unbinder {
    private ChapterSelectActivity target;

    @UiThread
    public ChapterSelectActivity_ViewBinding(ChapterSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChapterSelectActivity_ViewBinding(ChapterSelectActivity target, View source) {
        this.target = target;

        target.layout_container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layout_container'", ConstraintLayout.class);
        target.chapterList = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'chapterList'", RecyclerView.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_container = null;
        target.chapterList = null;
        target.tvPage = null;
    }
}
