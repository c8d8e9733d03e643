package com.talvetro.app;

import static org.junit.Assert.assertEquals;

import com.talvetro.model.FansModel;
import com.talvetro.model.FollowsModel;
import com.talvetro.model.FriendModel;
import com.talvetro.model.MsgReportModel;
import com.talvetro.model.NewsMessageModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.utils.AvgMsgReportUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.presenter.CommentDetailPresenter;
import com.talvetro.presenter.FansPresenter;
import com.talvetro.presenter.FollowsPresenter;
import com.talvetro.presenter.NewsMessagePresenter;
import com.talvetro.view.CommentDetailView;
import com.talvetro.view.FansView;
import com.talvetro.view.FollowsView;
import com.talvetro.view.NewsMessageView;

import org.junit.Test;

import java.util.List;

/** A13 and A14: a follow makes a fan and a friend; a reply reaches the replied user's messages. */
public class SocialJobTest extends AppServerTest {

    @Test
    public void followAndReplyReachTheOtherUser() throws Exception {
        login("seed-openid-1003");
        Calls<Object> follow = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.FriendFollowModel").params("1002", "1").execute(follow);
        await(follow::done);
        Recorded<CommentDetailView> detail = new Recorded<>(CommentDetailView.class, app);
        CommentDetailPresenter comments = new CommentDetailPresenter();
        comments.attachView(detail.view);
        comments.commentTopic("3", "2", "一起等更新", "1001", "", "");
        await(() -> detail.called("commentTopic"));

        login("seed-openid-1002");
        Recorded<FansView> fans = new Recorded<>(FansView.class, app);
        FansPresenter fansPresenter = new FansPresenter();
        fansPresenter.attachView(fans.view);
        fansPresenter.loadFans("1");
        Recorded<FollowsView> follows = new Recorded<>(FollowsView.class, app);
        FollowsPresenter followsPresenter = new FollowsPresenter();
        followsPresenter.attachView(follows.view);
        followsPresenter.loadFollows("1");
        await(() -> fans.called("showData") && follows.called("showData"));
        List<FansModel> fanList = fans.last("showData");
        assertEquals(2, fanList.size());
        assertEquals("1003", fanList.get(1).getUserId());
        assertEquals(0, fanList.get(1).getStatus());
        assertEquals("1001", follows.<List<FollowsModel>>last("showData").get(0).getUserId());

        Calls<List<FriendModel>> friends = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.FriendModel").params("1").execute(friends);
        await(friends::done);
        assertEquals(1001L, friends.success.get(0).getUserId());

        login("seed-openid-1001");
        Recorded<NewsMessageView> news = new Recorded<>(NewsMessageView.class, app);
        NewsMessagePresenter newsPresenter = new NewsMessagePresenter();
        newsPresenter.attachView(news.view);
        newsPresenter.loadNewsMessages("1");
        Calls<ProfileUserInfoModel> me = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.ProfileUserInfoModel").execute(me);
        await(() -> news.called("showData") && me.done());
        NewsMessageModel reply = news.<List<NewsMessageModel>>last("showData").get(0);
        assertEquals("一起等更新", reply.getContent());
        assertEquals("1003", reply.getSourceUserId());
        assertEquals("1", me.success.getMsgTips().getMyMsgTips());

        // opening the message reports it read, as the messages list does
        MsgReportModel read = new MsgReportModel();
        read.setType("userMsg");
        read.setReportId(reply.getReportId());
        AvgMsgReportUtil.report(read);
        await(() -> {
            Calls<ProfileUserInfoModel> again = new Calls<>();
            ModelFactory.createModel("com.talvetro.model.ProfileUserInfoModel").execute(again);
            await(again::done);
            return "0".equals(again.success.getMsgTips().getMyMsgTips());
        });
    }
}
