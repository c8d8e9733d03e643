package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import com.talvetro.activity.FansActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.avg_android.R;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** A11: another user's profile, reached from the fans list, with their likes, and a follow. */
public class ProfileTest extends ProfileScreensTest {

    @Test
    public void anotherUsersProfileShowsTheirLikesAndFollows() throws Exception {
        api("seed-openid-1003", "game/game-collect", "gameId", "2", "type", "0");
        personCenter("seed-openid-1001");
        FansActivity fans = fromPersonCenter(R.id.view_fans, FansActivity.class);
        row(fans.findViewById(R.id.rv), "阿北").performClick();

        ProfileActivity profile = next(ProfileActivity.class);
        await("the profile", () -> "阿北".contentEquals(((TextView) profile.findViewById(R.id.nick_name_tv)).getText()));
        assertEquals("1", text(profile, R.id.subscribe_num_tv));

        // the likes tab shows the games that user collected
        profile.findViewById(R.id.likes_tv).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.divider_likes).getVisibility());
        View likes = profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint()).findFirst().get().getView();
        row(likes.findViewById(R.id.rv), "星海旅人");

        profile.findViewById(R.id.status_tv).performClick();
        await("the follow", () -> {
            try {
                return api("seed-openid-1001", "user/info", "userId", "1003").contains("\"followStatus\":true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        await("the followed state", () -> profile.mStatus == ProfileActivity.SUBCRIBE);
    }
}
