package com.talvetro.games;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvetro.activity.DepositActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.utils.AvgUtil;

import org.junit.Test;

/** The game screen from home — details, collect, praise, share, and a reward paid from the wallet. */
public class GameDetailScreenTest extends GameStartTest {

    @Test
    public void collectAndPraiseAreKeptByTheServer() throws Exception {
        GameActivity game = openGame(false);
        assertEquals("雾港来信", text(game, R.id.tv_name));
        assertEquals(game.getString(R.string.text_not_collect), text(game, R.id.tv_collect));
        TextView likes = ((RecyclerView) home.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.like_count);
        int before = Integer.parseInt(text(likes));

        game.findViewById(R.id.tv_collect).performClick();
        await("collected", () -> text(game, R.id.tv_collect).equals(game.getString(R.string.text_collected)));
        game.findViewById(R.id.tv_my_like).performClick();
        awaitLoaded(game);
        // the title bar's share asks the server for the game's share text and opens the share sheet
        game.findViewById(R.id.game_share).performClick();
        dialogWith(R.id.share_qq).dismiss();

        // home's list, loaded again, counts the praise
        game.findViewById(R.id.game_back).performClick();
        closeFinished();
        home.findViewById(R.id.item_my_game).performClick();
        await("the quotes", () -> ((RecyclerView) home.findViewById(R.id.rv)).getChildCount() > 0);
        home.findViewById(R.id.item_recomment).performClick();
        RecyclerView games = home.findViewById(R.id.rv);
        await("the praise on home", () -> games.getChildCount() > 0
                && String.valueOf(before + 1).equals(text((TextView) games.getChildAt(0).findViewById(R.id.like_count))));
    }

    @Test
    public void rewardIsPaidWithEnoughDiamondsElseGoesToDeposit() throws Exception {
        GameActivity game = openGame(true);
        game.findViewById(R.id.bt_feed).performClick();
        Dialog feed = dialogWith(R.id.tx_coin);
        TextView coins = feed.findViewById(R.id.tx_coin);
        assertEquals("100", text(coins));
        // the first reward (a cup of tea, 10 diamonds) is chosen for the reader, two of them cost 20
        pass(java.time.Duration.ofMillis(600));
        feed.findViewById(R.id.tx_add).performClick();
        feed.findViewById(R.id.btn_feed).performClick();
        AlertDialog confirm = nextAlert(null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the wallet after the reward", () -> AvgUtil.getUserAssestDiamond() == 80);
        assertEquals("80", text(coins));

        // three bunches of flowers (50 each) are more than the 80 left
        RecyclerView rewards = feed.findViewById(R.id.list);
        Thread.sleep(3000);
        rewards.getChildAt(1).performClick();
        feed.findViewById(R.id.tx_add).performClick();
        feed.findViewById(R.id.btn_feed).performClick();
        AlertDialog charge = nextAlert(confirm);
        assertEquals(game.getString(R.string.game_dialog_button_charge), charge.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        charge.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(DepositActivity.class);
        assertEquals(80, AvgUtil.getUserAssestDiamond());
    }
}
