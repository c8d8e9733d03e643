/*
 * Hosts a Unity player as this activity's full-screen view and bridges it to native chapter,
 * purchase, share, save-image, HTTP and cloud-file features. onCreate reads the launch extras and
 * waits for write-storage permission. It then either starts a JXB script through startJxb or sends
 * the current chapter detail to Unity. Later chapter starts go through startChapter, which posts
 * to the server and updates the shared gameId, gameType and gameName fields that ShowPlatform and
 * upload read. Results go back to Unity through UnityPlayer.UnitySendMessage, aimed at either the
 * "IDSClient" or the "AndroidPlatformWrapper" object. Downloads share the needDownloadFileCount
 * counter and only report completion once it drops to zero.
 */
package com.talvetro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.helper.permission.PermissionRequester;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.ArchivesBean;
import com.talvetro.bean.JxbBean;
import com.talvetro.bean.PurchaseBean;
import com.talvetro.bean.PurchaseGameBook;
import com.talvetro.bean.StartBean;
import com.talvetro.common.LoginManager;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.ApiRequester;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.utils.FileUtil;
import com.talvetro.utils.PurchaseDialogs;
import com.talvetro.utils.RomUtils;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.utils.cos.CosManager;
import com.talvetro.widget.MessageDialog;
import com.talvetro.widget.ShareDialog;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UnityPlayerActivity but builds its own mUnityPlayer in onCreate, and forwards lifecycle,
 * memory, focus, configuration and input events to it by hand, next to the matching IdsLingdo
 * lifecycle hooks.
 */
public class UnityActivity extends UnityPlayerActivity {

    /**
     * Compared with PurchaseBean.getType() when an in-play purchase is reported: on a match the
     * key balance is used and vcType is 2; any other type uses the diamond balance and vcType 1.
     */
    private static final String VC_KEY_TYPE = "VCKEY";

    /**
     * A single ApiRequester serves every server call made here: generic URL requests, the array
     * request after an in-play purchase, chapter starts and share rewards.
     */
    private ApiRequester requestClient = new ApiRequester();


    /**
     * Unity object that receives the replies to httpRequest, the in-play purchase result and the
     * download completion message; the method name on it always comes from the caller.
     */
    private final String platformObjName = "AndroidPlatformWrapper";
    /**
     * Unity object that receives chapter starts, the JXB start and the _quit message sent on back
     * press or download failure.
     */
    private final String idsObjName = "IDSClient";
    /**
     * The first chapter is sent with StartChapter, using the raw chapter detail extra; every later
     * chapter is sent with StartNextChapter, using the server's response data.
     */
    private final String startChapterMethod = "StartChapter";
    private final String startNextChapterMethod = "StartNextChapter";

    // json字符串当前章节详情
    private String currentChapterJson;
    // json字符串，当前小说所有章节
    private String bookJson;
    // 存档根目录
    private String jxbPath;
    // 需要下载的文件总数
    private int needDownloadFileCount = 0;

    /**
     * Filled from the BOOK_NAME extra and only used as a label in the tracking events inside
     * httpRequest.
     */
    private String bookName;
    /**
     * Set in onCreate from the parsed chapter, in startChapter from the chapter being started, or
     * in startJxb from the stored JxbBean; ShowPlatform passes it on, and upload uses it as the
     * last folder of the remote directory.
     */
    private String gameId;

    /**
     * Set at the same points as gameId; startJxb always sets gameType to "fungus1".
     */
    private String gameName;
    private String gameType;
    /**
     * Taken from the METHOD_NAME extra. When it equals _methodNameForStartJXB, the activity runs
     * in JXB mode: onCreate calls startJxb, and share rewards read their book and chapter ids from
     * the stored JxbBean instead of currentChapterJson.
     */
    private String methodName;// unity调用方法

