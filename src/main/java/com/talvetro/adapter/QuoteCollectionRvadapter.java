/*
 * Shows collected quotes as a horizontal row of fixed-width cards, each with its image, comment,
 * collect and praise counts, and buttons for comments, sharing, praising and collecting.
 * onBindViewHolder sets per-position margins so the first and last cards can sit centred, then
 * wires every control of the card. Tapping the card opens QuoteCommentsActivity. The share icon
 * calls shareQuote, which builds the share image on an IO thread and opens ShareDialog on the main
 * thread. The context passed in must be an Activity, because sharing casts it to one.
 */
package com.talvetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.activity.QuoteCommentsActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.common.ShareHelper;
import com.talvetro.model.QuoteCollectionModel;
import com.talvetro.utils.CollectButton;
import com.talvetro.utils.PraiseQuoteButton;
import com.talvetro.utils.QrCodeUtil;
import com.talvetro.widget.ShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteCollectionRvadapter extends RecyclerView.Adapter<QuoteCollectionRvadapter.QuoteCollectionViewHolder> {
    private List<QuoteCollectionModel> models = new ArrayList<>();
    /**
     * Used for screen metrics, resources, starting the comments screen and, cast to Activity, for
     * the share dialog.
     */
    private Context context;

    public QuoteCollectionRvadapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public QuoteCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ButterKnife fills the holder's fields from this inflated layout in the holder
        // constructor.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_collection, parent, false);
        return new QuoteCollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuoteCollectionViewHolder holder, int position) {
        // Positions outside 0 to size-1 return without binding, so a stale position leaves the
        // holder untouched instead of throwing.
        if (position <= -1 || position > models.size() - 1) {
            return;
        }

        final QuoteCollectionModel model = models.get(position);
        if (model != null) {
            ImageLoader.getInstance().loadImage(model.getImg_url(), R.drawable.placeholder_horizontal, holder.mQuoteIv);
            // The item's layout params are changed in place, so every branch below must set all
            // margins again for recycled cards.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Side margins that keep the 300dp cards centred on screen
            int leftMargin = (int) (ScreenUtil.getScreenWidth(context) / 2 - (300 * context.getResources().getDisplayMetrics().density + 20) / 2);
            // With a 1080px-wide screen and density 3 the card takes 300*3 + 20 = 920px, so
            // leftMargin = 540 - 460 = 80. A single card gets left 80.
            if (getItemCount() == 1) {
                params.setMargins(leftMargin, 0, 0, 0);
            } else {
                // In a longer list the first card gets left 80 - 20 = 60.
                if (position == 0) {
                    params.setMargins(leftMargin - 20, 0, 0, 0);
                }
                // setMargins replaces all four sides, so the last card gets right 80 and left 0.
                if (position == models.size() - 1) {
                    params.setMargins(0, 0, leftMargin, 0);
                }
                // Middle cards are reset to zero, because a recycled holder may still carry the
                // first or last card's margins.
                if (position != 0 && position != models.size() - 1) {
                    params.setMargins(0, 0, 0, 0);
                }
            }

            // Applies the new margins, since changing the params object alone does not relayout
            // the view.
            holder.itemView.requestLayout();
            holder.mCommentCountTv.setText(model.getComment_count());
            holder.mCollectionCount.setText(model.getCollect_count());
            holder.mPraiseCount.setText(model.getPraise_count());
            // Loads the same image URL into mQuoteIv again, this time through displayRoundedImage
            // with 4 as its last argument.
            ImageLoader.getInstance().displayRoundedImage(model.getImg_url(), R.drawable.placeholder_horizontal, holder.mQuoteIv, 4);
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(context, QuoteCommentsActivity.class);
                // The quote's id is passed to the comments screen under "gsId" and then used as
                // the tracked value.
                intent.putExtra("gsId", model.getId());
                context.startActivity(intent);
                EventTracker.getInstance().track("avg_event_0055", model.getId(), "", "");

            });
            // Each bind replaces the share listener, so a recycled card shares the quote it now
            // shows.
            holder.mShareIv.setOnClickListener(view -> shareQuote(model));
            // The praise and collect statuses are parsed as ints here, so a status string that is
            // not a number makes this bind throw NumberFormatException. A new helper is built for
            // each bind and its onClick is called at once.
            new PraiseQuoteButton(holder.mPraiseCount, holder.mPraiseIv, model.getId(), Integer.parseInt(model.getPraise_status())).onClick();
            new CollectButton(context, holder.mCollectionCount, holder.mCollectIv, model.getId(), Integer.parseInt(model.getCollect_status())).onClick();
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Replaces every quote and redraws. Margins depend on the list size, so cards are re-laid out
     * too.
     */
    public void replaceModels(List<QuoteCollectionModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Builds the share image off the main thread, then shows the dialog on it. An exception in any
     * step inside subscribe ends in the error consumer below, which only prints the stack trace,
     * so no dialog appears.
     */
    public void shareQuote(QuoteCollectionModel model) {
        io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        disposable.add(Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                // Downloads the quote image. The result is cast to BitmapDrawable so its bitmap
                // can be combined with the QR code.
                BitmapDrawable drawableBg = (BitmapDrawable) ShareHelper.loadDrawableFromUrl(model.getImg_url());
                BitmapDrawable qr_code = (BitmapDrawable) context.getResources().getDrawable(R.drawable.qr_code);
                // QrCodeUtil.addCornerImage combines the downloaded image with the bundled qr_code
                // bitmap. The result is wrapped and emitted once.
                Bitmap bitmap = QrCodeUtil.addCornerImage(drawableBg.getBitmap(), qr_code.getBitmap());
                emitter.onNext(new BitmapDrawable(bitmap));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                shareDrawable((Drawable) o);
            }

            private void shareDrawable(Drawable drawable) throws Exception {
                HashMap<String, Object> stringHashMap = new HashMap<>();
                // The dialog gets the composed drawable, message type 3 and the "quote_collect"
                // source under these keys, spelled as they stand.
                stringHashMap.put("share_drawbale", drawable);
                stringHashMap.put("share_message_type", 3);
                stringHashMap.put("share_who", "quote_collect");

                // Casts the adapter's context to Activity, so a non-Activity context fails here
                // and lands in the error consumer.
                new ShareDialog((Activity) context, stringHashMap).show();
                // The share is tracked once the dialog has been shown.
                EventTracker.getInstance().track("avg_event_0053", model.getId(), "", "");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Its fields are package-visible and unannotated by private, because the binding class assigns
     * them directly.
     */
    class QuoteCollectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day_tv)
        TextView mDayTv;
        @BindView(R.id.year_month_tv)
        TextView mYearMonthTv;
        @BindView(R.id.author_tv)
        TextView mAuthorTv;
        @BindView(R.id.time_rl)
        RelativeLayout mTimeRl;
        @BindView(R.id.quote_iv)
        ImageView mQuoteIv;
        @BindView(R.id.share_iv)
        ImageView mShareIv;
        @BindView(R.id.comment_count_tv)
        TextView mCommentCountTv;
        @BindView(R.id.collection_count)
        TextView mCollectionCount;
        @BindView(R.id.praise_count)
        TextView mPraiseCount;
        @BindView(R.id.comment_iv)
        ImageView mCommentIv;
        @BindView(R.id.collect_iv)
        ImageView mCollectIv;
        @BindView(R.id.praise_iv)
        ImageView mPraiseIv;

        public QuoteCollectionViewHolder(View itemView) {
            super(itemView);
            // ButterKnife looks up the matching ViewBinding class for this holder and fills every
            // @BindView field from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
