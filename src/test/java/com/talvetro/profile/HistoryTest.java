package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.activity.HistoryActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;

/** A game played before is listed in the history; replay goes back to its chapters. */
public class HistoryTest extends ProfileScreensTest {

    @Test
    public void playedGameIsListedAndReplayed() throws Exception {
        api("seed-openid-1001", "play/game-play", "gameId", "2", "chapterId", "201", "playTime", "12");
        personCenter("seed-openid-1001");
        HistoryActivity history = fromPersonCenter(R.id.history_rl, HistoryActivity.class);
        row(history.findViewById(R.id.rv), "星海旅人").findViewById(R.id.play).performClick();

        // the package of the game is not downloaded yet: its chapters open first
        Intent chapters = nextIntent(ChapterSelectActivity.class);
        assertEquals("2", chapters.getStringExtra("gameId"));
        assertEquals("星海旅人", chapters.getStringExtra("gameName"));
        assertEquals("fungus1", chapters.getStringExtra("gameType"));
    }
}
