package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import com.talvetro.activity.GameActivity;
import com.talvetro.activity.SearchActivity;
import com.talvetro.activity.SearchResultActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;

/** Search from home by a hot word, search again on the results, open a game found. */
public class SearchTest extends ProfileScreensTest {

    @Test
    public void hotWordSearchShowsResultsThatOpenTheGame() throws Exception {
        signIn("seed-openid-1001");
        home.findViewById(R.id.search_tv).performClick();
        SearchActivity search = next(SearchActivity.class);
        row(search.findViewById(R.id.hot_rv), "星海").performClick();

        SearchResultActivity results = next(SearchResultActivity.class);
        row(results.findViewById(R.id.list), "星海旅人");
        // the word searched is kept among the recent searches
        row(search.findViewById(R.id.recent_rv), "星海");

        ((SearchView) results.findViewById(R.id.searchView)).setQuery("雾港", true);
        row(results.findViewById(R.id.list), "雾港来信").performClick();
        Intent game = nextIntent(GameActivity.class);
        assertEquals("1", game.getStringExtra("gameId"));
    }
}
