package com.talvetro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.JxbBean;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.service.DownloadService;
import com.talvetro.utils.ChapterLauncher;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.utils.cos.RangeDownloader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The first play of a chapter keeps the book and its package list; the chapter screen
 * has DownloadService fetch the main package from the stand-in (progress, unzip, the other chapter
 * files, the completion notice); the next play opens the unzipped book in Unity (StartJXB), and a
 * purchase Unity asks for (game/dedult) is paid from the wallet, and Unity's archive goes to the object
 * storage and comes back (without the storage's key Unity is sent back); another book replayed goes
 * to its chapters. A range whose host refuses ends its download.
 */
public class ChapterDownloadTest extends GameStartTest {

    @Test
    public void packageIsDownloadedAndUnzippedThenThePlayPaysInUnity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's side of the service: created once, bound and started as the app asks
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        DownloadService.DownloadBinder progress = (DownloadService.DownloadBinder) service.get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), progress);

        openGame(true).findViewById(R.id.bt_start_game).performClick();
        ChapterSelectActivity chapters = next(ChapterSelectActivity.class);
        RecyclerView list = chapters.findViewById(R.id.chapter_list);
        await("the chapters", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.play_tv).performClick();

        await("the download", () -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        JxbBean book = PreferenceHelper.getInstance().getObject(JxbBean.class);
        assertEquals("1", book.getBookId());
        assertEquals("101", book.getChapterId());
        assertTrue(book.getFilePath().endsWith("/app/files/chapters/1/main.zip"));
        service.startCommand(0, 1);
        File unzipped = new File(app.getCacheDir(), "avg_game/assetBundle/1/main/story.json");
        await("the unzipped package", () -> PreferenceHelper.getInstance().getBoolean("unzipSuccess", false));
        assertTrue(unzipped.exists());
        assertEquals(100, progress.getUnzipProgress());
        assertTrue(chapters.isComplete());
        await("the chapter files", () -> DownloadChapterUtils.getFirstIncomplete() == null);
        assertTrue(new File(app.getCacheDir(), "avg_game/assetBundle/1/chapters/103.bundle").exists());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notices).getAllNotifications().size());

        // played again, the book opens in Unity from the downloaded package
        int sent = UnityPlayer.sent().size();
        list.getChildAt(0).findViewById(R.id.play_tv).performClick();
        UnityActivity unity = next(UnityActivity.class);
        String[] jxb = UnityPlayer.sent().get(sent);
        assertEquals("StartJXB", jxb[1]);
        assertEquals("1", new JSONObject(jxb[2]).getString("bookId"));

        // Unity's purchase in play, paid in diamonds
        unity.httpRequest("game/dedult", "{\"title\":\"灯塔的钥匙\",\"keyPrice\":2,\"diaPrice\":20,\"chargingPoint\":7}", "OnPaid");
        Dialog pay = dialogWith(R.id.right_rl);
        pay.findViewById(R.id.right_rl).performClick();
        await("the purchase", () -> AvgUtil.getUserAssestDiamond() == 100 - 20);
        List<String[]> all = UnityPlayer.sent();
        String[] paid = all.get(all.size() - 1);
        assertEquals("AndroidPlatformWrapper", paid[0]);
        assertEquals("OnPaid", paid[1]);
        assertEquals(0, new JSONObject(paid[2]).getInt("code"));

        // Unity's archive: uploaded to the object storage and kept with the book, then fetched back
        File save = new File(app.getCacheDir(), "saves/slot1.sav");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), "第一章存档".getBytes(StandardCharsets.UTF_8));
        unity.UploadFiles("[\"" + save.getPath() + "\"]", "");
        String[] kept = new String[1];
        await("the archive kept", () -> {
            ModelFactory.createModel("com.talvetro.model.BookArchivesModle").params("1").execute(new RequestCallback2<String>() {
                public void onStart() { }
                public void onSuccess(String archive) { kept[0] = archive; }
                public void onError(String message) { }
                public void onFinish() { }
            });
            return kept[0] != null && kept[0].contains("slot1.sav");
        });
        File restored = new File(app.getCacheDir(), "restored");
        unity.DownloadFiles("{\"" + restored.getPath() + "\":[\"slot1.sav\"]}", "OnDownloaded");
        await("the archive fetched", () -> "OnDownloaded".equals(UnityPlayer.sent().get(UnityPlayer.sent().size() - 1)[1]));
        assertEquals("第一章存档", new String(Files.readAllBytes(new File(restored, "slot1.sav").toPath()), StandardCharsets.UTF_8));
        // an entry kept without the address of its stored file is passed over; the others still come
        boolean[] saved = new boolean[1];
        ModelFactory.createModel("com.talvetro.model.SaveBookArchivesModel").params("1", "gone.sav", "{\"url\":\"\"}").execute(new RequestCallback2<String>() {
            public void onStart() { }
            public void onSuccess(String answer) { saved[0] = true; }
            public void onError(String message) { }
            public void onFinish() { }
        });
        await("the entry kept", () -> saved[0]);
        File again = new File(app.getCacheDir(), "restored-again");
        unity.DownloadFiles("{\"" + again.getPath() + "\":[\"gone.sav\",\"slot1.sav\"]}", "OnDownloadedAgain");
        await("the archive fetched again", () -> "OnDownloadedAgain".equals(UnityPlayer.sent().get(UnityPlayer.sent().size() - 1)[1]));
        assertTrue(new File(again, "slot1.sav").exists());
        // without the storage's key, Unity is sent back rather than left waiting
        server.route("/app/cos/get-param", request -> {
            request.status = 503;
            return "";
        });
        unity.DownloadFiles("{\"" + again.getPath() + "\":[\"slot1.sav\"]}", "OnDownloadedThird");
        await("Unity sent back", () -> "BackNative".equals(UnityPlayer.sent().get(UnityPlayer.sent().size() - 1)[1]));
        server.route("/app/cos/get-param", null);

        // another book replayed goes to its own chapters, not into the book kept
        ChapterLauncher.startChapterPage(unity, "2", "星海旅人", "fungus1");
        Intent replay = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            replay = started;
        }
        assertEquals(ChapterSelectActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("2", replay.getStringExtra("gameId"));
    }

    @Test
    public void aRangeFromAHostThatRefusesEndsItsDownload() throws Exception {
        int refusing;
        try (ServerSocket socket = new ServerSocket(0)) {
            refusing = socket.getLocalPort();
        }
        CountDownLatch done = new CountDownLatch(1);
        Thread range = new Thread(new RangeDownloader(0, 99, new File(app.getCacheDir(), "main.zip_tmp"), done,
                "http://127.0.0.1:" + refusing + "/app/files/chapters/1/main.zip", new File(app.getCacheDir(), "main.zip")));
        range.setDaemon(true);
        range.start();
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
