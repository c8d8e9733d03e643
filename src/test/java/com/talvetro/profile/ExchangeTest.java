/*
 * Signs the seed user in, goes from the deposit screen's right-hand action to the exchange list,
 * and exchanges the 45 offer until the diamonds run out. Each tap costs 45, so the count goes 100
 * → 55 → 10, with keys at 15 after the first tap. The third tap, with only 10 left, brings up the
 * shortage dialog. Its right button leads to the deposit screen, and the count stays at 10.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvetro.activity.DepositActivity;
import com.talvetro.activity.ExchangeActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Diamonds exchanged for keys while they last; then the shortage prompt leads to the deposit. */
public class ExchangeTest extends ProfileScreensTest {

    @Test
    public void exchangeWithEnoughThenTooFewDiamonds() throws Exception {
        personCenter("seed-openid-1001");
        DepositActivity deposit = fromPersonCenter(R.id.view_shop, DepositActivity.class);
        deposit.findViewById(R.id.right_tv).performClick();
        ExchangeActivity exchange = next(ExchangeActivity.class);
        RecyclerView offers = exchange.findViewById(R.id.rv);
        // The list must hold more than three offers first. Scrolling to the last position lays out
        // the rows at the end, where row() looks among the laid-out children for the one showing
        // 45.
        await("the offers", () -> offers.getAdapter().getItemCount() > 3);
        offers.scrollToPosition(offers.getAdapter().getItemCount() - 1);
        View offer = row(exchange.findViewById(R.id.rv), "45");
        TextView diamonds = exchange.findViewById(R.id.diamond_num_tv);
        TextView keys = exchange.findViewById(R.id.key_num_tv);

        offer.findViewById(R.id.exchange_tv).performClick();
        await("the first exchange", () -> "55".contentEquals(diamonds.getText()));
        assertEquals("15", keys.getText().toString());
        offer.findViewById(R.id.exchange_tv).performClick();
        await("the second exchange", () -> "10".contentEquals(diamonds.getText()));

        // 10 diamonds left: the third one is refused and a deposit is offered
        offer.findViewById(R.id.exchange_tv).performClick();
        // A showing dialog alone is not enough; requiring right_rl tells the shortage prompt apart
        // from other dialogs.
        await("the shortage prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.right_rl) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("星钻不足", ((TextView) prompt.findViewById(R.id.title_tv)).getText().toString());
        prompt.findViewById(R.id.right_rl).performClick();
        next(DepositActivity.class);
        assertEquals("10", diamonds.getText().toString());
    }
}
