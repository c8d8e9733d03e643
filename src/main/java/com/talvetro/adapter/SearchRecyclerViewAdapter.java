/*
 * Lists strings as tappable rows in a RecyclerView and passes the tapped string to a
 * BaseFragmentListener. The constructor and setItems both copy the given strings into the
 * adapter's own list. onBindViewHolder reads that list for the row text and again at click time
 * for the value it hands to the listener.
 */
package com.talvetro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerViewAdapter
        extends RecyclerView.Adapter<SearchRecyclerViewAdapter.ViewHolder> {

    /**
     * Final list whose contents are replaced by setItems while the list object stays the same.
     */
    private final List<String> items = new ArrayList<>();
    private BaseFragmentListener listener;

    public SearchRecyclerViewAdapter(List<String> items, BaseFragmentListener listener) {
        this.items.addAll(items);
        this.listener = listener;
    }


    @Override
    public SearchRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_search_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is captured when the row is bound. setItems calls notifyDataSetChanged, so
        // after a replacement every row is rebound with its current position.
        holder.textView.setText(items.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("search item");
                // The listener is called without a null check, so the constructor needs a non-null
                // listener.
                listener.onBaseFragmentListener(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            // textView is set only when the inflated row's root is itself a TextView, so
            // activity_search_list must have a TextView as its root for binding and toString to
            // work.
            if (view instanceof TextView) {
                textView = (TextView) view;
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + textView.getText() + "'";
        }
    }
}
