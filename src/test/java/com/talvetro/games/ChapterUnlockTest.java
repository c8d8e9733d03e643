package com.talvetro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.utils.AvgUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/**
 * A9: from the game's start button to its chapter list; a locked chapter unlocked with keys opens
 * in Unity (StartChapter), Unity's next chapter unlocks the last one, and a next chapter asked at
 * the last one starts nothing.
 */
public class ChapterUnlockTest extends GameStartTest {

    @Test
    public void lockedChapterUnlockedWithKeysPlaysThenNextChapterToTheLast() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameActivity game = openGame(true);
        assertEquals(game.getString(R.string.chapter_play), text(game, R.id.bt_start_game));
        game.findViewById(R.id.bt_start_game).performClick();
        ChapterSelectActivity chapters = next(ChapterSelectActivity.class);
        RecyclerView list = chapters.findViewById(R.id.chapter_list);
        await("the chapters", () -> list.getChildCount() > 1);
        TextView unlock = list.getChildAt(1).findViewById(R.id.play_tv);
        assertEquals(chapters.getString(R.string.chapter_unlock), text(unlock));

        unlock.performClick();
        AlertDialog price = nextAlert(null);
        price.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        int sent = UnityPlayer.sent().size();
        UnityActivity unity = next(UnityActivity.class);
        String[] start = UnityPlayer.sent().get(sent);
        assertEquals("IDSClient", start[0]);
        assertEquals("StartChapter", start[1]);
        assertEquals("102", new JSONObject(start[2]).getString("chapterId"));
        await("the keys spent", () -> AvgUtil.getUserAssestKey() == 10 - 2);

        // Unity asks for the next chapter: the last one is locked too and is bought with keys
        unity.StartNextChapter();
        nextAlert(price).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await("the next chapter", () -> last("StartNextChapter") != null && last("StartNextChapter")[2].contains("103"));
        await("the keys spent", () -> AvgUtil.getUserAssestKey() == 10 - 2 - 3);

        int before = UnityPlayer.sent().size();
        unity.StartNextChapter();
        pass(java.time.Duration.ofSeconds(1));
        assertEquals(before, UnityPlayer.sent().size());
        assertFalse(unity.isFinishing());
    }

    private static String[] last(String method) {
        List<String[]> sent = UnityPlayer.sent();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i)[1].equals(method)) {
                return sent.get(i);
            }
        }
        return null;
    }
}
