package com.talvetro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvetro.activity.GameActivity;
import com.talvetro.activity.LookIntoRolesActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.AudioPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The game's previews open in the gallery and a main role is praised; its card opens the roles
 * screen, where a role's voice plays and the role is shared.
 */
public class RolesScreenTest extends GameStartTest {

    @Test
    public void previewAndRolePraiseThenRoleVoicePlaysAndTheShareSheetOpens() throws Exception {
        GameActivity game = openGame(false);
        RecyclerView previews = game.findViewById(R.id.pre_list);
        await("the previews", () -> previews.getChildCount() > 0);
        previews.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.photo_gallery_view).getVisibility());

        RecyclerView roles = game.findViewById(R.id.role_list);
        TextView praise = roles.getChildAt(0).findViewById(R.id.tv_role_count);
        assertEquals("12", text(praise));
        // taps less than a second apart count as one
        Thread.sleep(1000);
        praise.performClick();
        await("the role's praise", () -> "13".equals(text((TextView) roles.getChildAt(0).findViewById(R.id.tv_role_count))));
        Thread.sleep(1000);
        roles.getChildAt(0).performClick();
        LookIntoRolesActivity screen = next(LookIntoRolesActivity.class);
        RecyclerView cards = screen.findViewById(R.id.roles_list);
        await("the role cards", () -> cards.getChildCount() > 1);
        assertEquals("1/2", text(screen, R.id.tv_page));
        View first = cards.getChildAt(1);
        assertEquals("沈渡", text(first.findViewById(R.id.tv_role)));

        // the device plays what the server sends: a second of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/app/files/role-11.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        first.findViewById(R.id.img_button_play).performClick();
        await("the role's voice", () -> AudioPlayer.getInstance().isPlaying());

        first.findViewById(R.id.img_button_share).performClick();
        assertTrue(dialogWith(R.id.share_qq).isShowing());
    }
}
