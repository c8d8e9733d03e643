/*
 * Lists one game's chapters over a blurred background, loads them through GameDetailPresenter and
 * turns each adapter action into a share, play, refresh or unlock flow. The presenter answers
 * through the GameChaptersView callbacks. showData refills the shared chapters list that the
 * adapter reads, and it may bind DownloadService to fetch the main chapter. EventBus events handle
 * share results (code 3), binding or unbinding the download (code 6) and reloads (LoadState), so
 * the activity registers in onCreate and unregisters in onDestroy. Chapter launches go through
 * UnityActivity.startChapter, whose callback builds the Intent for the next screen.
 */
package com.talvetro.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talvetro.adapter.ChapterSelectRecyclerViewAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.event.LoadState;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.path.FolderNames;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.BitmapUtils;
import com.talvetro.baselibrary.util.BlurUtils;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.JxbBean;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.presenter.GameDetailPresenter;
import com.talvetro.service.DownloadService;
import com.talvetro.utils.ActivityUtils;
import com.talvetro.utils.ChapterLauncher;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.utils.PurchaseDialogs;
import com.talvetro.view.GameChaptersView;
import com.talvetro.widget.MessageDialog;
import com.talvetro.widget.ShareDialog;
import com.ixlavik.lingdo.api.IdsLingdo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BaseFragmentListener so the adapter's ChapterAction items reach
 * onBaseFragmentListener, and GameChaptersView so the presenter can deliver chapters, share info
 * and errors.
 */
public class ChapterSelectActivity extends BaseActivity implements BaseFragmentListener, GameChaptersView {
    @BindView(R.id.layout_container)
    ConstraintLayout layout_container;
    @BindView(R.id.chapter_list)
    RecyclerView chapterList;
    @BindView(R.id.tv_page)
    TextView tvPage;

    /**
     * Extra keys read by processIntent and written again by goBack, so both sides stay in step.
     */
    public static final String GAME_ID = "gameId";
    public static final String GAME_NAME = "gameName";
    public static final String GAME_TYPE = "gameType";

    /**
     * Public and static, so whatever bitmap is assigned here before this screen opens becomes the
     * blurred background; onCreate only fills it when it is still null.
     */
    public static Bitmap mBitmap;
    private GameDetailPresenter presenter;
    /**
     * One list instance for the whole activity: the adapter is built with it, showData refills it
     * in place and startUnity serialises it as the book JSON.
     */
    private List<GameChaptersModel> chapters = new ArrayList<>();
    private ChapterSelectRecyclerViewAdapter adapter;

    private String gameId;
    private String gameName;
    private String gameType;

    int pageIndex = 1;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; bindConnect, isComplete
     * and getPercents all treat null as "not connected".
     */
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * Holds the result of bindService so unbindService only unbinds a connection that was actually
     * made, and only once.
     */
    private boolean bound = false;
    //定义一个匿名类ServiceConnection的实例
    private ServiceConnection serviceConnection = new ServiceConnection() {

        //如果 Service 被创建并且与 Activity 成功绑定时, 回调该方法, 我们知道在其中的 IBinder 参数就是我们的服务了.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("onServiceConnected");
            downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("onServiceDisconnected");
            downloadBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        // With no bitmap supplied, a blank screen-sized ARGB_8888 bitmap is made so the blur below
        // always has a source.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this), Bitmap.Config.ARGB_8888);
        }
        // The blurred copy becomes the container background; mBitmap itself is kept for later
        // instances.
        Drawable draw = BitmapUtils.toDrawable(this, BlurUtils.scaleBlur(mBitmap, 1, 10));
        layout_container.setBackground(draw);

        // Must run before onResume, which passes gameId to the presenter.
        processIntent();

        presenter = new GameDetailPresenter();
        presenter.setView(this);

