package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talvetro.activity.CollectionActivity;
import com.talvetro.activity.QuoteCollectionActivity;
import com.talvetro.activity.QuoteCommentsActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;

/** A15: the collected games, the count of collected quotes, and the collected quotes opened from it. */
public class CollectionTest extends ProfileScreensTest {

    @Test
    public void collectedQuotesAreCountedListedAndOpenTheirComments() throws Exception {
        api("seed-openid-1001", "game/game-collect", "gameId", "1", "type", "0");
        api("seed-openid-1001", "golden-sentences/collect-gs", "gsId", "1", "type", "1");
        personCenter("seed-openid-1001");
        CollectionActivity collection = fromPersonCenter(R.id.collections_rl, CollectionActivity.class);
        row(collection.findViewById(R.id.rv), "雾港来信");
        TextView count = collection.findViewById(R.id.collection_num_tv);
        await("the quote count", () -> "1".contentEquals(count.getText()));

        ((android.view.View) count.getParent()).performClick();
        QuoteCollectionActivity quotes = next(QuoteCollectionActivity.class);
        android.view.View card = row(quotes.findViewById(R.id.rv), "12");
        assertEquals("5", text(card, R.id.collection_count));
        assertEquals("1", text(card, R.id.comment_count_tv));

        card.performClick();
        Intent comments = nextIntent(QuoteCommentsActivity.class);
        assertEquals("1", comments.getStringExtra("gsId"));
    }
}
