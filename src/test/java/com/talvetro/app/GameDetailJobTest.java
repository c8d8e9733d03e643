package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.RewardConfigModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.GameDetailPresenter2;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.view.GameDetailView;

import org.junit.Test;

import java.util.List;

/** A7: the game screen: detail, collect, chapters and a reward paid from the wallet. */
public class GameDetailJobTest extends AppServerTest {

    @Test
    public void detailCollectChaptersAndReward() throws Exception {
        login("seed-openid-1001");
        Recorded<GameDetailView> screen = new Recorded<>(GameDetailView.class, app);
        GameDetailPresenter2 presenter = new GameDetailPresenter2();
        presenter.attachView(screen.view);

        presenter.loadGameDetail("1");
        await(() -> screen.called("showGameDetail"));
        GameDetailModel detail = screen.last("showGameDetail");
        assertEquals("雾港来信", detail.gameData.title);
        assertEquals(2, detail.gameData.mainRoles.size());
        assertEquals(0, detail.userData.collectionStatus);

        screen.clear();
        presenter.collectGame("1", String.valueOf(detail.userData.collectionStatus));
        await(() -> screen.called("hideLoading"));
        presenter.loadChapters("1");
        presenter.loadRewardConfig();
        await(() -> screen.called("showChapters") && screen.called("showRewardConfig"));
        List<GameChaptersModel> chapters = screen.last("showChapters");
        assertEquals(3, chapters.size());
        assertFalse(chapters.get(0).chapterStates.lock);
        assertTrue(chapters.get(1).chapterStates.lock);

        // the reward screen sends game, reward id and its price; the price is paid in diamonds
        RewardConfigModel reward = screen.<List<RewardConfigModel>>last("showRewardConfig").get(0);
        screen.clear();
        presenter.sendReward("1", reward.reward_id, String.valueOf(reward.vcdia));
        await(() -> screen.called("hideLoading"));
        UserAssetRequester.getInstance().requestUserAssetInfo();
        await(() -> AvgUtil.getUserAssetInfoModel() != null);
        assertEquals(100 - reward.vcdia, AvgUtil.getUserAssestDiamond());

        screen.clear();
        presenter.loadGameDetail("1");
        await(() -> screen.called("showGameDetail"));
        GameDetailModel after = screen.last("showGameDetail");
        assertEquals(1, after.userData.collectionStatus);
        assertEquals(reward.vcdia, after.userData.reward);
        assertEquals(detail.gameData.reward + reward.vcdia, after.gameData.reward);
    }
}