    /**
     * The permission subscription is added to a CompositeDisposable created on the spot, and the
     * CheckResult lint warning is suppressed for it.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The player is built and set as the content view before any message below is sent to
        // Unity; requestFocus lets it receive key input.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // IdsLingdo is started here with the saved state and then receives every lifecycle
        // callback further down this class.
        LoginManager.initSdk(this);
        IdsLingdo.onCreate(this, savedInstanceState);

        // All extras are read up front. The chapter detail is passed to Unity unchanged, while
        // currentChapterJson and bookJson are parsed later with Gson: the first as one
        // GameChaptersModel and the second as a list of them.
        String chapterDetailJson = getIntent().getStringExtra(CHAPTER_DETAIL);
        currentChapterJson = getIntent().getStringExtra(CHAPTER_INFO);
        bookJson = getIntent().getStringExtra(BOOK_INFO);
        bookName = getIntent().getStringExtra(BOOK_NAME);
        methodName = getIntent().getStringExtra(METHOD_NAME);
        jxbPath = getIntent().getStringExtra(PATH);

        PermissionRequester permissionRequester = new PermissionRequester(this);
        // Both branches do the same work, refreshing user assets and then starting either JXB or
        // the chapter. The else branch waits for the runtime permission result first, and a denial
        // shows a toast and closes the activity without starting Unity content.
        if (permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            UserAssetRequester.getInstance().requestUserAssetInfo();
            // In JXB mode, startJxb fills gameId, gameType and gameName from preferences; in
            // chapter mode they are copied from the parsed chapter so ShowPlatform can forward
            // them later.
            if (TextUtils.equals(methodName, _methodNameForStartJXB)) {
                startJxb(jxbPath);
            } else {
                Logger.debug("currentChapterJson = " + currentChapterJson);
                //调用unity中方法
                GameChaptersModel bean = new Gson().fromJson(currentChapterJson, GameChaptersModel.class);
                gameId = bean.gameId;
                gameType = bean.gameType;
                gameName = bean.getTitle();
                UnityPlayer.UnitySendMessage(idsObjName, startChapterMethod, chapterDetailJson);
            }
        } else {
            // The request emits a Boolean; true runs the same start sequence as the
            // already-granted branch above.
            new CompositeDisposable().add(permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe((Consumer<Boolean>) granted -> {
                        if (granted) {
                            UserAssetRequester.getInstance().requestUserAssetInfo();
                            if (TextUtils.equals(methodName, _methodNameForStartJXB)) {
                                startJxb(jxbPath);
                            } else {
                                //调用unity中方法
                                GameChaptersModel bean = new Gson().fromJson(currentChapterJson, GameChaptersModel.class);
                                gameId = bean.gameId;
                                gameType = bean.gameType;
                                gameName = bean.getTitle();
                                UnityPlayer.UnitySendMessage(idsObjName, startChapterMethod, chapterDetailJson);
                            }
                        } else {
                            Toast.makeText(this, R.string.permission_request_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }));
        }
        // Registration lets onEvent receive Wrapper events on the main thread; onDestroy
        // unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Finds the chapter that follows the current one in bookJson by matching ids, then either
     * opens the purchase flow for a locked chapter or starts it directly. With chapters A, B, C
     * and current B, the match is at i = 1 and C is started. With current C, the loop only checks
     * indexes 0 and 1, finds no match and sends nothing. An empty list gives a bound of -1, so the
     * loop never runs.
     */
    public void StartNextChapter() {
        if (currentChapterJson == null) {
            Logger.debug("currentChapterJson为空");
            return;
        }
        final Gson gson = new Gson();
        Type type = new com.google.gson.reflect.TypeToken<List<GameChaptersModel>>() {
        }.getType();
        List<GameChaptersModel> chapters = gson.fromJson(bookJson, type);
        GameChaptersModel currentChapter = gson
                .fromJson(currentChapterJson, GameChaptersModel.class);
        // 得到当前章节的下一章
        for (int i = 0; i < chapters.size() - 1; i++) {
            // The loop keeps scanning after a match, so with distinct ids only one chapter is
            // handled.
            if (chapters.get(i).id.equals(currentChapter.id)) {
                final GameChaptersModel nextChapter = chapters.get(i + 1);
                //判断下一章是否加锁
                if (nextChapter.chapterStates.lock) {
                    StartChapterForLock(nextChapter);
                } else {
                    //判断是是否通关
                    if (nextChapter.chapterStates.currentState == 2) {
                        startChapter(gson.toJson(nextChapter), mark_refresh, new ChapterCallback() {
                            @Override
                            public void onSuccess(String data) {
                                // currentChapterJson moves to the next chapter only after the
                                // server accepts the start, so a failed start leaves the old
                                // chapter as the base for the next StartNextChapter call.
                                currentChapterJson = gson.toJson(nextChapter);
                                UserAssetRequester.getInstance().requestUserAssetInfo();
                                UnityPlayer.UnitySendMessage(idsObjName, startNextChapterMethod, data);
                            }

                            // Only transport errors reach onFailure; a non-zero server code is
                            // shown as a toast inside startChapter and reaches neither callback.
                            @Override
                            public void onFailure(String errorMsg) {
                            }
                        });
                    } else {
                        startChapter(gson.toJson(nextChapter), mark_play, new ChapterCallback() {
                            @Override
                            public void onSuccess(String data) {
                                currentChapterJson = gson.toJson(nextChapter);
                                UserAssetRequester.getInstance().requestUserAssetInfo();
                                UnityPlayer.UnitySendMessage(idsObjName, startNextChapterMethod, data);
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Opens ChapterSelectActivity with the last known gameId, gameName and gameType, then finishes
     * this activity, which leads to onDestroy and quits the Unity player.
     */
    public void ShowPlatform(boolean isChapterCompleted) {
        Intent intent = new Intent();
        Logger.debug("GAME_ID = " + gameId);
        Logger.debug("GAME_NAME = " + gameName);
        Logger.debug("GAME_TYPE = " + gameType);

        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        intent.putExtra("gameType", gameType);
        intent.setClass(this, ChapterSelectActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 按照 网页形式分享
     */
    public void JXBShareURL(String title, String url, int type) {
        // The title fills both the share title and the description. The "share_who" value "unity"
        // matches the "who" check in onEvent, which only rewards share events carrying that tag.
        Map<String, Object> data = new HashMap<>();
        data.put("share_message_title", title);
        data.put("share_message_description", title);
        data.put("share_url", url);
        data.put("share_who", "unity");
        new ShareDialog(UnityActivity.this, data).show();
    }

    /**
     * 按照 图片形式分享
     */
    public void JXBShareImage(String filePath, String callBack) {
        // Shares a picture from a file path that may carry a file scheme. inSampleSize 1 decodes
        // the image at full size.
        Logger.debug("filePath = " + filePath);
        Logger.debug("callBack = " + callBack);
        Map<String, Object> data = new HashMap<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        String realPath = filePath.replaceFirst("file://", "");
        Logger.debug("filePath = " + realPath);
        Bitmap bitMap = BitmapFactory.decodeFile(realPath, options);
        BitmapDrawable drawable = new BitmapDrawable(bitMap);
        Logger.debug("drawable = " + drawable);
        data.put("share_drawbale", drawable);
        data.put("share_message_type", 3);
        data.put("share_who", "unity");
        new ShareDialog(UnityActivity.this, data).show();
    }

    /**
     * EventBus delivers these on the main thread. Only code 3 is handled: the book and chapter ids
     * are picked by mode, the server is asked for the share reward, and the amounts returned are
     * shown in a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> wrapper) {
        final int THIRD_SHARE = 3;
        int code = wrapper.getCode();
        try {
            switch (code) {
                case THIRD_SHARE:
                    Logger.debug("" + wrapper.getBody());
                    // getString throws JSONException when "who" or "channel" is missing; the catch
                    // below only prints it, so no reward request is sent.
                    JSONObject jsonObject = new JSONObject(wrapper.getBody());
                    String who = jsonObject.getString("who");
                    if (TextUtils.equals(who, "unity")) {
                        String bookId = "";
                        String chapterId = "";
                        if (TextUtils.equals(methodName, _methodNameForStartJXB)) {
                            JxbBean jxbBean = PreferenceHelper.getInstance().getBean(JxbBean.class);
                            bookId = jxbBean.getBookId();
                            chapterId = jxbBean.getChapterId();
                        } else {
                            GameChaptersModel bean = new Gson().fromJson(currentChapterJson, GameChaptersModel.class);
                            bookId = bean.gameId;
                            chapterId = bean.id;
                        }
                        String channel = jsonObject.getString("channel");
                        // requestShareGame receives the ids and channel by position, in the order
                        // book, chapter, channel.
                        String[] params = {bookId, chapterId, channel};
                        requestClient
                                .requestShareGame(new ApiRequester.ShareCallback() {

                                    @Override
                                    public void onSuccess(Object data) {
                                        // The result is cast to ShareGameModel; its VCDIA and
                                        // VCKEY values fill the two placeholders of
                                        // share_game_toast, in that order.
                                        ShareGameModel models = (ShareGameModel) data;
                                        String content = getResources().getString(R.string.share_game_toast);
                                        new MessageDialog(UnityActivity.this).setTitle(getString(R.string.avg_tips_title)).setMessage(String
                                                .format(content, models.VCDIA,
                                                        models.VCKEY)).show();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        Logger.debug(message);
                                    }
                                }, params);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IdsLingdo sees the result before the Unity activity base class does.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the four Unity-supplied strings straight to EventTracker.track, unchanged and in the
     * same order.
     */
    public void JXBDataReport(String eventID, String eventParam, String eventValue, String extra) {
        EventTracker.getInstance().track(eventID, eventParam, eventValue, extra);
    }


    /**
     * 保存图片
     */
    public void JXBSaveImage(String filePath) {
        // Saves a picture to the gallery. inSampleSize 2 halves each dimension, so a 1080x1920
        // source is stored at 540x960 as a JPEG at quality 90, named after the current time in
        // milliseconds. The file is then registered with MediaStore and a media scan is broadcast.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitMap = BitmapFactory.decodeFile(filePath, options);
        String pictureName = System.currentTimeMillis() + ".JPEG";
        String path;
        // The RomUtils check picks DCIM/Camera; every other device writes straight into DCIM.
        if (RomUtils.isXiaomi()) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + pictureName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + pictureName;
        }
        File f = new File(path);
        // A file that already has the same timestamp name is deleted first, so the new picture
        // replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // The stream is flushed and closed, and the file added to MediaStore, only when
            // compress reports success.
            if (bitMap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), pictureName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent whether or not the write succeeded, using a file URI built
        // from the same path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + path);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * HTTP请求
     * <p>
     * game/dedult 需要单独处理，这里面数据要自己封装
     * url 要请求的 url
     * paramJson 提交的 json 参数
     * callbackMethod 回调 unity 的方法
     */
    public void httpRequest(String url, String paramJson, String callbackMethod) {
        Logger.debug("httpRequest:" + url + "," + paramJson + "," + callbackMethod);
        // Only playTime goes into event avg_event_0045, labelled with bookName; the original
        // paramJson is then forwarded unchanged.
        if ("play/play-data".equals(url)) {
            try {
                JSONObject params = new JSONObject(paramJson);
                String gameId = params.optString("gameId");
                String playTime = params.optString("playTime");
                String clickNum = params.optString("clickNum");
                EventTracker.getInstance().onEvent("avg_event_0045", bookName, playTime, "");
                NativeHttpRequest(url, paramJson, callbackMethod);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game/premium".equals(url)) {
            try {
                // The current chapter is parsed only so its title can label the tracking event.
                GameChaptersModel bean = new Gson().fromJson(currentChapterJson, GameChaptersModel.class);
                JSONObject params = new JSONObject(paramJson);
                String gameId = params.optString("gameId");
                String chapterId = params.optString("chapterId");
                String optionType = params.optString("optionType");
                String optionId = params.optString("optionId");
                // cost1 and cost are passed to the purchase dialog in that order. cost, optionId
                // and currency also form the event value: optionId 12, cost 5 and currency X give
                // "12,5,X".
                int cost = Integer.valueOf(params.optString("cost"));
                int cost1 = Integer.valueOf(params.optString("cost1"));
                String currency = params.optString("currency");
                EventTracker.getInstance().onEvent("avg_event_0046", bookName, bean.title, optionId + "," + cost + "," + currency);
                // The original request goes out only after the dialog reports success; on failure
                // Unity gets no reply.
                PurchaseDialogs.purchaseChapter(this, cost1, cost, new ChapterCallback() {
                    @Override
                    public void onSuccess(String data) {
                        NativeHttpRequest(url, paramJson, callbackMethod);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game/dedult".equals(url)) {
            try {
                JSONObject params = new JSONObject(paramJson);
                String title = params.optString("title");
                // optInt yields 0 for a missing or non-numeric key, so the dialog still opens with
                // zero prices.
                int keyPrice = params.optInt("keyPrice");
                int diaPrice = params.optInt("diaPrice");
                int chargingPoint = params.optInt("chargingPoint");
                Logger.debug("title = " + title);
                Logger.debug("keyPrice = " + keyPrice);
                Logger.debug("diaPrice = " + diaPrice);
                Logger.debug("chargingPoint = " + chargingPoint);
                PurchaseDialogs.purchaseInPlay(this, title, keyPrice, diaPrice, chargingPoint, new ChapterCallback() {
                    @Override
                    public void onSuccess(String data) {
                        PurchaseBean bean = new Gson().fromJson(data, PurchaseBean.class);
                        NativeHttpRequest(bean, callbackMethod);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.debug(errorMsg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            NativeHttpRequest(url, paramJson, callbackMethod);
        }
    }


    /**
     * 原生http请求
     *
     * @param url              要请求的 url
     * @param paramJson        提交的 json 参数
     * @param callbackFunction 回调 unity 的方法
     */
    private void NativeHttpRequest(String url, String paramJson, final String callbackFunction) {
        Logger.debug("NativeHttpRequest:" + url + "," + paramJson + "," + callbackFunction);
        requestClient.requestUrl(url, paramJson, new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                // The response is cast to String, which assumes requestUrl delivers text.
                String data_String = (String) data;
                handleResponse(data_String);
            }

            public void handleResponse(String data) {
                Logger.debug("sucess" + data);
                UnityPlayer.UnitySendMessage(platformObjName, callbackFunction, data);
            }

            @Override
            public void onError(String message) {
                Logger.debug(message);
                ToastHelper.showShort(message);
            }

            @Override
            public void onStart() {
                Logger.debug("onStart");
            }

            @Override
            public void onFinish() {
                Logger.debug("onComplete");
            }

        });
    }

    /**
     * 原生http请求重载
     * bean   授权数据Bean数据
     * callbackFunction 回调 unity 的方法
     */
    private void NativeHttpRequest(final PurchaseBean bean, final String callbackFunction) {
        Logger.debug("NativeHttpRequest:," + callbackFunction);
        Logger.debug("bean = " + bean);
        String[] params = {bean.getGameId(), bean.getType(), bean.getNumber(), bean.getMark()};
        requestClient.requestArray(params, new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                String data_String = (String) data;
                handleResponse(data_String);
            }

            public void handleResponse(String data) {
                Logger.debug("sucess" + data);

                final Gson gson = new Gson();
                StartBean mStartBean = new StartBean();
                mStartBean.setCode(0);
                mStartBean.setMsg("");
                mStartBean.setData(new JSONObject());
                String json = gson.toJson(mStartBean);
                UnityPlayer.UnitySendMessage(platformObjName, callbackFunction, json);
                // Currency use is reported only when the purchase type is non-empty.
                if (!TextUtils.isEmpty(bean.getType())) {
                    int chargingPoint = bean.getChargingPoint();
                    // The remaining balance is the current balance minus number, floored at 0: a
                    // key balance of 10 and number 3 give 7, while number 12 gives 0. The balance
                    // is read before the refresh at the end of this method.
                    int vcDia = bean.getType().equals(VC_KEY_TYPE) ? (int) (
                            AvgUtil.getUserAssestKey()
                                    - Integer.parseInt(bean.getNumber()) > 0 ? AvgUtil.getUserAssestKey()
                                    - Integer
                                    .parseInt(bean.getNumber()) : 0) : (int) (
                            AvgUtil.getUserAssestDiamond()
                                    - Integer.parseInt(bean.getNumber()) > 0 ? AvgUtil.getUserAssestDiamond()
                                    - Integer
                                    .parseInt(bean
                                            .getNumber()) : 0);
                    // The amount spent is number itself, or 0 when it is not positive; parseInt
                    // throws NumberFormatException when number is not numeric.
                    int vcDiaConsumption = Integer.parseInt(bean.getNumber()) > 0 ? Integer
                            .parseInt(bean
                                    .getNumber()) : 0;
                    // vcType is 2 for the key type and 1 otherwise; the remaining arguments 1, 0
                    // and "" are fixed values.
                    int vcType = bean.getType().equals(VC_KEY_TYPE) ? 2 : 1;
                    EventTracker.getInstance().reportCurrencyConsumption(vcDia, vcDiaConsumption, chargingPoint, 1,
                            vcType, 0, "");
                }
                // The refresh runs after the report, so the next balance read sees the server's
                // new values.
                UserAssetRequester.getInstance().requestUserAssetInfo();
            }

            @Override
            public void onError(String message) {
                Logger.debug(message);
                ToastHelper.showShort(message);
            }

            @Override
            public void onStart() {
                Logger.debug("onStart");
            }

            @Override
            public void onFinish() {
                Logger.debug("onComplete");
            }

        });
    }


    /**
     * 对于加锁章节的存储与钥匙购买
     *
     * @param chapter 章节bean数据
     */
    private void StartChapterForLock(final GameChaptersModel chapter) {
        Logger.debug("model");
        // The chapter is serialized once before the dialog, so both nested callbacks use the same
        // snapshot.
        final String json = new com.google.gson.Gson().toJson(chapter);
        PurchaseDialogs
                .purchaseChapterGame(UnityActivity.this, chapter.keyPrice, chapter.diaPrice,
                        new ChapterCallback() {
                            @Override
                            public void onSuccess(String data) {

                                Logger.debug("purchaseInPlayGameBook onSuccess");
                                Logger.debug("data = " + data);
                                startChapter(data, json, mark_play, new ChapterCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        currentChapterJson = json;
                                        UserAssetRequester.getInstance().requestUserAssetInfo();
                                        UnityPlayer.UnitySendMessage(idsObjName, startNextChapterMethod, data);
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        Logger.debug("errorMsg = " + errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }

                        });
    }


    /**
     * 开始章节数据请求与回调
     *
     * @param data 支付回调商城兑换所需参数
     * @param json 选择的章节Bean的json数据组
     * @param mark 标志指定
     */
    public void startChapter(String data, String json, final String mark,
                             final ChapterCallback callback) {
        Logger.debug("chapterJson = " + json);
        Logger.debug("beanStr = " + data);
        final Gson gson = new Gson();
        final GameChaptersModel beanChapter = gson.fromJson(json, GameChaptersModel.class);
        // Gson returns null for null or empty data, and a null bean simply leaves "type" out of
        // the request.
        final PurchaseGameBook bean = gson.fromJson(data, PurchaseGameBook.class);
        if (bean != null) {
            Logger.debug("bean = " + bean);
        } else {
            Logger.debug("bean = null");
        }
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("gameId", beanChapter.gameId);
            paramJson.put("chapterId", beanChapter.id);
            gameId = beanChapter.getGameId();
            gameType = beanChapter.getGameType();
            gameName = beanChapter.getTitle();
            if (bean != null && !TextUtils.isEmpty(bean.getType())) {
                paramJson.put("type", bean.getType());
            }
            paramJson.put("version", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发起请求
        String url = mark.equals(mark_refresh) ? "play/chapter-restart" : "play/game-play";
        requestClient.requestUrl(url, paramJson.toString(), new RequestCallback2() {
            @Override
            public void onSuccess(Object o) {
                String data_String = (String) o;
                handleResponse(data_String);
            }

            public void handleResponse(String data) {
                Logger.debug("sucess" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The "data" object is read before the code is checked, so a response without
                    // it throws JSONException here; the exception is printed and neither callback
                    // runs. Code 0 passes the data object as a string to callback.onSuccess, and
                    // any other code shows its message in a toast.
                    Integer code = (Integer) jsonObject.get("code");
                    JSONObject reData = jsonObject.getJSONObject("data");
                    if (code == 0) {
                        callback.onSuccess(reData.toString());
                    } else {
                        ToastHelper.showShort(reData.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The asset refresh runs for every response that arrives, whether or not it parsed
                // or succeeded.
                UserAssetRequester.getInstance().requestUserAssetInfo();
            }

            @Override
            public void onError(String message) {
                Logger.debug(message);
                callback.onFailure(message);
            }

            @Override
            public void onStart() {
                Logger.debug("onStart");
            }

            @Override
            public void onFinish() {
                Logger.debug("onComplete");
            }
        });
    }


    /**
     * 开始章节数据请求与回调
     *
     * @param json 选择的章节Bean的json数据组
     * @param mark 标志指定
     */
    public void startChapter(final String json, final String mark, final ChapterCallback callback) {
        Logger.debug("chapterJson = " + json);
        final Gson gson = new Gson();
        GameChaptersModel beanChapter = gson.fromJson(json, GameChaptersModel.class);
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("gameId", beanChapter.gameId);
            paramJson.put("chapterId", beanChapter.id);
            gameId = beanChapter.getGameId();
            gameType = beanChapter.getGameType();
            gameName = beanChapter.getTitle();
            paramJson.put("version", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发起请求
        String url = mark.equals(mark_refresh) ? "play/chapter-restart" : "play/game-play";
        requestClient.requestUrl(url, paramJson.toString(), new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                String data_String = (String) data;
                handleResponse(data_String);
            }


            public void handleResponse(String data) {
                Logger.debug("sucess" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Integer code = (Integer) jsonObject.get("code");
                    JSONObject reData = jsonObject.getJSONObject("data");
                    if (code == 0) {
                        callback.onSuccess(reData.toString());
                    } else {
                        ToastHelper.showShort(reData.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserAssetRequester.getInstance().requestUserAssetInfo();
            }

            @Override
            public void onError(String message) {
                Logger.debug(message);
                callback.onFailure(message);
            }

            @Override
            public void onStart() {
                Logger.debug("onStart");
            }

            @Override
            public void onFinish() {
                Logger.debug("onComplete");
            }
        });
    }


    /**
     * 开始JXB剧本
     *
     * @param path 存储路径
     */
    public void startJxb(String path) {
        JxbBean jxbBean = PreferenceHelper.getInstance().getBean(JxbBean.class);
        if (jxbBean == null) {
            Logger.debug("jxbBean == null");
        } else {
            Logger.debug("path = " + path);
            gameName = jxbBean.getBookName();
            gameId = jxbBean.getBookId();
            gameType = "fungus1";
            UnityPlayer.UnitySendMessage(idsObjName, _methodNameForStartJXB, path);
        }
    }


    /**
     * 从 COS 下载文件
     *
     * @param json             保存目录与文件名列表的 json
     * @param callbackFunction 回调 unity 的方法
     */
    public void DownloadFiles(final String json, final String callbackFunction) {
        Logger.debug("param1 = " + json);
        Logger.debug("param2 = " + callbackFunction);
        ModelFactory.createModel("com.talvetro.model.BookArchivesModle")
                .params(PreferenceHelper.getInstance().getBean(JxbBean.class).getBookId())
                .execute(new RequestCallback2() {
                    @Override
                    public void onSuccess(Object data) {
                        String data_String = (String) data;
                        handleResponse(data_String);

                    }

                    public void handleResponse(String data1) {
                        Logger.debug("onSuccess");
                        final Gson gson = new Gson();
                        // An empty archive list means there is nothing to fetch, so
                        // downloadCallback runs at once without touching the counter.
                        if (TextUtils.isEmpty(data1) || TextUtils.equals("", data1)) {
                            downloadCallback(callbackFunction);
                            return;
                        }

                        Type type = new com.google.gson.reflect.TypeToken<Map<String, String[]>>() {
                        }.getType();
                        // If json parses to null, no download starts and nothing is sent to Unity.
                        final Map<String, String[]> map1 = gson.fromJson(json, type);
                        if (map1 != null) {
                            CosManager.getInstance(UnityActivity.this).refreshCredentials(new CosManager
                                    .TempKeyCallback() {
                                @Override
                                public void onSuccess() {
                                    // All files are counted before any download starts, so a fast
                                    // first download cannot drop the counter to zero early. With
                                    // two directories holding 2 and 1 names, the counter rises by
                                    // 3 first, and one finished file leaves 2. The count is added
                                    // to any value already held.
                                    Set<String> keySet = map1.keySet();
                                    for (String key : keySet) {
                                        Logger.debug("key = " + key);
                                        List<String> list = Arrays.asList(map1.get(key));
                                        Logger.debug("nameList = " + list);
                                        needDownloadFileCount += list.size();
                                        Logger.debug("needDownloadFileCount = " + needDownloadFileCount);
                                    }
                                    for (String key : keySet) {
                                        Logger.debug("key = " + key);
                                        final File file = new File(key);
                                        Logger.debug("path = " + file.getPath());
                                        Logger.debug("" + FileUtil.getFileInfo(file));
                                        List<String> list = Arrays.asList(map1.get(key));
                                        Logger.debug("nameList = " + list);
                                        // The values are assigned to String, so each entry in the
                                        // server map must be a string that holds the ArchivesBean
                                        // JSON. A name missing from the map gives null, which Gson
                                        // turns into a null bean.
                                        Map<String, String> map = gson.fromJson(data1, Map.class);
                                        Logger.debug("fileMap = " + map);
                                        Logger.debug("data = " + data1);

                                        if (map != null) {
                                            for (String name : list) {
                                                Logger.debug("fileName = " + name);
                                                String data = map.get(name);
                                                ArchivesBean archivesBean = gson
                                                        .fromJson(data, ArchivesBean.class);
                                                if (archivesBean != null) {
                                                    AppInfo.getAppContext();
                                                    String bucket = AppInfo.getBucket();
                                                    String savedDirPath = file.getPath();
                                                    Logger.debug("bucket = " + bucket);
                                                    Logger.debug(
                                                            "archivesBean.getUrl = " + archivesBean
                                                                    .getUrl());
                                                    Logger.debug("savedDirPath = " + savedDirPath);
                                                    Logger.debug("savedFileName = " + name);
                                                    // An archive without a url counts as handled: the
                                                    // counter drops and completion is checked, so the
                                                    // other files can still finish the batch.
                                                    if (TextUtils.isEmpty(archivesBean.getUrl())) {
                                                        Logger.error("");
                                                        needDownloadFileCount--;
                                                        downloadCallback(callbackFunction);
                                                        continue;
                                                    }
                                                    // Any existing local copy is deleted so the download
                                                    // writes a fresh file.
                                                    File saveFile = new File(file, name);
                                                    if (saveFile.exists()) {
                                                        saveFile.delete();
                                                    }
                                                    CosManager.getCurrentInstance().startDownloadTask(bucket, archivesBean
                                                                    .getUrl(), savedDirPath, name,
                                                            new CosManager.TransferCallback() {
                                                                @Override
                                                                public void onSuccess(String data) {
                                                                    needDownloadFileCount--;
                                                                    downloadCallback(callbackFunction);
                                                                }

                                                                @Override
                                                                public void onFailure() {
                                                                    Logger.error("download fail");
                                                                    // A failed download does not lower the counter;
                                                                    // Unity is sent _quit instead, so this batch never
                                                                    // sends the completion reply.
                                                                    downloadFailExcute();
                                                                }

                                                                @Override
                                                                public void onProgress(
                                                                        long progress,
                                                                        long max) {
                                                                }

                                                                @Override
                                                                public void onStateChanged(
                                                                        String state) {
                                                                    if (TextUtils.equals(state,
                                                                            "FAILED")) {
                                                                        Logger.debug("");
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    // A name the server does not know counts as handled,
                                                    // in the same way as an empty url.
                                                    Logger.debug("archivesBean = null, 服务器没有unity请求的数据或者unity请求格式有问题");
                                                    needDownloadFileCount--;
                                                    downloadCallback(callbackFunction);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // When the credentials cannot be refreshed, nothing is
                                    // downloaded and Unity is sent _quit.
                                    Log.d("TEST", "mCosInfoModel is null");
                                    downloadFailExcute();
                                }
                            });
                            Logger.debug(Thread.currentThread().getName());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.debug(message);
                    }

                    @Override
                    public void onStart() {
                        Logger.debug("onError");
                        downloadFailExcute();
                    }

                    @Override
                    public void onFinish() {
                        Logger.debug("onComplete");
                    }
                });
    }


    /**
     * 用于判断剩余需要下载的文件书否为0，回调Unity方法
     *
     * @param callbackFunction 回调 unity 的方法
     */
    private void downloadCallback(String callbackFunction) {
        if (needDownloadFileCount <= 0) {
            StartBean mStartBean = new StartBean();
            mStartBean.setCode(0);
            mStartBean.setMsg("");
            mStartBean.setData(new JSONObject());
            String json = new Gson().toJson(mStartBean);
            Logger.debug("_objName = AndroidPlatformWrapper");
            Logger.debug("callbackMethod = " + callbackFunction);
            Logger.debug("param = " + json);
            UnityPlayer.UnitySendMessage(platformObjName, callbackFunction, json);
        } else {
            Logger.debug("还没下载完，剩余" + needDownloadFileCount + "");
        }
    }


    /**
     * 文件下载失败的处理
     */
    private void downloadFailExcute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showShort("");
            }
        });
        UnityPlayer.UnitySendMessage(idsObjName, _quit, "");
    }


    /**
     * 上传文件到 COS
     */
    public void UploadFiles(final String para1, final String para2) {
        Logger.debug(para1);
        Logger.debug(para2);
        CosManager.getInstance(this).refreshCredentials(new CosManager.TempKeyCallback() {
            @Override
            public void onSuccess() {
                upload(para1);
            }

            @Override
            public void onFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog messageDialog = new MessageDialog(UnityActivity.this).setMessage("");
                        messageDialog.setConfirmCallback(new MessageDialog.MessageDialogCallback() {
                            @Override
                            public void onConfirm(MessageDialog dialog) {
                                UploadFiles(para1, para2);
                            }
                        });
                        messageDialog.show();
                    }
                });
            }
        });
    }


    /**
     * 文件上传处理
     *
     * @param localPath 存储路径
     */
    private void upload(final String localPath) {
        String temp = localPath.substring(localPath.lastIndexOf(File.separator) + 1, localPath.contains("?") ? localPath.lastIndexOf('?') : localPath.length());
        Logger.debug("temp = " + temp);
        // 剔除最后两个字符

        final String fileName = temp.substring(0, temp.length() - 2);

        Logger.debug("fileName = " + fileName);
        AppInfo.getAppContext();
        String bucket = AppInfo.getBucket();
        Logger.debug("bucket = " + bucket);
        // gameId is the shared field, so the remote folder follows whichever game was started
        // last.
        String dir = "bookdata" + File.separator + AvgUtil.getUserId() + File.separator + gameId;
        String cosPath = dir + File.separator + fileName;
        Logger.debug("dir = " + dir);
        Logger.debug("cosPath = " + cosPath);
        String srcPath = localPath.substring(2, localPath.length() - 2);
        Logger.debug("srcPath = " + srcPath);
        CosManager.getInstance(this).startUploadTask(bucket, cosPath, srcPath, new CosManager.TransferCallback() {

                    @Override
                    public void onSuccess(String data) {
                        Logger.debug("path = " + data);
                        Logger.debug("");
                        // Uri.getPath keeps only the path part of the returned location, dropping
                        // scheme, host and query; that path is stored as {"url": path}.
                        String path = Uri.parse(data).getPath();
                        Logger.debug("" + path);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("url", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debug("bookid = " + PreferenceHelper.getInstance().getBean(JxbBean.class).getBookId());
                        Logger.debug("fileName = " + fileName);
                        Logger.debug("object = " + object.toString());
                        // The book id, the file name and the url JSON are passed positionally; the
                        // result is only logged and nothing is sent to Unity.
                        ModelFactory.createModel("com.talvetro.model.SaveBookArchivesModel")
                                .params(PreferenceHelper.getInstance().getBean(JxbBean.class).getBookId(), fileName, object.toString()).execute(
                                new RequestCallback2() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        String data_String = (String) data;
                                        handleResponse(data_String);
                                    }


                                    public void handleResponse(String data) {
                                        Logger.debug("onSuccess");
                                    }

                                    @Override
                                    public void onError(String message) {
                                        Logger.debug("onFailure");
                                    }

                                    @Override
                                    public void onStart() {
                                        Logger.debug("onError");
                                    }

                                    @Override
                                    public void onFinish() {
                                        Logger.debug("onComplete");
                                    }
                                });
                    }

                    @Override
                    public void onFailure() {
                        Logger.error("onFail");
                        // On upload failure, the dialog's confirm button runs upload again with
                        // the same localPath, and it keeps offering retries until one succeeds.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog messageDialog = new MessageDialog(UnityActivity.this).setMessage("");
                                messageDialog.setConfirmCallback(new MessageDialog.MessageDialogCallback() {
                                    @Override
                                    public void onConfirm(MessageDialog dialog) {
                                        upload(localPath);
                                    }
                                });
                                messageDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(long progress, long max) {
                        Logger.error("onProgress");
                    }

                    @Override
                    public void onStateChanged(String state) {
                        Logger.error("onStateChanged");
                    }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent, but the extras read in
        // onCreate are not read again.
        setIntent(intent);
        IdsLingdo.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The player quits before EventBus and IdsLingdo are released.
        mUnityPlayer.quit();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        IdsLingdo.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused after the base class so Unity stops rendering while the activity is
        // hidden.
        mUnityPlayer.pause();
        IdsLingdo.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        IdsLingdo.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        IdsLingdo.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only IdsLingdo is told about onStop; the player was already paused in onPause.
        IdsLingdo.onStop(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL trim level is passed on to the player as low memory; other
        // levels are left to the base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. Every other key event takes the normal
        // dispatch path, which ends in onKeyDown or onKeyUp below, and those inject it too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("event key code:" + event.getKeyCode() + ";event action:" + event.getAction());
        // A back press tells Unity to run its quit step through _quit while the event still goes
        // to the player; the activity itself does not finish here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UnityPlayer.UnitySendMessage(idsObjName, _quit, "");
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Intent extra keys read in onCreate; the launching code has to use the same strings.
     */
    public static final String CHAPTER_DETAIL = "chapterDetail";
    public static final String CHAPTER_INFO = "chapter";
    public static final String BOOK_INFO = "book";
    public static final String BOOK_NAME = "bookName";
    public static final String METHOD_NAME = "method_name";
    //标志位
    public static final String mark_play = "play";
    public static final String mark_refresh = "refresh";
    /**
     * Serves both as the METHOD_NAME value that turns on JXB mode and as the Unity method name
     * sent by startJxb.
     */
    public static final String _methodNameForStartJXB = "StartJXB";
    /**
     * Unity method on IDSClient sent on back press and on any download failure.
     */
    public static final String _quit = "BackNative";
    public static final String PATH = "path";
    private static final String EMPTY = "";

    /**
     * Result callback for startChapter and PurchaseDialogs. From startChapter, onSuccess gets the
     * server's "data" object as a string; from the purchase dialogs, its data is later parsed as
     * PurchaseGameBook or PurchaseBean.
     */
    public interface ChapterCallback {

        void onSuccess(String data);

        void onFailure(String errorMsg);
    }
}
