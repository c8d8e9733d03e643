/*
 * Lists exchange options in a RecyclerView, each row showing an amount and its cost, and lets the
 * user redeem one with a tap. setExchangeConfigs replaces the backing list and redraws.
 * onBindViewHolder fills a row and wires its button: a tap shows the shared progress dialog and
 * runs an ExchangeModel request keyed by the config id. On success the user's asset info is
 * requested again; one particular error message opens a dialog that can lead to DepositActivity,
 * and other errors are toasted. The context has to be an Activity, because row inflation casts it.
 */
package com.talvetro.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetro.activity.DepositActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.ExchangeConfigModel;
import com.talvetro.model.ExchangeModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.widget.AvgAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRvAdapter extends RecyclerView.Adapter<ExchangeRvAdapter.ExchangeViewHolder> {

    /**
     * Must be an Activity, since onCreateViewHolder casts it to get a layout inflater; it is also
     * handed to the alert dialog and to the deposit navigation.
     */
    private Context context;
    private List<ExchangeConfigModel> exchangeConfigs = new ArrayList<>();
    /**
     * One dialog is shared by every row; a click shows it and only onSuccess or onError dismiss
     * it.
     */
    private ProgressDialog progressDialog;

    public ExchangeRvAdapter(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    @NonNull
    @Override
    public ExchangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_exchange_rv_item, parent, false);
        return new ExchangeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled row keeps the text and click listener it
        // last had.
        final ExchangeConfigModel config = exchangeConfigs.get(position);
        if (config != null) {
            // Appending an empty string turns each value into its text form, e.g. 100 becomes
            // "100".
            holder.nameText.setText(config.getNumber() + "");
            holder.priceText.setText(config.getCostNumber() + "");

            holder.exchangeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    // The request is built by class name through ModelFactory with the config id
                    // as its parameter; config is final so the callbacks below can read it.
                    ModelFactory.createModel("com.talvetro.model.ExchangeModel").params(config.getId()).execute(new RequestCallback2<ExchangeModel>() {
                        @Override
                        public void onStart() {
                            // The same event with id, cost and amount is tracked here at start and
                            // again on success or error, so one tap records it twice.
                            EventTracker.getInstance().track("avg_event_0038", config.getId(), config.getCostNumber() + "", config.getNumber() + "");
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(ExchangeModel result) {
                            ToastHelper.showShort("");
                            progressDialog.dismiss();
                            // Asks for fresh user asset info once an exchange has completed.
                            UserAssetRequester.getInstance().requestUserAssetInfo();
                            EventTracker.getInstance().track("avg_event_0038", config.getId(), config.getCostNumber() + "", config.getNumber() + "");
                        }

                        @Override
                        public void onError(String message) {
                            progressDialog.dismiss();
                            // Only this exact message opens the confirmation dialog; any other
                            // message, null included, takes the toast branch.
                            if (TextUtils.equals(message, "星钻不足")) {
                                new AvgAlertDialog(context, 4, new AvgAlertDialog.AlertCallback() {
                                    @Override
                                    public void onChoice(boolean result) {
                                        // Only a true choice navigates to the deposit screen;
                                        // false does nothing further.
                                        if (result) {
                                            DepositActivity.navToDepositActivity(context);
                                        }
                                    }
                                }).show();
                            } else {
                                ToastHelper.showShort(message);
                            }
                            EventTracker.getInstance().track("avg_event_0038", config.getId(), config.getCostNumber() + "", config.getNumber() + "");
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return exchangeConfigs.size();
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list show only after
     * another call; a null argument fails at addAll.
     */
    public void setExchangeConfigs(List<ExchangeConfigModel> exchangeConfigs) {
        this.exchangeConfigs.clear();
        this.exchangeConfigs.addAll(exchangeConfigs);
        notifyDataSetChanged();
    }

    /**
     * Looks up the three text views once per inflated row so binding does not search the view tree
     * again.
     */
    class ExchangeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText, exchangeText;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            exchangeText = itemView.findViewById(R.id.exchange_tv);
        }
    }
}
