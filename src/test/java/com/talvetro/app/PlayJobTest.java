package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.ProfileUserHistoryModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.presenter.ApiRequester;
import com.talvetro.presenter.GameDetailPresenter;
import com.talvetro.presenter.UserHistoryPresenter2;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.view.GameChaptersView;
import com.talvetro.view.ProfileHistoryView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/**
 * A9 and A16: the calls the Unity player makes by name — a paid chapter opened (play/game-play),
 * a purchase in play (game/dedult), the archive saved and read back — and the history they leave.
 */
public class PlayJobTest extends AppServerTest {

    @Test
    public void chapterPlayedPurchasesPaidAndHistoryKept() throws Exception {
        login("seed-openid-1001");
        ApiRequester unity = new ApiRequester();
        Calls<Object> play = new Calls<>();
        unity.requestUrl("play/game-play", "{\"gameId\":\"1\",\"chapterId\":\"102\",\"playTime\":\"60\"}", play);
        await(play::done);
        JSONObject reply = new JSONObject((String) play.success);
        assertEquals(0, reply.getInt("code"));
        assertEquals("102", reply.getJSONObject("data").getString("chapterId"));

        Calls<String> dedult = new Calls<>();
        unity.requestArray(new String[]{"1", "VCKEY", "2", "option-7"}, dedult);
        await(dedult::done);

        Calls<String> save = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.SaveBookArchivesModel").params("1", "slot1", "{\"url\":\"/bookdata/1001/1/slot1\"}").execute(save);
        await(save::done);
        Calls<String> archive = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.BookArchivesModle").params("1").execute(archive);
        await(archive::done);
        assertEquals("{\"url\":\"/bookdata/1001/1/slot1\"}", new JSONObject(archive.success).getString("slot1"));

        UserAssetRequester.getInstance().requestUserAssetInfo();
        await(() -> AvgUtil.getUserAssetInfoModel() != null);
        assertEquals(100 - 20, AvgUtil.getUserAssestDiamond());
        assertEquals(10 - 2, AvgUtil.getUserAssestKey());

        Recorded<GameChaptersView> chapters = new Recorded<>(GameChaptersView.class, app);
        GameDetailPresenter presenter = new GameDetailPresenter();
        presenter.attachView(chapters.view);
        presenter.loadGameChapters("1");
        Recorded<ProfileHistoryView> history = new Recorded<>(ProfileHistoryView.class, app);
        UserHistoryPresenter2 historyPresenter = new UserHistoryPresenter2();
        historyPresenter.attachView(history.view);
        historyPresenter.getUserHistory("1");
        await(() -> chapters.called("showData") && history.called("showData"));
        GameChaptersModel second = chapters.<List<GameChaptersModel>>last("showData").get(1);
        assertFalse(second.chapterStates.lock);
        assertEquals(1, second.chapterStates.currentState);
        assertTrue(chapters.<List<GameChaptersModel>>last("showData").get(2).chapterStates.lock);
        ProfileUserHistoryModel played = history.<List<ProfileUserHistoryModel>>last("showData").get(0);
        assertEquals(1L, played.getGameData().getGameId());
        assertEquals(60L, played.getUserData().getPlayTotalTime());
    }
}
