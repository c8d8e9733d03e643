/*
 * Topic variant of the like toggle: it sends praise or cancel requests through
 * PraiseQuoteTopicModel with both quoteId and topicId. It draws the liked or unliked icon as a
 * left compound drawable on countView, which is why it needs a Context. Unlike the quote variant
 * it installs no listener, so the caller invokes onClick() for each tap. Status and count change
 * only in onSuccess. The pending flag is set before each request and cleared in onFinish, so
 * onClick() ignores a tap made while a request is running.
 */
package com.talvetro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

public class PraiseTopicButton implements PraiseAction{

    private TextView countView;
    private String quoteId;
    /**
     * Sent as the middle request parameter, between quoteId and the action code.
     */
    private String topicId;
    private int status; //0未点赞，1已点赞
    private int count;
    /**
     * Used only to load the like drawables in updateView.
     */
    private Context context;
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

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This form leaves topicId null, reads count from the view and does not draw the view. The
     * first onClick() draws it.
     */
    public PraiseTopicButton(Context context,TextView countView, String quoteId, int status) {
        this.context = context;
        this.countView = countView;
        this.quoteId = quoteId;
        this.status = status;
        this.count = countView.getText()==null? 0:Integer.parseInt(countView.getText().toString());
    }

    public PraiseTopicButton(Context context,TextView countView, String quoteId, String topicId,  int status) {
        this.context = context;
        this.countView = countView;
        this.quoteId = quoteId;
        this.status = status;
        this.topicId = topicId;
        // Throws NumberFormatException unless the view already holds an integer such as "12".
        this.count = countView.getText()==null? 0:Integer.parseInt(countView.getText().toString());
        // Draws immediately, so the icon matches status before the first tap.
        updateView();
    }

    @Override
    public void cancelPraise() {
        pending = true;
        // The action code "2" cancels. Pending is cleared only in onFinish, so taps stay blocked
        // until that callback runs, whether the request succeeded or failed.
        ModelFactory.createModel("com.talvetro.model.PraiseQuoteTopicModel").params(quoteId,topicId,"2").execute(new RequestCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                status = 0;
                // Floored at zero as in the quote variant: a count of 0 stays 0.
                if(count > 0){
                    count--;
                }else{
                    count = 0;
                }
                updateView();
            }

            // Failure leaves status, count and the drawn icon unchanged; only onFinish unlocks
            // further taps.
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onFinish() {
                pending = false;
            }
        });
    }

    @Override
    public void praise() {
        pending = true;
        // The action code "1" praises; on success the count grows by one, so 7 becomes 8.
        ModelFactory.createModel("com.talvetro.model.PraiseQuoteTopicModel").params(quoteId,topicId,"1").execute(new RequestCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                status = 1;
                count++;
                updateView();
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onFinish() {
                pending = false;
            }
        });
    }

    /**
     * Unlike PraiseQuoteButton, this performs the toggle directly, so the caller wires it to its
     * own click handler. Each call sends one request, chosen by the last confirmed status; a call
     * while a request is still pending sends none.
     */
    public void onClick() {
        if (pending) {
            return;
        }
        updateView();
        if (status == 0) {
            praise();
        } else if (1 == status) {
            cancelPraise();
        } else {
            // Reached for any status other than 0 or 1; no request is sent.
            Logger.debug("status error");
        }
    }


    private void updateView() {
        countView.setText("" + count);
        Drawable nav_up;
        if (status == 1) {
            nav_up= ContextCompat.getDrawable(context, R.drawable.like_click);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum width and height first; without them the bounds would be empty and nothing
            // would be drawn.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            countView.setCompoundDrawables(nav_up, null, null, null);
        } else if (status == 0) {
            nav_up= ContextCompat.getDrawable(context, R.drawable.like);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            countView.setCompoundDrawables(nav_up, null, null, null);
        }
    }


}
