package com.talvetro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.JxbBean;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * From the game's start button to its chapter list; a locked chapter unlocked with keys opens
 * in Unity (StartChapter) with its book kept, Unity's next chapter unlocks the last one, a next
 * chapter asked at the last one starts nothing, and Unity's page share and event report reach the
 * share sheet and the tracker; Unity's way back leads to the game's chapters.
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
        // the book is kept for the purchases Unity asks for
        assertEquals("1", PreferenceHelper.getInstance().getObject(JxbBean.class).getBookId());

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

        // Unity shares a page through the app's share sheet, and reports its events to the app's tracker
        unity.JXBShareURL("雾港来信", server.base() + "/app/page/share.html", 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        unity.JXBDataReport("unity_event_7", "1", "103", "");
        // the tracker's record goes to the report service
        await("Unity's event", () -> shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> String.valueOf(i.getStringExtra("data")).contains("|unity_event_7|1|103|")));

        // opened again with storage granted only at its prompt, Unity's way back leads to the game's chapters
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityActivity again = open(UnityActivity.class, unity.getIntent());
        answerPermissions(again, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        again.ShowPlatform(true);
        assertEquals("1", next(ChapterSelectActivity.class).getIntent().getStringExtra("gameId"));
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
