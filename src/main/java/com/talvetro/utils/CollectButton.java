/*
 * Keeps a collected/not-collected toggle in step between a remote model and two views, an icon and
 * a count label. The count is parsed once from the label in the constructor and then tracked in
 * the count field. onClick() must be called before anything is interactive: it paints the current
 * state and installs the icon's click listener. Each tap calls praise() or cancelPraise()
 * depending on collected. Those send a request through ModelFactory, and only their success
 * callbacks change collected and count and then repaint through refreshView().
 */
package com.talvetro.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

public class CollectButton implements PraiseAction {
    private Context context;
    private TextView countView;//赞的数字
    /**
     * Local copy of the number shown in countView. It changes only inside the success callbacks
     * and is written back to the label by refreshView().
     */
    private int count;//更改的数字
    private ImageView iconView;//赞的ImageView
    private String collectId;
    /**
     * 1 means collected and 0 means not collected. Any other value makes a tap only log an error,
     * and refreshView then leaves the icon as it is.
     */
    private int collected;//是否收藏

    public TextView getCountView() {
        return countView;
    }

    /**
     * Swapping the label does not re-read count from it, so the new view shows the old count on
     * the next refresh.
     */
    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }


    public int getCollected() {
        return collected;
    }

    /**
     * Changing the flag here does not repaint; the icon catches up only on the next refreshView()
     * call.
     */
    public void setCollected(int collected) {
        this.collected = collected;
    }

    public CollectButton(Context context, TextView countView, ImageView iconView, String collectId, int collected) {
        this.context = context;
        this.countView = countView;
        this.iconView = iconView;
        this.collectId = collectId;
        this.collected = collected;
        // The label text must parse as a decimal integer, or parseInt throws
        // NumberFormatException. For example "12" gives 12, while empty text throws.
        this.count = countView.getText() == null ? 0 : Integer.parseInt(countView.getText().toString());
    }


    @Override
    public void cancelPraise() {
        // The same model and collectId as praise(), but with "2" as the second parameter, so the
        // request is told apart only by that argument.
        ModelFactory.createModel("com.talvetro.model.CollectQuoteModel")
                .params(collectId, "2")
                .execute(new RequestCallback2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Object msg) {
                        handleSuccess((String) msg);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    public void handleSuccess(String msg) {
                        Logger.log("onSuccess");
                        // If the request fails, onError does nothing, so collected, count and the
                        // views keep their previous values.
                        collected = 0;
                        // Keeps count from going negative: a count of 0 stays 0 instead of
                        // becoming -1.
                        if (count > 0){
                            count--;
                        } else {
                            count = 0;
                        }

                        refreshView();
                    }
                });
    }

    @Override
    public void praise() {
        ModelFactory.createModel("com.talvetro.model.CollectQuoteModel")
                .params(collectId, "1")
                .execute(new RequestCallback2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Object msg) {

                        handleSuccess((String) msg);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    public void handleSuccess(String msg) {
                        Logger.log("onSuccess");
                        collected = 1;
                        // No upper bound or clamp here, unlike the decrement path.
                        count++;
                        refreshView();
                    }
                });

    }

    /**
     * Despite the name, this sets up the button rather than handling a click. Calling it again
     * repaints and replaces the previous listener.
     */
    public void onClick() {
        refreshView();
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collected == 0) {
                    praise();
                    // The event is recorded as soon as the request is issued, whether or not the
                    // request later succeeds.
                    EventTracker.getInstance().onEvent("avg_event_0054", collectId, "", "");
                } else if (1 == collected) {
                    cancelPraise();
                    EventTracker.getInstance().onEvent("avg_event_0057", collectId, "", "");
                } else {
                    Logger.log("status error");
                }
            }
        });

    }

    /**
     * The count text is always rewritten, while the icon changes only for the two known flag
     * values.
     */
    private void refreshView() {
        countView.setText(count + "");
        if (collected == 1) {
            iconView.setImageResource(R.drawable.collect);
        } else if (collected == 0) {
            iconView.setImageResource(R.drawable.ic_collect);
        }
    }
}
