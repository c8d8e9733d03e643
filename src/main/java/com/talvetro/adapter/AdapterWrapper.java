/*
 * Wraps an inner adapter and adds one footer position after its last row while showFooter is true.
 * Positions below the inner count go straight to the inner adapter, so row indexes line up with
 * the inner data. A full refresh of the inner adapter is relayed as a full refresh of the wrapper.
 */
package com.talvetro.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetro.avg_android.R;

/**
 * Shows an adapter's rows followed, while loading more is on, by a "loading" footer row. Changes
 * of the wrapped adapter are passed on.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE keeps the footer type apart from ordinary view types; an inner adapter
     * returning this same value would be given footer views.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter inner;
    private boolean showFooter = true;

    public AdapterWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Only onChanged is overridden, so the inner adapter's notifyDataSetChanged is what
        // redraws the wrapper.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setShowFooter(boolean showFooter) {
        // The guard skips a full redraw when the flag does not change.
        if (this.showFooter != showFooter) {
            this.showFooter = showFooter;
            notifyDataSetChanged();
        }
    }

    public boolean isFooter(int position) {
        // The footer sits at index inner.getItemCount(). With 10 inner rows, position 10 is the
        // footer and getItemCount() returns 11; with the flag off, position 10 does not exist.
        return showFooter && position == inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setText(R.string.pull_on_loading);
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer's text is set when it is created, so there is nothing to bind for it.
        if (!isFooter(position)) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (showFooter ? 1 : 0);
    }
}
