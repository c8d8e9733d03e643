/*
 * Connects the six view fields of SearchResultViewAdapter.ViewHolder to views in a
 * fragment_recomment row and clears them again. ButterKnife.bind in the holder's constructor
 * locates this class by name and runs its constructor, and unbind may then run once.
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

public class SearchResultViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; null after unbind, which marks the bindings as cleared.
     */
    private SearchResultViewAdapter.ViewHolder target;

    @UiThread
    public SearchResultViewAdapter$ViewHolder_ViewBinding(SearchResultViewAdapter.ViewHolder holder, View source) {
        this.target = holder;
        // Each lookup throws IllegalStateException naming the quoted field if the id is absent or
        // the view has another type.
        holder.gameImg = Utils.findRequiredViewAsType(source, R.id.game_img, "field 'gameImg'", ImageView.class);
        holder.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
        holder.gameMark = Utils.findRequiredViewAsType(source, R.id.game_mark, "field 'gameMark'", TextView.class);
        holder.heatCount = Utils.findRequiredViewAsType(source, R.id.heat_count, "field 'heatCount'", TextView.class);
        holder.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
        holder.gameIntro = Utils.findRequiredViewAsType(source, R.id.game_intro, "field 'gameIntro'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultViewAdapter.ViewHolder holder = this.target;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any repeated unbind throw; nulling the fields releases
            // the row's views.
            this.target = null;
            holder.gameImg = null;
            holder.gameName = null;
            holder.gameMark = null;
            holder.heatCount = null;
            holder.likeCount = null;
            holder.gameIntro = null;
        }
    }
}
