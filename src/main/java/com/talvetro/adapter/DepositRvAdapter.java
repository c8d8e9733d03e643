/*
 * Shows the currency packs that can be bought and starts a payment when one is tapped.
 * setCommodities copies the packs in, and bindItem fills each row with its price, amount and an
 * optional bonus label and wires the buy button. A tap shows the shared progress dialog and
 * requests an order for the product id through ModelFactory. On success it hands price, amount,
 * currency type and the returned order id to the charge call. A successful charge refreshes the
 * user's assets, both charge outcomes are tracked, and a failed order request shows its error as a
 * toast.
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
import android.widget.Toast;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.CommodityItemModel;
import com.talvetro.model.PayOrderModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.utils.UserAssetRequester;
import com.ixlavik.lingdo.api.IdsLingdo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepositRvAdapter extends RecyclerView.Adapter{
    /**
     * Currency type code that selects one currency word in the bonus and product-name texts; any
     * other code gets the other word.
     */
    private static final String DIAMOND_TYPE="VCDIA";
    private List<CommodityItemModel> commodities= new ArrayList<CommodityItemModel>();
    private Context context;
    /**
     * One dialog serves every row and is built with the adapter's context.
     */
    private ProgressDialog progressDialog;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((DepositItemHolder)holder,position);
    }

    /**
     * context must be an Activity: createHolder and the charge call both cast it.
     */
    public DepositRvAdapter(Context context)
    {
        this.context=context;
        progressDialog=new ProgressDialog(context);

    }

    @NonNull
    public DepositItemHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates through the Activity's inflater, so a non-Activity context throws
        // ClassCastException here.
        View view= ((Activity)context).getLayoutInflater().inflate(R.layout.activity_deposit_rv_item,viewGroup,false);
        DepositItemHolder itemHolder=new DepositItemHolder(view);
        return itemHolder;
    }

    public void bindItem(@NonNull DepositItemHolder holder, int i1) {
        // With no packs there is nothing to bind, and getItemCount is 0 as well.
        if(commodities.size()==0)
            return;

        final CommodityItemModel item=commodities.get(i1);

        // A nonzero bonus count shows the bonus text and its background, and type1 picks the
        // currency word. For example, number1 5 with type1 "VCDIA" reads as a gift of 5 in the
        // DIAMOND_TYPE currency.
        if(item.getGoods().getNumber1()!=0)
        {
            holder.giftTv.setVisibility(View.VISIBLE);
            holder.giftBgTv.setVisibility(View.VISIBLE);
            if(TextUtils.equals(item.getGoods().getType1(),DIAMOND_TYPE))
            {
                holder.giftTv.setText("送"+item.getGoods().getNumber1()+"星钻");
            }
            else {
                holder.giftTv.setText("送"+item.getGoods().getNumber1()+"星尘");
            }
        }
        else {
            holder.giftTv.setVisibility(View.GONE);
            holder.giftBgTv.setVisibility(View.GONE);

        }
        holder.priceTv.setText("需花费¥"+item.getPrice());
        // Concatenating with "" makes a String, so setText shows the number instead of treating an
        // int as a string resource id.
        holder.numTv.setText(""+item.getGoods().getNumber());
        holder.depositTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed when the order request succeeds or fails.
                progressDialog.show();
                // The model is created from its class name and given the product id; its callbacks
                // drive the rest of the purchase.
                ModelFactory.createModel("com.talvetro.model.PayOrderModel").params(item.getGoods().getProductId())
                        .execute(new RequestCallback2<PayOrderModel>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(final PayOrderModel model) {

                                progressDialog.dismiss();
                                // Raw map of order details for the charge call; the server's order
                                // id goes under extral_info.
                                Map data = new HashMap<>();
                                // The price must parse as a float or this throws; for example, "6"
                                // is sent as the Float 6.0.
                                data.put("wapMoney", Float.parseFloat(item.getPrice()));
                                data.put("amount", item.getGoods().getNumber());
                                data.put("monetaryunit", item.getGoods().getType());
                                data.put("extral_info", model.getOrder_id());//开发者自定义的订单号
                                data.put("product_id", item.getGoods().getProductId());
                                data.put("product_des", "TalveTro");
                                // The product name is the amount plus a currency word chosen by
                                // the main type, not by the bonus type1.
                                if(TextUtils.equals(item.getGoods().getType(),DIAMOND_TYPE))
                                {
                                    data.put("pname", item.getGoods().getNumber()+"星钻");
                                }
                                else {
                                    data.put("pname", item.getGoods().getNumber()+"星尘");
                                }
                                // Casts context to Activity; the result arrives through the
                                // listener below.
                                IdsLingdo.charge((Activity) context, data, new IdsLingdo.ChargeListener() {
                                    @Override
                                    public void onSuccess(String s, String s1) {
                                        Logger.log("charge onSuccess");
                                        Logger.log("charge onSuccess s ="+s);
                                        Logger.log("charge onSuccess sl = "+ s1);
                                        // Success reloads the user's asset balance and tracks an
                                        // event with the order id, price and amount.
                                        UserAssetRequester.getInstance().requestUserAssetInfo();
                                        EventTracker.getInstance().track("avg_event_0037", model.getOrder_id(), item.getPrice(), "星钻数量:"+item.getGoods().getNumber()+",成功");
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling only logs; nothing is tracked or refreshed.
                                        Logger.log("charge");

                                    }

                                    @Override
                                    public void onFailed(int i, String s) {
                                        Logger.log("charge onFailed");
                                        Logger.log("charge onFailed i = "+ i);
                                        Logger.log("charge onFailed s = "+s);
                                        // Failure tracks the same event as success with a failure
                                        // marker, but does not refresh assets.
                                        EventTracker.getInstance().track("avg_event_0037", model.getOrder_id(), item.getPrice(), "星钻数量:"+item.getGoods().getNumber()+",失败");
                                    }
                                });

                            }

                            @Override
                            public void onError(String errorMsg) {
                                // A failed order request never reaches the charge call; the dialog
                                // closes and the error text is shown.
                                progressDialog.dismiss();
                                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return commodities.size();
    }

    /**
     * Copies the given packs into the adapter's list and redraws; a null list throws at addAll.
     */
    public void setCommodities(List<CommodityItemModel> models)
    {
        this.commodities.clear();
        this.commodities.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Views are looked up by id directly rather than through binding annotations.
     */
    class DepositItemHolder extends RecyclerView.ViewHolder {
        TextView priceTv;
        TextView giftTv;
        TextView depositTv;
        TextView giftBgTv;
        TextView numTv;

        public DepositItemHolder(View itemView) {
            super(itemView);
            priceTv=(TextView) itemView.findViewById(R.id.price_tv);
            depositTv=(TextView) itemView.findViewById(R.id.deposit_tv);
            giftTv=(TextView) itemView.findViewById(R.id.b_tv);
            giftBgTv=(TextView) itemView.findViewById(R.id.bg_tv);
            numTv=(TextView) itemView.findViewById(R.id.num_tv);
        }
    }

}
