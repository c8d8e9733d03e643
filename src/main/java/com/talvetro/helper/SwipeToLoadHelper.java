package com.talvetro.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetro.adapter.AdapterWrapper;

/**
 * Load more for a list shown through an AdapterWrapper: when the list comes to rest on its last
 * row (the footer), the listener loads the next page once, until finishLoading. While load more is
 * off, the footer is hidden and nothing is asked.
 */
public class SwipeToLoadHelper extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final AdapterWrapper adapterWrapper;
    private OnLoadMoreListener listener;
    private boolean enabled = true;
    private boolean loading;

    public SwipeToLoadHelper(RecyclerView recyclerView, AdapterWrapper adapterWrapper) {
        this.adapterWrapper = adapterWrapper;
        recyclerView.addOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.enabled = enabled;
        adapterWrapper.setShowFooter(enabled);
    }

    public void finishLoading() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !enabled || loading || listener == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last == adapterWrapper.getItemCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
