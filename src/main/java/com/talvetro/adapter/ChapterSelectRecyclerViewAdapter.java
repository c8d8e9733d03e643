/*
 * Keeps its own list of chapters, filled by the constructor and replaced by setData, and binds
 * each card from it. The game name is the same on every card. Every tap goes through send, which
 * wraps the chapter and an action string in a ChapterAction for the listener. After release the
 * taps are ignored. The lock state comes from chapterStates, and a missing state counts as
 * unlocked.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.model.GameChaptersModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter cards of a game: title, description and picture, with "share" and, for a locked
 * chapter "unlock", else "play" and "refresh" (play again from the start). Each tap reaches the
 * listener as a ChapterAction.
 */
public class ChapterSelectRecyclerViewAdapter extends RecyclerView.Adapter<ChapterSelectRecyclerViewAdapter.ChapterHolder> {

    /** A tapped action ("share", "play", "refresh", "unlock") on a chapter. */
    public static class ChapterAction {
        public GameChaptersModel model;
        /**
         * Holds one of the four strings that send is given in onBindViewHolder.
         */
        public String action;

        public ChapterAction(GameChaptersModel model, String action) {
            this.model = model;
            this.action = action;
        }
    }

    private final Context context;
    private final String gameName;
    /**
     * The rows live in this adapter's own list, so later changes to the caller's list show only
     * after setData.
     */
    private final List<GameChaptersModel> chapters = new ArrayList<>();
    /**
     * This field is not final because release sets it to null.
     */
    private BaseFragmentListener listener;

    public ChapterSelectRecyclerViewAdapter(Context context, String gameName, List<GameChaptersModel> chapters, BaseFragmentListener listener) {
        this.context = context;
        this.gameName = gameName;
        this.chapters.addAll(chapters);
        this.listener = listener;
    }

    public void setData(List<GameChaptersModel> data) {
        chapters.clear();
        chapters.addAll(data);
        notifyDataSetChanged();
    }

    /** Drops the listener when the screen goes away. */
    public void release() {
        listener = null;
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterHolder(LayoutInflater.from(context).inflate(R.layout.item_chapter_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ChapterHolder holder, int position) {
        GameChaptersModel model = chapters.get(position);
        // A null chapterStates counts as unlocked, so the card shows play and refresh.
        boolean locked = model.chapterStates != null && model.chapterStates.lock;
        holder.name.setText(gameName);
        holder.title.setText(model.title);
        holder.desc.setText(model.desc);
        ImageLoader.getInstance().displayImage(model.images, R.drawable.placeholder_vertical, holder.image);
        // The same button serves as play or unlock, and its action string follows the same locked
        // flag.
        holder.play.setText(locked ? R.string.chapter_unlock : R.string.chapter_play);
        // GONE rather than INVISIBLE, so a locked card leaves no gap where refresh would be.
        holder.refresh.setVisibility(locked ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind because holders are reused. Each lambda captures
        // this position's model and locked value, so a recycled holder sends the chapter it now
        // shows.
        holder.play.setOnClickListener(v -> send(model, locked ? "unlock" : "play"));
        holder.refresh.setOnClickListener(v -> send(model, "refresh"));
        holder.share.setOnClickListener(v -> send(model, "share"));
    }

    private void send(GameChaptersModel model, String action) {
        // After release, a tap reaches no one and is dropped.
        if (listener != null) {
            listener.onBaseFragmentListener(new ChapterAction(model, action));
        }
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binding does no view searches.
     */
    static class ChapterHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView title;
        final TextView desc;
        final TextView play;
        final TextView refresh;
        final TextView share;

        ChapterHolder(View view) {
            super(view);
            image = view.findViewById(R.id.chapter_iv);
            name = view.findViewById(R.id.game_name);
            title = view.findViewById(R.id.title_tv);
            desc = view.findViewById(R.id.desc_tv);
            play = view.findViewById(R.id.play_tv);
            refresh = view.findViewById(R.id.refresh_tv);
            share = view.findViewById(R.id.share_tv);
        }
    }
}
