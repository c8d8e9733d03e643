/*
 * Table of fully qualified model class names, passed as strings to ModelFactory, which loads and
 * instantiates each one by reflection. The classes are only looked up at run time, so each string
 * must match an existing class character for character and that class needs an accessible
 * no-argument constructor. A name that matches no class still compiles, and the factory returns
 * null for it. Older entries spell out the whole name and newer ones build it from
 * MODEL_PACKAGE_PREFIX. Both forms give the same kind of string.
 */
package com.talvetro.modelloader;

public class ModelClassNames {

	/**
	 * UNITY_MODEL and UNITY_MODEL_JXB are separate classes. Passing the wrong one builds a
	 * different model instead of failing.
	 */
	public static final String UNITY_MODEL = "com.talvetro.model.UnityModel";
    /** 解除绑定 */
    public static final String UNITY_MODEL_JXB = "com.talvetro.model.UnityModelJxb";

	/**
	 * The three news entries are distinct classes, and the list model is separate from the single
	 * system-message model.
	 */
	public static final String NEWS_MESSAGE_MODEL = "com.talvetro.model.NewsMessageModel";
	public static final String NEWS_SYS_MODEL = "com.talvetro.model.NewsSysModel";
    public static final String NEWS_SYS_LIST_MODEL = "com.talvetro.model.NewsSysListModel";
	public static final String GAME_COLLECTION_MODEL = "com.talvetro.model.GameCollectionModel";
	/**
	 * A different class from USER_HISTORY_MODEL near the end of this table, so the two strings are
	 * not interchangeable.
	 */
	public static final String PROFILE_USER_HISTORY_MODEL = "com.talvetro.model.ProfileUserHistoryModel";
	public static final String PROFILE_USER_INFO_MODEL = "com.talvetro.model.ProfileUserInfoModel";
	public static final String PROFILE_EDIT_USER_INFO_MODEL = "com.talvetro.model.ProfileEditUserInfoModel";
	public static final String COS_INFO_MODEL = "com.talvetro.model.CosInfoModel";
	public static final String PAY_ORDER_MODEL = "com.talvetro.model.PayOrderModel";
    /**
     * The exchange configuration and the exchange action are separate models, so each step needs
     * its own string.
     */
    public static final String EXCHANGE_CONFIG_MODEL = "com.talvetro.model.ExchangeConfigModel";
    public static final String EXCHANGE_MODEL = "com.talvetro.model.ExchangeModel";
	public static final String REFRESH_TOKEN = "com.talvetro.model.RefreshToken";
	public static final String USER_ASSET_INFO_MODEL = "com.talvetro.model.UserAssetInfoModel";
	public static final String GAME_CHAPTERS_MODEL = "com.talvetro.model.GameChaptersModel";
    public static final String MSG_REPORT_MODEL = "com.talvetro.model.MsgReportModel";
    public static final String APP_UPDATE_INFO_MODEL ="com.talvetro.model.AppUpdateInfoModel";
    public static final String SEARCH_MODEL = "com.talvetro.model.SearchModel";
    public static final String HOT_SEARCH_MODEL = "com.talvetro.model.HotSearchModel";
    public static final String TOPIC_MODEL = "com.talvetro.model.TopicModel";
    public static final String HOME_QUOTE_LIST_MODEL = "com.talvetro.model.HomeQuoteListModel";
    public static final String QUOTE_COMMENTS_MODEL = "com.talvetro.model.QuoteCommentsModle";
    /**
     * Count and collection-list entries for quotes are separate classes even though their names
     * overlap.
     */
    public static final String QUOTE_COLLECTION_COUNT = "com.talvetro.model.QuoteCollectionCount";
    public static final String QUOTE_COLLECTION_MODEL = "com.talvetro.model.QuoteCollectionModel";
    public static final String QUOTE_COMMENT_DETAIL_MODEL = "com.talvetro.model.QuoteCommentDetailModel";
    public static final String USER_INFO_MODEL = "com.talvetro.model.UserInfoModel";
    public static final String FEEDBACK_MODEL = "com.talvetro.model.FeedbackModel";
    public static final String MY_FEEDBACK_MODEL = "com.talvetro.model.MyFeedbackModel";
    public static final String FEEDBACK_DETAIL_MODEL = "com.talvetro.model.FeedbackDetailModel";
    public static final String SPLASH_MODEL = "com.talvetro.model.SplashModel";
    public static final String COMMENT_QUOTE_MODEL="com.talvetro.model.CommentQuoteModel";
    public static final String COLLECT_QUOTE_MODEL = "com.talvetro.model.CollectQuoteModel";
    /**
     * The praise entries for quotes, quote topics and topics further down each name a distinct
     * class.
     */
    public static final String PRAISE_QUOTE_MODEL = "com.talvetro.model.PraiseQuoteModel";
    public static final String PRAISE_QUOTE_TOPIC_MODEL = "com.talvetro.model.PraiseQuoteTopicModel";
    public static final String BOOK_ARCHIVES_MODEL = "com.talvetro.model.BookArchivesModle";
    public static final String SAVE_BOOK_ARCHIVES_MODEL = "com.talvetro.model.SaveBookArchivesModel";
    /**
     * A different class from COMMENT_TOPIC_MODEL below, despite the similar name.
     */
    public static final String COMMENT_QUOTE_TOPIC_MODEL = "com.talvetro.model.CommentQuoteTopicModel";
    public static final String CONFIG_MODEL = "com.talvetro.model.ConfigModel";

