package com.talvetro.games;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetro.activity.CommentDetailsActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;


/** A comment posted on the game's comment tab shows in its list (one that cannot be posted is told); in its details a reply, a praise and a report. */
public class GameCommentScreenTest extends GameStartTest {

    @Test
    public void postedCommentIsListedRepliedToAndReported() throws Exception {
        GameActivity game = openGame(false);
        ((TabLayout) game.findViewById(R.id.tabs)).getTabAt(1).select();
        EditText input = game.findViewById(R.id.et_comment);
        input.setText("雾里那盏灯太好看了");
        // a comment that cannot be posted is told, and stays in the box
        server.route("/app/game/comment-game", request -> {
            request.status = 503;
            return "";
        });
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await("the failure told", () -> game.getString(R.string.network_anomaly).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("雾里那盏灯太好看了", input.getText().toString());
        server.route("/app/game/comment-game", null);
        // a send within a second of the last tap is taken for a double tap
        Thread.sleep(1000);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView all = game.findViewById(R.id.all_list);
        await("the new comment", () -> all.getChildCount() > 0
                && "雾里那盏灯太好看了".equals(text((TextView) all.getChildAt(0).findViewById(R.id.tv_comment))));
        assertEquals("", input.getText().toString());

        all.getChildAt(0).performClick();
        CommentDetailsActivity details = next(CommentDetailsActivity.class);
        assertEquals("雾里那盏灯太好看了", text(details, R.id.tv_main_comment));
        EditText reply = details.findViewById(R.id.et_comment);
        reply.setText("谢谢");
        // a send within a second of the last tap is taken for a double tap
        Thread.sleep(1000);
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView replies = details.findViewById(R.id.all_list);
        await("the reply", () -> replies.getChildCount() > 0
                && "谢谢".equals(text((TextView) replies.getChildAt(0).findViewById(R.id.tv_comment))));

        TextView praise = details.findViewById(R.id.tv_main_like);
        assertEquals("0", text(praise));
        praise.performClick();
        await("the praise", () -> "1".equals(text(praise)));

        details.findViewById(R.id.layout_main_comment).performClick();
        PopupWindow actions = shadowOf(app).getLatestPopupWindow();
        actions.getContentView().findViewById(R.id.tv_report).performClick();
        Dialog reasons = dialogWith(R.id.list_content);
        RecyclerView list = reasons.findViewById(R.id.list_content);
        await("the reasons", () -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        await("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
