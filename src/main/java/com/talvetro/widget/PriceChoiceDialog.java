package com.talvetro.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.talvetro.avg_android.R;

/**
 * Asks whether to pay a price in diamonds or in keys; the choice goes to the listener with the
 * dialog (the listener dismisses it).
 */
public class PriceChoiceDialog extends AlertDialog {

    public interface OnChoiceListener {
        void onDiamondSelected(PriceChoiceDialog dialog);

        void onKeySelected(PriceChoiceDialog dialog);
    }

    public PriceChoiceDialog(Context context, CharSequence priceText, OnChoiceListener listener) {
        super(context);
        setMessage(priceText);
        setButton(BUTTON_POSITIVE, context.getString(R.string.pay_with_diamond), (dialog, which) -> listener.onDiamondSelected(this));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.pay_with_key), (dialog, which) -> listener.onKeySelected(this));
    }
}
