package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.activity.QuoteCommentDetailActivity;
import com.talvetro.activity.QuoteCommentsActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From a quote card in home's quotes tab, its comments: a comment posted is listed; in another
 * reader's comment a reply, a praise, a report and a follow of its author.
 */
public class QuoteCommentsTest extends ProfileScreensTest {

    @Test
    public void commentPostedOnAQuoteAndAnotherOneRepliedPraisedReportedAndItsAuthorFollowed() throws Exception {
        signIn("seed-openid-1003");
        firstQuoteCard().performClick();
        QuoteCommentsActivity comments = next(QuoteCommentsActivity.class);
        RecyclerView list = comments.findViewById(R.id.rv);
        row(list, "这句话送给自己。");
        ((EditText) comments.findViewById(R.id.et_comment)).setText("抄在本子第一页");
        comments.findViewById(R.id.send_tv).performClick();
        row(list, "抄在本子第一页");
        assertEquals("", text(comments, R.id.et_comment));
        // a comment the server does not take ends the loading with a notice
        server.route("/app/golden-sentences/comment-gs", request -> {
            request.status = 503;
            return "";
        });
        ((EditText) comments.findViewById(R.id.et_comment)).setText("没发出去");
        comments.findViewById(R.id.send_tv).performClick();
        awaitLoaded(comments);
        await("the notice", () -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server.route("/app/golden-sentences/comment-gs", null);

        row(list, "这句话送给自己。").performClick();
        QuoteCommentDetailActivity detail = next(QuoteCommentDetailActivity.class);
        assertEquals("苏苏", text(detail, R.id.tv_main_name));
        RecyclerView replies = detail.findViewById(R.id.all_list);
        row(replies, "也送给我");
        EditText reply = detail.findViewById(R.id.et_comment);
        reply.setText("同感");
        // a send within a second of the last tap is taken for a double tap
        Thread.sleep(1000);
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // the reply comes last, under the fold of the screen
        await("the replies again", () -> replies.getAdapter().getItemCount() == 2);
        replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
        row(replies, "同感");

        TextView praise = detail.findViewById(R.id.tv_main_like);
        assertEquals("2", praise.getText().toString());
        praise.performClick();
        await("the praise", () -> "3".contentEquals(praise.getText()));

        detail.findViewById(R.id.layout_main_comment).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView reasonList = reasons.findViewById(R.id.list_content);
        await("the reasons", () -> reasonList.getChildCount() > 1);
        reasonList.getChildAt(1).performClick();
        await("the report", () -> !reasons.isShowing());

        View follow = detail.findViewById(R.id.bt_main_attention);
        follow.performClick();
        await("the follow", () -> follow.getVisibility() == View.GONE);
        assertTrue(api("seed-openid-1003", "friend/following-list", "page", "1").contains("苏苏"));
    }
}
