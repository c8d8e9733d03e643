package com.talvetro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.fragment.RecommendFragment;
import com.talvetro.avg_android.R;
import com.talvetro.model.utils.AvgUtil;

import org.junit.Test;

import java.lang.reflect.Field;

import stubserver.LoginRoutes;

/**
 * Logging in from the login screen the home screen sends a new user to (phone and SMS
 * code, or guest) through the SDK's sign-in stand-in and the app's server, then the home tabs with
 * the server's data: the recommend list (and a like), the quotes, the wallet and the user.
 */
public class LoginTest extends AppStartTest {

    private static final String PHONE = "13800000007";

    private HomeActivity home;

    private LoginActivity openLogin() throws Exception {
        home = open(HomeActivity.class, new Intent());
        return next(LoginActivity.class);
    }

    /** Ends when the login screen has closed over home and home shows again. */
    private void awaitLoggedIn(LoginActivity login) throws Exception {
        await("the login", login::isFinishing);
        assertTrue(AvgUtil.isLogin());
        assertEquals(home, closeFinished());
        // home shows again and reloads its list for the user
        awaitLoaded(home);
    }

    private void phoneLogin() throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phone_et)).setText(PHONE);
        login.findViewById(R.id.fetch_code_tv).performClick();
        await("the SMS code", () -> LoginRoutes.lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.verify_code_et)).setText(LoginRoutes.lastCode(PHONE));
        login.findViewById(R.id.protocal_cb).performClick();
        login.findViewById(R.id.login_tv).performClick();
        awaitLoggedIn(login);
    }

    private RecyclerView list(int tab) throws Exception {
        home.findViewById(tab).performClick();
        int page = tab == R.id.item_recomment ? 0 : 1;
        RecyclerView[] lists = new RecyclerView[1];
        await("the tab's list", () -> {
            View pageRoot = home.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getView() != null && f.getUserVisibleHint()).map(f -> f.getView()).findFirst().orElse(null);
            lists[0] = pageRoot == null ? null : pageRoot.findViewById(R.id.rv);
            return lists[0] != null && lists[0].getAdapter() != null && lists[0].getChildCount() > 0;
        });
        return lists[0];
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneAndCodeLoginShowsTheHomeTabsWithTheServersData() throws Exception {
        phoneLogin();

        RecyclerView games = list(R.id.item_recomment);
        assertEquals("雾港来信", text(games.getChildAt(0), R.id.game_name));

        RecyclerView quotes = list(R.id.item_my_game);
        assertEquals("12", text(quotes.getChildAt(0), R.id.praise_count));

        home.findViewById(R.id.item_personal_center).performClick();
        String userId = AvgUtil.getAvgLoginRetrunInfoModel().getUser_id();
        // the app's user is the SDK's player
        assertEquals(AvgUtil.getUserId(), userId);
        await("the person center", () -> {
            TextView name = home.findViewById(R.id.name_tv);
            return name != null && ("读者" + userId).contentEquals(name.getText());
        });
        assertEquals(userId, ((TextView) home.findViewById(R.id.id_tv)).getText().toString());
        // the wallet comes in its own answer
        await("the wallet", () -> "0".contentEquals(((TextView) home.findViewById(R.id.diamond_tv)).getText()));
        assertEquals("0", ((TextView) home.findViewById(R.id.key_tv)).getText().toString());
    }

    @Test
    public void aLikeOnARecommendedGameIsCountedAndShown() throws Exception {
        phoneLogin();
        RecyclerView games = list(R.id.item_recomment);
        // the seed's few games, a page each, so that the liked one is on the first of two pages
        RecommendFragment recommend = (RecommendFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendFragment).findFirst().get();
        Field pageSize = RecommendFragment.class.getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        pageSize.setInt(recommend, 1);
        recommend.onRefresh();
        await("the first page", () -> games.getAdapter().getItemCount() == 2);
        games.scrollToPosition(1);
        await("the list's end", () -> ((LinearLayoutManager) games.getLayoutManager()).findLastVisibleItemPosition() == 1);
        recommend.loadNextPageIfNeeded();
        await("the second page", () -> games.getAdapter().getItemCount() == 3);
        games.scrollToPosition(0);
        await("the list's top", () -> ((LinearLayoutManager) games.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        TextView likes = games.getChildAt(0).findViewById(R.id.like_count);
        int before = Integer.parseInt(likes.getText().toString());

        likes.performClick();
        await("the like", () -> String.valueOf(before + 1).contentEquals(
                ((TextView) games.getChildAt(0).findViewById(R.id.like_count)).getText()));

        // the like is kept by the server: a reload shows it again
        home.findViewById(R.id.item_my_game).performClick();
        RecyclerView again = list(R.id.item_recomment);
        assertEquals(String.valueOf(before + 1), text(again.getChildAt(0), R.id.like_count));
    }

    @Test
    public void guestLoginNeedsTheProtocolAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        TextView guest = login.findViewById(R.id.guest_tv);
        await("the guest entry", () -> guest.getVisibility() == View.VISIBLE);

        guest.performClick();
        assertFalse(login.isFinishing());
        assertFalse(AvgUtil.isLogin());

        login.findViewById(R.id.protocal_cb).performClick();
        guest.performClick();
        awaitLoggedIn(login);
    }
}
