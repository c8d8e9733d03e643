/*
 * Shows quote cards in a RecyclerView. onCreateViewHolder inflates a row, QuoteViewHolder binds
 * its views through ButterKnife, and onBindViewHolder fills counts and the image from a
 * HomeQuoteListModel, sets edge margins and wires click handlers. setModels replaces the list the
 * other methods read and triggers a full rebind. Tapping a card opens QuoteCommentsActivity with
 * the quote id, and tapping share runs shareQuote, which builds a share image off the main thread
 * and then shows a ShareDialog.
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
import com.talvetro.model.HomeQuoteListModel;
import com.talvetro.utils.CollectButton;
import com.talvetro.utils.PraiseQuoteButton;
import com.talvetro.utils.QrCodeUtil;
import com.talvetro.widget.ShareDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteRVadapter extends RecyclerView.Adapter<QuoteRVadapter.QuoteViewHolder> {
    /**
     * Adapter-owned list of rows; setModels replaces its contents, never the list itself.
     */
    private List<HomeQuoteListModel> models = new ArrayList<>();
    /**
     * Used to start activities and read resources; shareQuote casts it to Activity, so it must be
     * one for sharing to work.
     */
    private Context context;

    public QuoteRVadapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public QuoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params that onBindViewHolder casts to MarginLayoutParams.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_quote_item, parent, false);
        return new QuoteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull QuoteViewHolder holder, int position) {
        // Positions outside 0..size-1 leave the holder untouched.
        if (position <= -1 || position > models.size()-1) {
            return;

        }
        final HomeQuoteListModel model = models.get(position);
        if (model == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Offset that centres the 300dp-wide first and last items on the screen
        int margin = (int) (ScreenUtil.getScreenWidth(context) / 2 - (300 * context.getResources().getDisplayMetrics().density / 2f));
        // Example: with a reported screen width of 1080 px and density 3, the card is 900 px wide
        // and margin is 540 - 450 = 90, so the first card gets a left margin of 70 and the last a
        // right margin of 90. With a single item, the second setMargins call replaces the first,
        // leaving only the right margin.
        if (position == 0) {
            layoutParams.setMargins(margin-20, 0, 0, 0);
        }
        if (position == models.size()-1) {
            layoutParams.setMargins(0, 0, margin, 0);
        }
        // Middle rows are reset to zero because a recycled holder may still carry an edge row's
        // margins.
        if (position != 0 && position != models.size()-1) {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Makes the reused view lay out again with its changed margins.
        holder.itemView.requestLayout();

        holder.mCommentCountTv.setText(model.getComment_count());
        holder.mCollectionCount.setText(model.getCollect_count());
        holder.mPraiseCount.setText(model.getPraise_count());
        ImageLoader.getInstance().displayRoundedImage(model.getImg_url(), R.drawable.placeholder_horizontal, holder.mQuoteIv, 4);
        // Listeners are set again on every bind and close over this row's model, so a recycled
        // holder acts on the quote it currently shows.
        holder.itemView.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.setClass(context, QuoteCommentsActivity.class);
            // The quote id is passed under the "gsId" key.
            intent.putExtra("gsId", model.getId());
            context.startActivity(intent);
            EventTracker.getInstance().trackEvent("avg_event_0055", model.getId(), "", "");//进入名句回复列表

        });
        holder.mShareIv.setOnClickListener((view) -> {
            shareQuote(model);
        });
        // Praise and collect buttons are built anew on each bind from the row's views, the id and
        // the parsed status strings, and onClick is called on each at once. A status that is not
        // an integer string makes Integer.parseInt throw NumberFormatException.
        new PraiseQuoteButton(holder.mPraiseCount, holder.mPraiseIv, model.getId(), Integer.parseInt(model.getPraise_status())).onClick();
        new CollectButton(context, holder.mCollectionCount, holder.mCollectIv, model.getId(), Integer.parseInt(model.getCollect_status())).onClick();

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Copies the given elements and rebinds every row, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setModels(List<HomeQuoteListModel> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Prepares the share image on an io thread and handles the result on the main thread. Any
     * exception thrown while loading or composing the image goes to the error consumer instead of
     * the success path.
     */
    public void shareQuote(HomeQuoteListModel model) {
        (new CompositeDisposable()).add(Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> em) throws Exception {
                // Downloads the quote image through ShareHelper and overlays the qr_code drawable
                // with QrCodeUtil.addCornerImage. Both drawables must be BitmapDrawable, or the
                // cast throws ClassCastException, which Observable.create passes to onError.
                Bitmap bitmap = QrCodeUtil.addCornerImage(((BitmapDrawable) ShareHelper.loadDrawableFromUrl(model.getImg_url())).getBitmap(),
                        ((BitmapDrawable) context.getResources().getDrawable(R.drawable.qr_code)).getBitmap());
                em.onNext(new BitmapDrawable(bitmap));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The Consumer is raw, so values arrive as Object and are cast back to Drawable.
                this.onDrawableReady((Drawable) o);
            }

            public void onDrawableReady(Drawable drawable) throws Exception {
                // A screen left while the image was prepared shows no share sheet.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // Data for ShareDialog: the prepared image, the message type and the "quote"
                // source tag.
                Map<String, Object> rawData = new HashMap<String, Object>();
                rawData.put("share_drawbale", drawable);
                rawData.put("share_message_type", 3);
                rawData.put("share_who", "quote");
                ShareDialog shareDialog = new ShareDialog((Activity) context, rawData);
                shareDialog.show();
                EventTracker.getInstance().trackEvent("avg_event_0053", model.getId(), "", "");//分享名句
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The share dialog is not shown when the image cannot be prepared.
            }
        }));
    }

    /**
     * Views are filled by ButterKnife.bind in the constructor, so every bound id must exist in
     * fragment_quote_item.
     */
    class QuoteViewHolder extends RecyclerView.ViewHolder {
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


        public QuoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