    /**
     * Ends with a dot, so appending a simple name gives a full name: prefix + "HomeIndexModel"
     * yields "com.talvetro.model.HomeIndexModel". Constants built by concatenating compile-time
     * constants are themselves compile-time constants and are inlined into code that uses them.
     * Changing the prefix therefore needs the callers to be recompiled.
     */
    private final static String MODEL_PACKAGE_PREFIX = "com.talvetro.model.";

    /**
     *  每日签到状态
     */
    public static final String DAILY_SIGN_CONFIG_MODEL = MODEL_PACKAGE_PREFIX + "DailySignConfigModel";
    /**
     * Pairs with the sign-in status entry above. One class holds the status and this one holds the
     * result.
     */
    public static final String DAILY_SIGN_RESULT_MODEL = MODEL_PACKAGE_PREFIX + "DailySignResultModel";

    /**
     * 游戏推荐
     */
    public static final String HOME_INDEX_MODEL = MODEL_PACKAGE_PREFIX + "HomeIndexModel";

    /**
     * 游戏详情
     */
    public static final String GAME_DETAIL_MODEL = MODEL_PACKAGE_PREFIX + "GameDetailModel";

    /**
     * 评论列表
     */
    public static final String COMMENT_LIST_MODEL = MODEL_PACKAGE_PREFIX + "CommentListModel";

    /**
     * 游戏收藏
     */
    public static final String GAME_COLLECT_MODEL = MODEL_PACKAGE_PREFIX + "GameCollectModel";

    /**
     * 奖励领取
     */
    public static final String GAME_REWARD_MODEL = MODEL_PACKAGE_PREFIX + "GameRewardModel";

    /**
     * 游戏点赞
     */
    public static final String GAME_PRAISE_MODEL = MODEL_PACKAGE_PREFIX + "GamePraiseModel";

    /**
     * 奖励配置
     */
    public static final String REWARD_CONFIG_MODEL = MODEL_PACKAGE_PREFIX + "RewardConfigModel";

    /**
     * 分享摘录
     */
    public static final String SHARE_INFO_MODEL = MODEL_PACKAGE_PREFIX + "ShareInfoModel";

    /**
     * 分享游戏
     */
    public static final String SHARE_GAME_MODEL = MODEL_PACKAGE_PREFIX + "ShareGameModel";

    /**
     * 角色点赞
     */
    public static final String PRAISE_ROLE_MODEL = MODEL_PACKAGE_PREFIX + "PraseRoleModel";

    /**
     * 评论详情
     */
    public static final String COMMENT_DETAIL_MODEL = MODEL_PACKAGE_PREFIX + "CommentDetailModel";

    /**
     * 游戏评论
     */
    public static final String COMMENT_GAME_MODEL = MODEL_PACKAGE_PREFIX + "CommentGameModel";
    
    /**
     * 社交联系人列表
     */
    public static final String FRIEND_MODEL = MODEL_PACKAGE_PREFIX + "FriendModel";

    /**
     * 关注
     */
    public static final String FOLLOWS_MODEL = MODEL_PACKAGE_PREFIX + "FollowsModel";

    /**
     * 粉丝
     */
    public static final String FANS_MODEL = MODEL_PACKAGE_PREFIX + "FansModel";

    /**
     * 评论话题
     */
    public static final String COMMENT_TOPIC_MODEL = MODEL_PACKAGE_PREFIX + "CommentTopicModel";


    /**
     * 点赞话题
     */
    public static final String PRAISE_TOPIC_MODEL = MODEL_PACKAGE_PREFIX + "PraiseTopicModel";

    /**
     * 关注
     */
    public static final String FRIEND_FOLLOW_MODEL = MODEL_PACKAGE_PREFIX + "FriendFollowModel";

    /**
     * 举报评论
     */
    public static final String REPORT_COMMENT_MODEL = MODEL_PACKAGE_PREFIX + "ReportCommentModel";

    /**
     * 举报评论本文
     */
    public static final String REPORT_QUOTE_COMMENT_MODEL = MODEL_PACKAGE_PREFIX + "ReportQuoteCommentMode";

    /**
     * Built from the prefix like its neighbours, so it resolves to
     * "com.talvetro.model.CommodityItemModel".
     */
    public static final String COMMODITY_ITEM_MODEL = MODEL_PACKAGE_PREFIX + "CommodityItemModel";

    /**
     * These two names are separate from PROFILE_USER_HISTORY_MODEL and GAME_COLLECTION_MODEL
     * above, and each resolves to its own class.
     */
    public static final String USER_HISTORY_MODEL = MODEL_PACKAGE_PREFIX + "UserHistoryModel";
    public static final String USER_COLLECT_MODEL = MODEL_PACKAGE_PREFIX + "UserCollectModel";
}
