/*
 * Connects a CommentDetailRecyclerViewAdapter.ItemViewHolder to one comment row's views: avatar,
 * name, emoji-capable comment text, floor number and time. The constructor finds each view by id
 * in the row and assigns the holder's field, and unbind() sets them back to null. A second
 * unbind() throws because target is already null.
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
import com.vanniktech.emoji.EmojiTextView;

public class CommentDetailRecyclerViewAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private CommentDetailRecyclerViewAdapter.ItemViewHolder target;

    @UiThread
    public CommentDetailRecyclerViewAdapter$ItemViewHolder_ViewBinding(CommentDetailRecyclerViewAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The layout must hold an EmojiTextView under this id; a view of another type here makes
        // binding fail with a message naming tvComment.
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", EmojiTextView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailRecyclerViewAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.tvName = null;
        target.tvComment = null;
        target.tvFloor = null;
        target.tvTime = null;
    }
}
