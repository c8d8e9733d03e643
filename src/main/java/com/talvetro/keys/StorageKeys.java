/*
 * Shared string keys for stored preferences and passed values; AdActivity reads isFirstBoot,
 * defaulting to true, to choose between the guide screen and the home screen.
 */
package com.talvetro.keys;

public interface StorageKeys {
    String settingConfig = "setting_config";
    String keySwitchStatus = "key_switch_satuts";
    String hasSignedToday = "has_signed_today"; // 今天是否签到了
    String isFirstBoot = "is_first_boot";

    String tabRecommend = "tab_recommend";
    String tabQuote = "tab_quote";
    String activityGame = "activity_game";
    /**
     * Same string as the gameId extra that AvgWebViewActivity's bridge puts on the GameActivity
     * intent.
     */
    String gameIdKey = "gameId";
    String titleKey = "title";
    String gameTypeKey = "gameType";
    String tabComment = "tab_comment";
    String commentBar = "comment_bar";

    String downloadCompleteKey = "downloadComplete"; // 是否下载完成
    String downloadStartedKey = "downloadStarted"; // 是否开始下载了
    String unzipSuccessKey = "unzipSuccess"; // 是否解压成功
    String taskName = "taskname";
    String chapterDownloadInfo = "chapter_download_info";

}
