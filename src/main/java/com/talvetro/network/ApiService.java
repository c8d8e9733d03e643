/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method maps to a relative
 * path. Form posts send their arguments as the named form fields, and @Body methods send a whole
 * model instead. Most calls return an RxJava Observable of ApiResponse, so the reply is read as
 * the code/msg/data envelope with data typed to the endpoint's model. The two generic calls at the
 * end return a raw ResponseBody Call instead. Some paths, such as user/history, user/collect,
 * user/info and msg/system, are declared more than once with different fields or result types, so
 * the method chosen decides both what is sent and how the reply is parsed.
 */
package com.talvetro.network;

import okhttp3.ResponseBody;

import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.CommentDetailModel;
import com.talvetro.model.CommentListModel;
import com.talvetro.model.CommodityItemModel;
import com.talvetro.model.ConfigModel;
import com.talvetro.model.CosInfoModel;
import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.DailySignResultModel;
import com.talvetro.model.ExchangeConfigModel;
import com.talvetro.model.ExchangeModel;
import com.talvetro.model.FansModel;
import com.talvetro.model.FeedbackDetailModel;
import com.talvetro.model.FeedbackModel;
import com.talvetro.model.FollowsModel;
import com.talvetro.model.FriendModel;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.GameCollectionModel;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.HomeIndexModel;
import com.talvetro.model.HomeQuoteListModel;
import com.talvetro.model.HotSearchModel;
import com.talvetro.model.MsgReportModel;
import com.talvetro.model.MyFeedbackModel;
import com.talvetro.model.NewsMessageModel;
import com.talvetro.model.NewsSysListModel;
import com.talvetro.model.NewsSysModel;
import com.talvetro.model.PayOrderModel;
import com.talvetro.model.ProfileEditUserInfoModel;
import com.talvetro.model.ProfileUserHistoryModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.QuoteCollectionCount;
import com.talvetro.model.QuoteCollectionModel;
import com.talvetro.model.QuoteCommentDetailModel;
import com.talvetro.model.QuoteCommentsModle;
import com.talvetro.model.RefreshToken;
import com.talvetro.model.RewardConfigModel;
import com.talvetro.model.SearchModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.model.SplashModel;
import com.talvetro.model.TopicModel;
import com.talvetro.model.UnityModelJxb;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.model.UserCollectModel;
import com.talvetro.model.UserDetailInfoModel;
import com.talvetro.model.UserHistoryModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取启动页
     */
    @POST("common/splash-screen")
    Observable<ApiResponse<SplashModel>> getSplashScreen();

    /**
     * 获取配置
     * 参数：  渠道号、类型
     */
    @FormUrlEncoded
    @POST("common/get-config")
    Observable<ApiResponse<ConfigModel>> getAppConfig(@Field("channel") String channel, @Field("type") String type);

    /**
     * 获取版本信息
     * 参数：  渠道号
     */
    @FormUrlEncoded
    @POST("common/get-version")
    Observable<ApiResponse<AppUpdateInfoModel>> getAppVersion(@Field("channel") String channel);

    /**
     * 校验 token
     * 参数：  accessToken
     */
    @FormUrlEncoded
    @POST("oauth/verify-token")
    Observable<ApiResponse<RefreshToken>> verifyToken(@Field("access_token") String accessToken);

    /**
     * 通过 openid 登录
     * 参数：  userid、sessionid、openid、登录类型、from_pf
     */
    @FormUrlEncoded
    @POST("oauth/login-by-openid")
    Observable<ApiResponse<AvgLoginRetrunInfoModel>> loginByOpenId(@Field("userid") String userId, @Field("sessionid") String sessionId, @Field("openid") String openId, @Field("login_type") String loginType, @Field("from_pf") String fromPf);

    /**
     * 首页
     * 参数：  页码、每一页数量、orderTime、weight、handle、游戏ID、all、notAdv
     */
    @FormUrlEncoded
    @POST("home/index")
    Observable<ApiResponse<List<HomeIndexModel>>> getHomeIndex(@Field("page") String page, @Field("pageSize") String pageSize, @Field("orderTime") String orderTime, @Field("weight") String weight, @Field("handle") String handle, @Field("gameId") String gameId, @Field("all") String all, @Field("notAdv") String notAdv);

    /**
     * 搜索
     * 参数：  搜索的内容、页码、每一页数量
     */
    @FormUrlEncoded
    @POST("home/search")
    Observable<ApiResponse<List<SearchModel>>> searchHome(@Field("search") String search, @Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * 热门搜索
     * 参数：  页码、每一页数量
     */
    @FormUrlEncoded
    @POST("home/hot-search")
    Observable<ApiResponse<List<HotSearchModel>>> getHotSearch(@Field("page") String search, @Field("pageSize") String pageSize);

    /**
     * 签到列表
     */
    @POST("user/sign-list")
    Observable<ApiResponse<DailySignConfigModel>> getSignList();

    /**
     * 签到
     * 参数：  id
     */
    @FormUrlEncoded
    @POST("user/sign")
    Observable<ApiResponse<DailySignResultModel>> signIn(@Field("id") String id);

    /**
     * 游戏详情
     * 参数：  游戏id、all
     */
    @FormUrlEncoded
    @POST("game/detail")
    Observable<ApiResponse<GameDetailModel>> getGameDetail(@Field("gameId") String gameId, @Field("all") String all);

    /**
     * 评论列表
     * 参数：  游戏id、排序类型、页数
     */
    @FormUrlEncoded
    @POST("game/comment-list")
    Observable<ApiResponse<List<CommentListModel>>> getGameCommentList(@Field("gameId") String gameId, @Field("type") String type, @Field("page") String page);

    /**
     * 参数：  游戏id、类型、数量、mark
     */
    @FormUrlEncoded
    @POST("game/dedult")
    Observable<ApiResponse<UnityModelJxb>> getGameDedult(@Field("gameId") String gameId, @Field("type") String type, @Field("number") String number, @Field("mark") String mark);

    /**
     * 评论回复
     * 参数：  话题ID、游戏id、评论内容、话题的用户ID、评论ID、回复评论的用户ID
     */
    @FormUrlEncoded
    @POST("game/comment-topic")
    Observable<ApiResponse<List<String>>> commentGameTopic(@Field("topicId") String topicId, @Field("gameId") String gameId, @Field("content") String content, @Field("replyToTopicUserId") String replyToTopicUserId, @Field("commentId") String commentId, @Field("replyToCommentUserId") String replyToCommentUserId);

    /**
     * 点赞话题
     * 参数：  话题ID、游戏id、类型
     */
    @FormUrlEncoded
    @POST("game/praise-topic")
    Observable<ApiResponse<List<String>>> praiseGameTopic(@Field("topicId") String topicId, @Field("gameId") String gameId, @Field("type") String type);

    /**
     * 举报评论
     * 参数：  举报的用户id、游戏id、话题ID、评论ID、举报的内容
     */
    @FormUrlEncoded
    @POST("game/report-comment")
    Observable<ApiResponse<List<String>>> reportGameComment(@Field("reportUserId") String reportUserId, @Field("gameId") String gameId, @Field("topicId") String topicId, @Field("commentId") String commentId, @Field("reasonContent") String reasonContent);


    /**
     * 游戏点赞
     * 参数：  游戏ID、类型
     */
    @FormUrlEncoded
    @POST("game/game-praise")
    Observable<ApiResponse<List<String>>> praiseGame(@Field("gameId") String gameId, @Field("type") String type);

    /**
     * 收藏游戏
     * 参数：  游戏ID、类型
     */
    @FormUrlEncoded
    @POST("game/game-collect")
    Observable<ApiResponse<List<String>>> collectGame(@Field("gameId") String gameId, @Field("type") String type);

    /**
     * 打赏
     * 参数：  游戏ID、VCDIA、打赏配置ID
     */
    @FormUrlEncoded
    @POST("game/reward")
    Observable<ApiResponse<List<String>>> rewardGame(@Field("gameId") String gameId, @Field("VCDIA") String vcdia, @Field("reward_id") String rewardId);

    /**
     * 打赏配置
     */
    @POST("game/reward-config")
    Observable<ApiResponse<List<RewardConfigModel>>> getRewardConfig();

    /**
     * 举报
     */
    @POST("user/report-tips")
    Observable<ApiResponse<MsgReportModel>> reportUserTips(@Body MsgReportModel content);

    /**
     * 分享
     * 参数：  游戏id、章节、渠道
     */
    @FormUrlEncoded
    @POST("share/game")
    Observable<ApiResponse<ShareGameModel>> shareGame(@Field("gameId") String gameId, @Field("chapterId") String chapterId, @Field("channel") String channel);

    /**
     * 通过游戏id 获取分享配置
     */
    @FormUrlEncoded
    @POST("share/get-share-info")
    Observable<ApiResponse<ShareInfoModel>> getShareInfo(@Field("gameId") String gameId);

    /**
     * 兑换列表
     */
    @POST("pay/exchange-config")
    Observable<ApiResponse<List<ExchangeConfigModel>>> getExchangeConfig();

    /**
     * 商品列表
     */
    @POST("pay/gift")
    Observable<ApiResponse<List<CommodityItemModel>>> getGiftList();


    /**
     * 兑换物品
     */
    @FormUrlEncoded
    @POST("pay/exchange")
    Observable<ApiResponse<ExchangeModel>> exchangeProduct(@Field("id") String id);

    /**
     * 创建订单
     * 参数：  商品id
     */
    @FormUrlEncoded
    @POST("pay/add-order")
    Observable<ApiResponse<PayOrderModel>> addOrder(@Field("productId") String productId);

    /**
     * 获取存档
     * 参数：  bookId
     */
    @FormUrlEncoded
    @POST("book/get-data")
    Observable<ApiResponse<String>> getBookData(@Field("bookId") String bookId);

    /**
     * 保存存档
     * 参数：  bookId、file 存档内容、fileInfo 文件信息
     */
    @FormUrlEncoded
    @POST("book/save-data")
    Observable<ApiResponse<String>> saveBookData(@Field("bookId") String bookId, @Field("file") String file, @Field("fileInfo") String fileInfo);

    /**
     * 阅读列表
     */
    @FormUrlEncoded
    @POST("user/history")
    Observable<ApiResponse<List<ProfileUserHistoryModel>>> getUserHistoryPage(@Field("page") int page);

    /**
     * 收藏列表
     * 参数：  页数
     */
    @FormUrlEncoded
    @POST("user/collect")
    Observable<ApiResponse<List<GameCollectionModel>>> getUserCollectList(@Field("page") int page);

    /**
     * 获取钱包
     */
    @POST("user/get-wallet")
    Observable<ApiResponse<UserAssetInfoModel>> getWallet();

    /**
     * 个人信息修改
     */
    @POST("user/info-edit")
    Observable<ApiResponse<List<ProfileEditUserInfoModel>>> editUserInfo(@Body UserDetailInfoModel userInfo);

    /**
     * 当前用户信息
     */
    @POST("user/info")
    Observable<ApiResponse<ProfileUserInfoModel>> getCurrentUserInfo();

    /**
     * 用户信息
     * 参数：  用户id
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<ApiResponse<ProfileUserInfoModel>> getUserInfo(@Field("userId") String userId);

    /**
     * 阅读列表
     * 参数：  页数、用户id
     */
    @FormUrlEncoded
    @POST("user/history")
    Observable<ApiResponse<List<ProfileUserHistoryModel>>> getUserHistory(@Field("page") int page, @Field("userId") String userId);

    /**
     * 收藏列表
     * 参数：  页数、用户id
     */
    @FormUrlEncoded
    @POST("user/collect")
    Observable<ApiResponse<List<GameCollectionModel>>> getUserCollect(@Field("page") int page, @Field("userId") String userId);

    /**
     * 阅读列表
     */
    @FormUrlEncoded
    @POST("user/history")
    Observable<ApiResponse<List<UserHistoryModel>>> getUserHistoryList(@Field("page") String page, @Field("userId") String userId);

    /**
     * 收藏列表
     * 参数：  页数、用户id
     */
    @FormUrlEncoded
    @POST("user/collect")
    Observable<ApiResponse<List<UserCollectModel>>> getUserCollectPage(@Field("page") String page, @Field("userId") String userId);

    /**
     * 获取章节
     * 参数：  游戏id
     */
    @FormUrlEncoded
    @POST("game/chapters")
    Observable<ApiResponse<List<GameChaptersModel>>> getGameChapters(@Field("gameId") String gameId);

    /**
     * 话题详情
     * 参数：  游戏id、话题id
     */
    @FormUrlEncoded
    @POST("game/topic-detail")
    Observable<ApiResponse<TopicModel>> getTopicDetail(@Field("gameId") String gameId, @Field("topicId") String topicId);

    /**
     * 关注、取关
     * 参数：  关注用户ID、类型
     */
    @FormUrlEncoded
    @POST("friend/follow")
    Observable<ApiResponse<List<String>>> followUser(@Field("followUserId") String followUserId, @Field("type") String type);

    /**
     * 提交评论
     * 参数：  游戏id、评论内容
     */
    @FormUrlEncoded
    @POST("game/comment-game")
    Observable<ApiResponse<List<String>>> commentGame(@Field("gameId") String gameId, @Field("content") String content);

    /**
     * 评论详情
     * 参数：  游戏id、话题id、页数
     */
    @FormUrlEncoded
    @POST("game/comment-detail")
    Observable<ApiResponse<List<CommentDetailModel>>> getGameCommentDetail(@Field("gameId") String gameId, @Field("topicId") String topicId, @Field("page") String page);

    /**
     * 获取 COS 参数
     */
    @POST("cos/get-param")
    Observable<ApiResponse<CosInfoModel>> getCosParam();

    /**
     * 好友列表
     * 参数：  页码
     */
    @FormUrlEncoded
    @POST("friend/friend-list")
    Observable<ApiResponse<List<FriendModel>>> getFriendList(@Field("page") int page);


    /**
     * 粉丝列表
     * 参数：  页码
     */
    @FormUrlEncoded
    @POST("friend/fans-list")
    Observable<ApiResponse<FansModel[]>> getFansList(@Field("page") int page);

    /**
     * 关注列表
     * 参数：  页码
     */
    @FormUrlEncoded
    @POST("friend/following-list")
    Observable<ApiResponse<FollowsModel[]>> getFollowingList(@Field("page") int page);

    /**
     * 获得回复消息
     * 参数：  页码
     */
    @FormUrlEncoded
    @POST("msg/reply")
    Observable<ApiResponse<NewsMessageModel[]>> getReplyMessages(@Field("page") int page);


    /**
     * 获得系统消息列表
     * 参数：  页码
     */
    @FormUrlEncoded
    @POST("msg/system")
    Observable<ApiResponse<List<NewsSysModel>>> getSystemMessages(@Field("page") int page);


    /**
     * 获得系统消息列表
     * 参数：  页码
     */
    @FormUrlEncoded
    @POST("msg/system")
    Observable<ApiResponse<NewsSysListModel>> getSystemMessagePage(@Field("page") int page);

    /**
     * 角色点赞
     * 参数：  角色id、类型
     */
    @FormUrlEncoded
    @POST("game/role-praise")
    Observable<ApiResponse<List<String>>> praiseRole(@Field("roleId") String roleId, @Field("type") String type);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("customer/question")
    Observable<ApiResponse<FeedbackModel>> submitFeedback(@Field("description") String content, @Field("image") String image, @Field("imagetel") String imagetel);

    /**
     * 反馈详情
     */
    @FormUrlEncoded
    @POST("customer/question-detail")
    Observable<ApiResponse<FeedbackDetailModel>> getFeedbackDetail(@Field("bug_id") String bugId);

    /**
     * 反馈列表
     */
    @FormUrlEncoded
    @POST("customer/question-list")
    Observable<ApiResponse<List<MyFeedbackModel>>> getFeedbackList(@Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * 金句列表
     */
    @POST("golden-sentences/list")
    Observable<ApiResponse<List<HomeQuoteListModel>>> getQuoteList();


    /**
     * 金句评论列表
     * 参数：  名句id、类型、页码
     */
    @FormUrlEncoded
    @POST("golden-sentences/comment-list")
    Observable<ApiResponse<List<QuoteCommentsModle>>> getQuoteCommentList(@Field("gsId") String gsId, @Field("type") String type, @Field("page") String page);

    /**
     * 金句话题评论
     * 参数：  话题ID、名句id、评论内容、话题的用户ID、评论ID、回复评论的用户ID
     */
    @FormUrlEncoded
    @POST("golden-sentences/comment-topic")
    Observable<ApiResponse<List<String>>> commentQuoteTopic(@Field("topicId") String topicId, @Field("gsId") String gsId, @Field("content") String content, @Field("replyToTopicUserId") String replyToTopicUserId, @Field("commentId") String commentId, @Field("replyToCommentUserId") String replyToCommentUserId);

    /**
     * 金句评论
     * 参数：  名句id、评论内容
     */
    @FormUrlEncoded
    @POST("golden-sentences/comment-gs")
    Observable<ApiResponse<List<String>>> commentQuote(@Field("gsId") String gsId, @Field("content") String content);

    /**
     * 金句收藏
     * 参数：  名句id、类型
     */
    @FormUrlEncoded
    @POST("golden-sentences/collect-gs")
    Observable<ApiResponse<List<String>>> collectQuote(@Field("gsId") String gsId, @Field("type") String type);

    /**
     * 金句点赞
     * 参数：  名句id、类型
     */
    @FormUrlEncoded
    @POST("golden-sentences/praise-gs")
    Observable<ApiResponse<List<String>>> praiseQuote(@Field("gsId") String gsId, @Field("type") String type);


    /**
     * 金句点赞话题
     * 参数：  名句id、话题id、类型
     */
    @FormUrlEncoded
    @POST("golden-sentences/praise-topic")
    Observable<ApiResponse<List<String>>> praiseQuoteTopic(@Field("gsId") String gsId, @Field("topicId") String gsId1, @Field("type") String type);

    /**
     * 金句评论举报
     * 参数：  举报用户id、句子id、话题id、评论id、举报内容
     */
    @FormUrlEncoded
    @POST("golden-sentences/report-comment")
    Observable<ApiResponse<List<String>>> reportQuoteComment(@Field("reportUserId") String reportUserId, @Field("gsId") String gsId, @Field("topicId") String topicId, @Field("commentId") String commentId, @Field("reasonContent") String reasonContent);

    /**
     * 金句话题详情
     * 参数：  句子id、话题id、页码
     */
    @FormUrlEncoded
    @POST("golden-sentences/comment-detail")
    Observable<ApiResponse<List<QuoteCommentDetailModel>>> getQuoteCommentDetail(@Field("gsId") String gsId, @Field("topicId") String gsId1, @Field("page") String type);

    /**
     * 金句收藏列表
     * 参数：  页码、每一页数量
     */
    @FormUrlEncoded
    @POST("golden-sentences/get-collect-list")
    Observable<ApiResponse<List<QuoteCollectionModel>>> getQuoteCollectList(@Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * 金句收藏数量
     */
    @POST("golden-sentences/get-collect-count")
    Observable<ApiResponse<QuoteCollectionCount>> getQuoteCollectCount();

    /**
     * 自定义的 url 请求 GET
     */
    @GET
    Call<ResponseBody> fetchByUrl(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 自定义的 url 请求 POST
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<ResponseBody> postByUrl(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, String> params);
}
