/*
 * Callbacks for a game detail screen, each filling one part: the GameDetailModel, the reward
 * configuration and chapter lists, and two share payloads. It also carries raw string results of
 * praise, comment, report and follow actions, plus failure and error signals.
 */
package com.talvetro.view;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.RewardConfigModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface GameDetailView extends MvpView {

    void showGameDetail(GameDetailModel game);

    void showRewardConfig(List<RewardConfigModel> rewardConfig);

    void showChapters(List<GameChaptersModel> chapters);

    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void shareInfo(ShareInfoModel shareInfoModel);

    void shareGame(ShareGameModel shareGameModel);

    void praiseTopic(String res);

    void commentTopic(String res);

    void reportComment(String res);

    void  friendFollow(String res);
}
