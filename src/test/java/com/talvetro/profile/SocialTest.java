package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetro.activity.FansActivity;
import com.talvetro.activity.FriendsActivity;
import com.talvetro.activity.ImActivity;
import com.talvetro.activity.SubcribeActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.FansModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** A fan followed back becomes a friend and the fans list shows it; a friend's chat sends a text; a one-way follow in the following list. */
public class SocialTest extends ProfileScreensTest {

    @Test
    public void fanFollowedBackBecomesAFriendToChatWith() throws Exception {
        personCenter("seed-openid-1001");
        FansActivity fans = fromPersonCenter(R.id.view_fans, FansActivity.class);
        XRecyclerView list = fans.findViewById(R.id.rv);
        View follow = row(list, "阿北").findViewById(R.id.status_tv);
        int rows = list.getAdapter().getItemCount();
        // a scroll to the end asks for the next page, which is empty
        loadMore(list);
        follow.performClick();
        // the list is loaded again from its first page after the follow and shows 阿北 as followed back
        await("the fans list after the follow", () -> followedBack(fans, "阿北"));
        assertEquals(rows, list.getAdapter().getItemCount());

        fans.finish();
        closeFinished();
        FriendsActivity friends = fromPersonCenter(R.id.view_friends, FriendsActivity.class);
        row(friends.findViewById(R.id.rv), "苏苏");
        row(friends.findViewById(R.id.rv), "阿北").performClick();

        ImActivity chat = next(ImActivity.class);
        assertEquals("阿北", text(chat, R.id.title_tv));
        ((EditText) chat.findViewById(R.id.input_et)).setText("周末一起读新书？");
        chat.findViewById(R.id.send_tv).performClick();
        LinearLayout messages = chat.findViewById(R.id.messages_ll);
        assertEquals(1, messages.getChildCount());
        assertEquals("周末一起读新书？", ((TextView) messages.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutFansTheEmptyViewShows() throws Exception {
        personCenter("seed-openid-1003");
        FansActivity fans = fromPersonCenter(R.id.view_fans, FansActivity.class);
        await("the empty view", () -> fans.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fans.findViewById(R.id.rv).getVisibility());

        // 林夕, followed without following back, is not a mutual follow
        fans.finish();
        closeFinished();
        // the first load fails and shows the error; a tap on its text loads the list
        server.route("/app/friend/following-list", request -> {
            request.status = 503;
            return "";
        });
        SubcribeActivity following = fromPersonCenter(R.id.view_following, SubcribeActivity.class);
        await("the error view", () -> following.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // without the failing route the app's own answers again
        server.route("/app/friend/following-list", null);
        following.findViewById(R.id.empty_text).performClick();
        assertEquals("已关注", text(row(following.findViewById(R.id.rv), "林夕"), R.id.status_tv));
        assertEquals(View.GONE, following.findViewById(R.id.empty_view).getVisibility());
    }

    /** What a scroll to the list's end does: asks for the next page; waits for its answer. */
    private static void loadMore(XRecyclerView list) throws Exception {
        Method atEnd = XRecyclerView.class.getDeclaredMethod("loadMoreIfAtEnd");
        atEnd.setAccessible(true);
        atEnd.invoke(list);
        Field loading = XRecyclerView.class.getDeclaredField("loadingMore");
        loading.setAccessible(true);
        assertTrue(loading.getBoolean(list));
        await("the next page", () -> {
            try {
                return !loading.getBoolean(list);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static boolean followedBack(FansActivity screen, String name) {
        try {
            Field adapterField = FansActivity.class.getDeclaredField("adapter");
            adapterField.setAccessible(true);
            Object adapter = adapterField.get(screen);
            Field fansField = adapter.getClass().getDeclaredField("fans");
            fansField.setAccessible(true);
            for (FansModel fan : (List<FansModel>) fansField.get(adapter)) {
                if (name.equals(fan.getNickName())) {
                    return fan.getStatus() == 1;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
