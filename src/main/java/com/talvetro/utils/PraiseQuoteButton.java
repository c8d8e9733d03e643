/*
 * Keeps a like toggle for one quote in step with the server: a tap on likeIcon sends a praise or
 * cancel request through PraiseQuoteModel, and only a successful reply changes status and count
 * and redraws the count text and icon. Callers must call onClick() once to draw the initial state
 * and install the tap listener. The pending flag is set before each request and cleared on success
 * or error, so taps made while a request is running do nothing.
 */
package com.talvetro.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

public class PraiseQuoteButton implements PraiseAction {

    private TextView countView;
    private ImageView likeIcon;
    private String quoteId;
    private int status; //0未点赞，1已点赞
    /**
     * Like total shown in countView; it is seeded from the view's text at construction and
     * afterwards changed only by confirmed replies.
     */
    private int count;
    private boolean pending;

    public TextView getCountView() {
        return countView;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing status here does not redraw; the icon catches up on the next updateView, from
     * onClick() or a successful reply.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public PraiseQuoteButton(TextView countView, ImageView likeIcon, String quoteId, int status) {
        this.countView = countView;
        this.likeIcon = likeIcon;
        this.quoteId = quoteId;
        this.status = status;
        // Text that is not a plain integer, including an empty string, makes Integer.parseInt
        // throw NumberFormatException, so the view must already hold a number such as "12".
        this.count = countView.getText()==null? 0:Integer.parseInt(countView.getText().toString());
    }

    @Override
    public void cancelPraise() {
        pending = true;
        // The action code "2" selects cancel; status and count stay untouched until onSuccess.
        ModelFactory.createModel("com.talvetro.model.PraiseQuoteModel").params(quoteId,"2").execute(new RequestCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                status = 0;
                // Decrement floored at zero: a count of 3 becomes 2, and a count of 0 stays 0.
                if(count > 0){
                    count--;
                }else{
                    count = 0;
                }
                pending = false;
                updateView();
            }

            @Override
            public void onError(String errorMsg) {
                // A failed request only releases the pending lock; status, count and the icon keep
                // showing the last confirmed state, so the user can tap again.
                pending = false;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void praise() {
        pending = true;
        ModelFactory.createModel("com.talvetro.model.PraiseQuoteModel").params(quoteId,"1").execute(new RequestCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                status = 1;
                count++;
                pending = false;
                updateView();
            }

            @Override
            public void onError(String errorMsg) {
                pending = false;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Redraws first so the view matches status and count, then installs the listener; calling it
     * again replaces the previous listener rather than adding a second one.
     */
    public void onClick() {
        updateView();
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore taps while a request is in flight so that two requests cannot cross.
                if (pending) {
                    return;
                }
                // The action is chosen from the last confirmed status, and the tracking event is
                // sent right after the request starts, not after it succeeds.
                if (status == 0) {
                    praise();
                    EventTracker.getInstance().onEvent("avg_event_0052", quoteId,"", "");
                } else if (1 == status) {
                    cancelPraise();
                    EventTracker.getInstance().onEvent("avg_event_0056", quoteId,"", "");
                } else {
                    // Any status other than 0 or 1, for example one set through setStatus(2),
                    // makes taps do nothing but log.
                    Logger.debug("status error");
                }
            }
        });
    }

    private void updateView() {
        countView.setText("" + count);
        // Status values other than 0 or 1 leave the icon as it was.
        if (status == 1) {
            likeIcon.setImageResource(R.drawable.like_click);
        } else if(status == 0) {
            likeIcon.setImageResource(R.drawable.like);
        }
    }


}
