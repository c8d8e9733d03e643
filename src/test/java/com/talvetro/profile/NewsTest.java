package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvetro.activity.CommentDetailsActivity;
import com.talvetro.activity.NewsActivity;
import com.talvetro.avg_android.R;
import com.talvetro.fragment.NewsCommentFragment;
import com.talvetro.fragment.NewsSysFragment;
import com.talvetro.model.CommentListModel;

import org.junit.Test;

/** A reply in my messages opens that comment's details; the system messages are listed, an answer without them as empty. */
public class NewsTest extends ProfileScreensTest {

    @Test
    public void replyMessageOpensTheCommentDetails() throws Exception {
        personCenter("seed-openid-1002");
        // an unread reply shows the messages' red dot
        await("the red dot", () -> home.findViewById(R.id.red_msg_iv).getVisibility() == View.VISIBLE);
        // the system messages' first answer carries no list
        server.route("/app/msg/system", request -> "{\"code\":0,\"msg\":\"\",\"data\":{\"date\":0,\"offset\":1}}");
        NewsActivity news = fromPersonCenter(R.id.view_news, NewsActivity.class);
        row(page(news, NewsCommentFragment.class).getView().findViewById(R.id.rv), "同感！").performClick();

        Intent details = nextIntent(CommentDetailsActivity.class);
        CommentListModel comment = details.getParcelableExtra("comment");
        assertEquals("开头那封信写得真好，一下就进去了。", comment.commentContent);
        assertEquals("1", details.getStringExtra("gameId"));
        // the reply opened is reported read
        await("the read report", () -> {
            try {
                return api("seed-openid-1002", "user/info").contains("\"myMsgTips\":\"false\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        ((ViewPager) news.findViewById(R.id.vp)).setCurrentItem(1);
        View system = page(news, NewsSysFragment.class).getView();
        await("the empty system messages", () -> system.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // without that route the app's own answers again; a tap on the empty text loads the list
        server.route("/app/msg/system", null);
        system.findViewById(R.id.empty_text).performClick();
        row(system.findViewById(R.id.rv), "欢迎来到故事的世界。");
    }

    private static Fragment page(NewsActivity news, Class<? extends Fragment> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        await(type.getSimpleName(), () -> {
            for (Fragment f : news.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