        // Keeps the page indicator in step with horizontal scrolling. Scrolling right with
        // positions 0 to 4 fully visible in a list of 12 shows "4/12". Scrolling left shows the
        // first fully visible position. A -1 (no fully visible item) leaves the text as it is, and
        // so does 0 on the left path.
        chapterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = ((LinearLayoutManager) chapterList.getLayoutManager()).findFirstVisibleItemPosition();
                int first1 = ((LinearLayoutManager) chapterList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int last = ((LinearLayoutManager) chapterList.getLayoutManager()).findLastVisibleItemPosition();
                int last1 = ((LinearLayoutManager) chapterList.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                Logger.debug("" + first + "" + first1 + "" + last + "" +last1);
                Logger.debug("scroll:" + dx);
                if (dx > 0) {
                    if (last1 != -1) {
                        tvPage.setText("" + last1 + "/" + chapters.size());
                    }
                } else if (dx < 0){
                    if (first1 != -1 && first1 > 0) {
                        tvPage.setText("" + first1 + "/" + chapters.size());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so the list is refreshed whenever the user
        // comes back from a launched chapter or purchase.
        presenter.loadGameChapters(gameId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in turn: the presenter's view reference, EventBus delivery, the adapter's
        // resources and any download-service binding.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        unbindService();
    }

    @Override
    public void onBaseFragmentListener(Object item) {
        Logger.debug("ChapterSelectActivity：不要瞎比比");
        // Only ChapterAction items are handled; anything else is logged and ignored.
        if (item instanceof ChapterSelectRecyclerViewAdapter.ChapterAction) {
            GameChaptersModel model = ((ChapterSelectRecyclerViewAdapter.ChapterAction) item).model;
            String action = ((ChapterSelectRecyclerViewAdapter.ChapterAction) item).action;
            // The action string is compared with equals on itself, so a null action throws here.
            if (action.equals("share")) {
                // The share info comes back through shareInfo, which opens the share dialog.
                presenter.loadShareInfo(gameId);
            } else if (action.equals("play")) {
                EventTracker.getInstance().trackEvent("avg_event_0033", gameName, model.title, "");

                startUnity(model, "play");
            } else if (action.equals("refresh")) {
                EventTracker.getInstance().trackEvent("avg_event_0034", gameName, model.title, "");

                startUnity(model, "refresh");
            } else if (action.equals("unlock")) {
                EventTracker.getInstance().trackEvent("avg_event_0035", gameName, model.title, "");

                // Unlock opens the purchase dialog with the chapter's key and diamond prices. On
                // success the returned data goes to startUnityTemp, which always launches in the
                // "play" state. A failed purchase does nothing.
                PurchaseDialogs.purchaseChapterGame(this, model.keyPrice, model.diaPrice, new UnityActivity.ChapterCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.debug("purchaseInPlayGameBook onSuccess");
                        Logger.debug(" data = " + data);
                        startUnityTemp(data, model, "play");
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
            }
        }
    }

    /**
     * Returns to GameActivity with the same three extras and finishes this screen, so back
     * navigation does not return here.
     */
    public void goBack(View view) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, GameActivity.class);
        intent.putExtra(GAME_ID, gameId);
        intent.putExtra(GAME_NAME, gameName);
        intent.putExtra(GAME_TYPE, gameType);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the key/value map ShareDialog reads; "chapterselect" in share_who is the same value
     * onEvent checks before asking the presenter to record the share.
     */
    private void showShareDialog(ShareInfoModel data) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_message_title", data.title);
        map.put("share_message_description", data.desc);
        // Produces "<shareUrl>?api=<apiBase>game/h5-detail?gameId=42" for gameId 42; the API base
        // is embedded unencoded after "api=".
        map.put("share_url", new StringBuffer().append(data.shareUrl)
                .append("?api=").append(AppInfo.getApiBaseUrl())
                .append("game/h5-detail?gameId=").append(gameId).toString());
        map.put("share_drawbale_url", data.img);
        map.put("share_who", "chapterselect");

        new ShareDialog(this, map).show();
    }

    @Override
    public void showData(List<GameChaptersModel> data) {
        // Clears and refills the existing list instead of replacing it, so an adapter created
        // earlier with this list still sees the data.
        chapters.clear();
        chapters.addAll(data);

        if (adapter == null) {
            adapter = new ChapterSelectRecyclerViewAdapter(this, gameName, chapters, this);
            chapterList.setAdapter(adapter);
        } else {
            adapter.setData(chapters);
        }

        // Resets the indicator to the first page; an empty result shows "1/0".
        tvPage.setText("1/" + chapters.size());

        // Starts the download when a main chapter is known and either it is not complete or the
        // "unzipSuccess" preference is false (default false).
        if (DownloadChapterUtils.getMainChapter() != null) {
            if (!DownloadChapterUtils.getMainChapter().isComplete() || !PreferenceHelper.getInstance().getBoolean("unzipSuccess", false)) {
                startDownload();
            }
        }
    }

    @Override
    public void showFailureMessage(String msg) {

    }

    @Override
    public void showErrorMessage() {
        showToast(getString(R.string.network_anomaly));
    }

    @Override
    public void shareInfo(ShareInfoModel data) {
        showShareDialog(data);
    }

    @Override
    public void shareGame(ShareGameModel data) {
        String string = getResources().getString(R.string.share_game_toast);
        new MessageDialog(this)
                .setTitle(getString(R.string.avg_tips_title))
                .setMessage(String.format(string, data.VCDIA, data.VCKEY))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> event) {
        // Code 3 carries share-result JSON with "who" and "channel"; malformed JSON is printed and
        // the event is dropped.
        if (event.getCode() == 3) {
            try {
                JSONObject jsonObject = new JSONObject(event.getBody());
                if (TextUtils.equals(jsonObject.getString("who"), "chapterselect")) {
                    presenter.loadShareGame(gameId, null, jsonObject.getString("channel"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.getCode() == 6) {
            // Code 6 with body "start" connects to the download service; any other body unbinds.
            if (TextUtils.equals(event.getBody(), "start")) {
                bindConnect();
            } else {
                unbindService();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the IdsLingdo SDK before the normal handling.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serialises the chapter and the full chapter list up front so the callback can pass them on
     * unchanged.
     */
    private void startUnity(final GameChaptersModel model, String state) {
        Gson gson = new Gson();
        final String chapterJson = gson.toJson(model);
        final String bookJson = gson.toJson(chapters);

        new UnityActivity().startChapter(chapterJson, state, new UnityActivity.ChapterCallback() {
            @Override
            public void onSuccess(String data) {
                Intent i = new Intent();

                //jxb
                if (TextUtils.equals(gameType, "fungus1")) {
                    ChapterLauncher.saveBook(model, gameName);
                    File fileDir = getCacheDir();
                    File file = new File(fileDir, FolderNames.ASSET_BUNDLE_DIR);
                    boolean exists = file.exists();
                    if (DownloadChapterUtils.getMainChapter() != null && DownloadChapterUtils.getMainChapter().isComplete() && exists) {
                        String json = PreferenceHelper.getInstance().getJson(JxbBean.class);
                        i.setClass(ChapterSelectActivity.this, UnityActivity.class);
                        i.putExtra("method_name", "StartJXB");
                        i.putExtra("path", json);
                        Logger.debug(json + "");
                    } else {
                        i.setClass(ChapterSelectActivity.this, ChapterSelectActivity.class);
                        i.putExtra("gameId", gameId);
                        i.putExtra("gameName", gameName);
                        i.putExtra("gameType", gameType);
                    }
                } else {
                    // Every other game type gets the chapter, book, chapter detail from the
                    // callback and the chapter title as bookName.
                    i.setClass(ChapterSelectActivity.this, UnityActivity.class);
                    i.putExtra("chapter", chapterJson);
                    i.putExtra("book", bookJson);
                    i.putExtra("chapterDetail", data);
                    i.putExtra("bookName", model.title);
                }
                startActivity(i);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Same as startUnity but passes the purchase data to startChapter and always opens
     * UnityActivity, without the fungus1 download check.
     */
    private void startUnityTemp(String data, final GameChaptersModel model, String state) {
        Gson gson = new Gson();
        final String chapterJson = gson.toJson(model);
        final String bookJson = gson.toJson(chapters);

        new UnityActivity().startChapter(data, chapterJson, "play", new UnityActivity.ChapterCallback() {
            @Override
            public void onSuccess(String data) {
                Intent i = new Intent();
                if (TextUtils.equals(gameType, "fungus1")) {
                    ChapterLauncher.saveBook(model, gameName);
                }

                i.setClass(ChapterSelectActivity.this, UnityActivity.class);
                i.putExtra("chapter", chapterJson);
                i.putExtra("book", bookJson);
                i.putExtra("chapterDetail", data);
                i.putExtra("bookName", model.title);

                startActivity(i);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so processIntent reads the new extras and not those from the
        // first launch.
        setIntent(intent);
        // 每次跳转都需要重新获取Intent
        processIntent();
    }

    private void processIntent() {
        gameId = getIntent().getStringExtra(GAME_ID);
        gameName = getIntent().getStringExtra(GAME_NAME);
        gameType = getIntent().getStringExtra(GAME_TYPE);
        Logger.debug("gameId = " + gameId);
        Logger.debug("gameName = " + gameName);
        Logger.debug("mGameType = " + gameType);
    }

    /**
     * Binds with BIND_AUTO_CREATE to get the binder and also starts the service, so it keeps
     * running after unbinding.
     */
    public void startDownload() {
        Logger.debug("startDownload");
        //启动 Service
        Intent intent = new Intent(this, DownloadService.class);
        bound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);//绑定Service
        startService(intent);
    }

    /**
     * Starts and binds only when no binder is connected yet, so repeated "start" events do not
     * rebind a live connection.
     */
    public void bindConnect() {
        if (downloadBinder == null) {
            startDownload();
        }
    }

    public void unbindService() {
        Logger.debug("unbindService");
        // Unbinds only when this activity bound and ActivityUtils reports the service as running;
        // bound is then cleared.
        if (bound && ActivityUtils.isServiceRunning(this, "com.talvetro.service.DownloadService")) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * False while not connected; otherwise true once the binder reports it is no longer
     * downloading.
     */
    public boolean isComplete() {
        return downloadBinder == null ? false : !downloadBinder.isDownloading();
    }

    /**
     * Returns 0 while not connected; otherwise whatever progress value the binder reports.
     */
    public float getPercents() {
        return downloadBinder == null ? 0.0f : downloadBinder.getDownloadProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(LoadState event) {
        Logger.debug("");
        // Any non-null LoadState event, whatever its contents, reloads the chapter list.
        if (event != null) {
            presenter.loadGameChapters(gameId);
        }
    }
}
