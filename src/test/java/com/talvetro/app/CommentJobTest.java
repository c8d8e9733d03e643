package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetro.model.CommentDetailModel;
import com.talvetro.model.CommentListModel;
import com.talvetro.presenter.CommentDetailPresenter;
import com.talvetro.presenter.CommentListPresenter;
import com.talvetro.view.CommentDetailView;
import com.talvetro.view.CommentListView;

import org.junit.Test;

import java.util.List;

/** A8: a comment posted on a game shows in its list; a reply and a praise reach it. */
public class CommentJobTest extends AppServerTest {

    @Test
    public void postedCommentIsListedRepliedAndPraised() throws Exception {
        login("seed-openid-1001");
        Recorded<CommentListView> list = new Recorded<>(CommentListView.class, app);
        CommentListPresenter presenter = new CommentListPresenter();
        presenter.attachView(list.view);

        presenter.loadCommentGame("1", "雾里那盏灯太好看了");
        await(() -> list.called("commentTopic"));
        presenter.loadCommentList("1", "2", "1");
        await(() -> list.called("showMoreData"));
        CommentListModel mine = list.<List<CommentListModel>>last("showMoreData").get(0);
        assertEquals("雾里那盏灯太好看了", mine.commentContent);
        assertEquals("林夕", mine.nickName);
        assertFalse(mine.praiseStatus);

        // the praise answer goes to the view's praiseTopic, the follow answer to friendFollow
        list.clear();
        presenter.praiseComment(String.valueOf(mine.topicId), "1", "1");
        await(() -> list.called("praiseTopic"));
        presenter.friendFollow("1002", "1");
        await(() -> list.called("friendFollow"));

        Recorded<CommentDetailView> detail = new Recorded<>(CommentDetailView.class, app);
        CommentDetailPresenter details = new CommentDetailPresenter();
        details.attachView(detail.view);
        details.commentTopic(String.valueOf(mine.topicId), "1", "谢谢", mine.userId, "", "");
        await(() -> detail.called("commentTopic"));
        details.loadCommentDetail("1", String.valueOf(mine.topicId), "1");
        await(() -> detail.called("showAllData"));
        List<CommentDetailModel> replies = detail.last("showAllData");
        assertEquals("谢谢", replies.get(0).commentContent);

        list.clear();
        presenter.loadCommentList("1", "2", "1");
        await(() -> list.called("showMoreData"));
        CommentListModel after = list.<List<CommentListModel>>last("showMoreData").get(0);
        assertTrue(after.praiseStatus);
        assertEquals(1, after.praise);
        assertEquals(1, after.commentCount);
    }
}
