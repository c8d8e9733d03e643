package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talvetro.activity.CollectionActivity;
import com.talvetro.activity.QuoteCollectionActivity;
import com.talvetro.activity.QuoteCommentsActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;

/** A quote collected and praised on its tab; the collected games, the count of collected quotes, and the collected quotes opened from it. */
public class CollectionTest extends ProfileScreensTest {

    @Test
    public void collectedQuotesAreCountedListedAndOpenTheirComments() throws Exception {
        api("seed-openid-1001", "game/game-collect", "gameId", "1", "type", "0");
        personCenter("seed-openid-1001");
        // the first quote collected and praised on home's quotes tab
        android.view.View quote = firstQuoteCard();
        quote.findViewById(R.id.collect_iv).performClick();
        // a quick second tap on praise, before the server has answered, praises it once
        quote.findViewById(R.id.praise_iv).performClick();
        quote.findViewById(R.id.praise_iv).performClick();
        await("collected and praised", () -> "5".equals(text(quote, R.id.collection_count)) && "13".equals(text(quote, R.id.praise_count)));
        // later taps take the praise back and give it again
        quote.findViewById(R.id.praise_iv).performClick();
        await("praise taken back", () -> "12".equals(text(quote, R.id.praise_count)));
        quote.findViewById(R.id.praise_iv).performClick();
        await("praised again", () -> "13".equals(text(quote, R.id.praise_count)));
        home.findViewById(R.id.item_personal_center).performClick();
        CollectionActivity collection = fromPersonCenter(R.id.collections_rl, CollectionActivity.class);
        row(collection.findViewById(R.id.rv), "雾港来信");
        TextView count = collection.findViewById(R.id.collection_num_tv);
        await("the quote count", () -> "1".contentEquals(count.getText()));

        ((android.view.View) count.getParent()).performClick();
        QuoteCollectionActivity quotes = next(QuoteCollectionActivity.class);
        android.view.View card = row(quotes.findViewById(R.id.rv), "13");
        assertEquals("5", text(card, R.id.collection_count));
        assertEquals("1", text(card, R.id.comment_count_tv));

        card.performClick();
        Intent comments = nextIntent(QuoteCommentsActivity.class);
        assertEquals("1", comments.getStringExtra("gsId"));

        // a list that cannot be had ends the screen's loading
        server.route("/app/golden-sentences/get-collect-list", request -> {
            request.status = 503;
            return "";
        });
        ((android.view.View) count.getParent()).performClick();
        awaitLoaded(next(QuoteCollectionActivity.class));
    }
}
