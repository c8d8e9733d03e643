package com.talvetro.games;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvetro.activity.GameActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.start.AppStartTest;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the game screen tests: a reader of the seed data (100 diamonds, 10 keys) is logged in
 * with the server, may look at the wallet in the person center, and opens the first recommended
 * game from home.
 */
public abstract class GameStartTest extends AppStartTest {

    protected HomeActivity home;

    protected GameActivity openGame(boolean lookAtWallet) throws Exception {
        signIn("seed-openid-1001");
        home = open(HomeActivity.class, new Intent());
        if (lookAtWallet) {
            home.findViewById(R.id.item_personal_center).performClick();
            await("the wallet", () -> AvgUtil.getUserAssetInfoModel() != null
                    && "林夕".contentEquals(((TextView) home.findViewById(R.id.name_tv)).getText()));
            // the tab loads twice; its answers come in before the tab is left
            Thread.sleep(500);
            pass(java.time.Duration.ofMillis(100));
            home.findViewById(R.id.item_recomment).performClick();
        }
        RecyclerView games = home.findViewById(R.id.rv);
        await("the recommended games", () -> games.getChildCount() > 0);
        games.getChildAt(0).performClick();
        GameActivity game = next(GameActivity.class);
        await("the game's details", () -> text(game, R.id.tv_name).length() > 0);
        return game;
    }

    /** The app's own login with the server, as the SDK's sign-in ends in LoginManager.syncAvgLogin. */
    protected void signIn(String openId) throws Exception {
        boolean[] done = new boolean[1];
        // a seed user's id (its open id's last part) is its player id with the SDK
        String userId = openId.substring(openId.lastIndexOf('-') + 1);
        new AvgLoginRetrunInfoModel().params(userId, "session-" + openId, openId).execute(new RequestCallback2<AvgLoginRetrunInfoModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AvgLoginRetrunInfoModel model) {
                done[0] = true;
            }

            @Override
            public void onError(String api) {
            }

            @Override
            public void onFinish() {
            }
        });
        await("app login", () -> done[0]);
        assertTrue(AvgUtil.isLogin());
    }

    /** The dialog that shows the view with that id, once it is up. */
    protected static Dialog dialogWith(int id) throws InterruptedException {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The alert dialog shown last, once one other than the given one is up. */
    protected static AlertDialog nextAlert(AlertDialog before) throws InterruptedException {
        await("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }
}
