/*
 * Writes a feedback text, adds a picture through the album pick, submits, and follows the result
 * into the feedback list and then its detail. The pick is answered by writing fixed bytes to a
 * cache file and returning that file's URI as the result of the intent the add tile started; the
 * picture list then grows to two items. After submission, the list row for the text shows a
 * pending status and a non-empty time. The detail shows the same text and exactly one picture.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talvetro.activity.FeedbackActivity;
import com.talvetro.activity.FeedbackDetailActivity;
import com.talvetro.activity.MyFeedbackActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** Feedback with a picture from the album is sent, then found in my feedback and opened. */
public class FeedbackTest extends ProfileScreensTest {

    /**
     * Decoded once, when the class loads; these bytes become the content of the picked file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void feedbackWithAPictureIsSentAndListed() throws Exception {
        personCenter("seed-openid-1001");
        FeedbackActivity feedback = fromPersonCenter(R.id.view_customservice, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.content_et)).setText("第二章进不去");

        // the add button picks a picture from the album
        RecyclerView pictures = feedback.findViewById(R.id.rv);
        // The last child of the picture list is the add tile. Its tap starts the album pick, which
        // Robolectric records rather than opening.
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(PNG);
        }
        // receiveResult hands the result back to the feedback screen under the recorded intent's
        // request, the way the album would.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await("the picture", () -> pictures.getAdapter().getItemCount() == 2);

        feedback.findViewById(R.id.submit_tv).performClick();
        MyFeedbackActivity mine = next(MyFeedbackActivity.class);
        View sent = row(mine.findViewById(R.id.rv), "第二章进不去");
        // a new feedback waits for its reply, with its time
        assertEquals("待回复", text(sent, R.id.status_tv));
        assertFalse(text(sent, R.id.time_tv).isEmpty());
        sent.performClick();

        FeedbackDetailActivity detail = next(FeedbackDetailActivity.class);
        await("the feedback", () -> "第二章进不去".equals(text(detail, R.id.content_tv)));
        RecyclerView shown = detail.findViewById(R.id.rv);
        await("its picture", () -> shown.getAdapter().getItemCount() == 1);
    }
}
