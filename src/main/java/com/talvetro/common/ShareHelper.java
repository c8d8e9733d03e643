/*
 * Turns a parameter map keyed by the SHARE_* constants into IdsLingdo share messages for Weixin,
 * QQ and Sina, and sends them through IdsLingdo. The Weixin and QQ paths record an avg_event_0026
 * tracker event before sending. On success they record an avg_event_0025 event and post an
 * EventBus Wrapper with code 3, whose JSON payload carries the SHARE_WHO value and a channel name.
 * Bitmaps from SHARE_DRAWABLE are PNG-encoded by compressBitmap before they go into Weixin and QQ
 * messages, while loadDrawableFromUrl fetches a Drawable over the network for callers to place in
 * the map.
 */
package com.talvetro.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PackageUtils;
import com.ixlavik.lingdo.api.IdsLingdo;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; no state is kept between calls, and each share method builds a fresh
 * message from its map.
 */
public class ShareHelper {

    // 标识位
    public static final String SHARE_DRAWABLE = "share_drawbale";
    /**
     * Map keys read by the share methods; SHARE_DRAWABLE must hold a BitmapDrawable, SHARE_TYPE
     * and SHARE_MESSAGE_TYPE must hold Integer values, and the other keys hold Strings.
     */
    public static final String SHARE_DRAWABLE_URL = "share_drawbale_url";
    public static final String SHARE_DRAWABLE_LOCAL = "share_drawbale_local";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_MESSAGE_TYPE = "share_message_type";
    public static final String SHARE_MESSAGE_TITLE = "share_message_title";
    public static final String SHARE_MESSAGE_DESCRIPTION = "share_message_description";
    public static final String SHARE_MESSAGE_FIELD = "share_message_field";
    public static final String SHARE_APPNAME="share_appname";
    public static final String SHARE_WHO="share_who";

    /**
     * 分享至微信
     * 必须有的参数: SHARE_TYPE SHARE_MESSAGE_TYPE
     */
    public static void shareToWeixin(final Map<String, Object> params) {

        final IdsLingdo.WeixinMessage message = new IdsLingdo.WeixinMessage();
        // The (int) cast on an Object unboxes an Integer, so a missing SHARE_TYPE throws
        // NullPointerException and a non-Integer value throws ClassCastException; the same holds
        // for SHARE_MESSAGE_TYPE below.
        final int shareType = (int) params.get(SHARE_TYPE);
        // SHARE_TYPE 1 becomes msgShareType 2 and 2 becomes 1; any other value leaves msgShareType
        // as this method found it.
        switch (shareType) {
            case 1:
                message.msgShareType = 2;
                break;
            case 2:
                message.msgShareType = 1;
                break;
            default:
                break;
        }
        // Message type 1 sets only msgType 1; type 2 adds the web link and thumbnail URL with
        // msgType 3; type 3 sends an image with msgType 2 and needs SHARE_DRAWABLE to hold a
        // BitmapDrawable.
        switch ((int) params.get(SHARE_MESSAGE_TYPE)) {
            case 1:
                message.msgType = 1;
                break;
            case 2:
                message.msgType = 3;
                message.webUrl = (String) params.get(SHARE_URL);
                message.thumbImageUrl = (String) params.get(SHARE_DRAWABLE_URL);
                break;
            case 3:
                Logger.log("图片分享");
                message.msgType = 2;
                Bitmap bitmap = ((BitmapDrawable) params.get(SHARE_DRAWABLE)).getBitmap();
                message.image = compressBitmap(bitmap);
                break;
            default:
                break;
        }
        // Title, description and field text are copied for every message type, and are null when
        // their keys are absent.
        message.msgTitle = (String) params.get(SHARE_MESSAGE_TITLE);
        message.msgDescription = (String) params.get(SHARE_MESSAGE_DESCRIPTION);
        message.isUserDefaultModule = false;
        message.fieldText = (String) params.get(SHARE_MESSAGE_FIELD);

        // Only shareType 1 is tracked as 微信; every other value, including ones the first switch
        // ignored, is tracked as 朋友圈.
        if (shareType==1) {
            EventTracker.getInstance().onEvent("avg_event_0026",message.msgTitle,"微信", "");
        } else{
            EventTracker.getInstance().onEvent("avg_event_0026",message.msgTitle,"朋友圈", "");
        }
        // IdsLingdo reports the outcome through this callback; only onSucceed posts the result
        // event, while failure and cancel are just logged.
        IdsLingdo.sendWeixinMessage(message, new IdsLingdo.CallBack() {

            @Override
            public void onSucceed() {
                Logger.log("onSucceed");

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("who",(String)params.get(SHARE_WHO));
                    // The payload for shareType 1 with who "unity" is
                    // {"who":"unity","channel":"weixin"}; any other shareType yields channel
                    // wx_timeline.
                    if (shareType==1){
                        EventTracker.getInstance().onEvent("avg_event_0025",message.msgTitle,"微信好友", "");
                        jsonObject.put("channel","weixin");
                    }else{
                        EventTracker.getInstance().onEvent("avg_event_0025",message.msgTitle,"朋友圈", "");
                        jsonObject.put("channel","wx_timeline");
                    }
                    //发送分享结果事件
                    Wrapper<String> event = new Wrapper<String>(jsonObject.toString());
                    event.setCode(3);
                    EventBus.getDefault().post(event);
                    Logger.log("发送Event");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                Logger.log("onFailed:" + msg);
            }

            @Override
            public void onCancle(String msg) {
                Logger.log("onCancle:" + msg);
            }
        });

        //由unity调用过来的分享
        if (TextUtils.equals((String)params.get(SHARE_WHO),"unity")){
            // When SHARE_WHO equals "unity", the same tracker event and EventBus result are sent
            // as soon as sendWeixinMessage returns, without waiting for onSucceed; a null
            // SHARE_WHO skips this block.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("who", (String) params.get(SHARE_WHO));
                if (shareType == 1) {
                    EventTracker.getInstance().onEvent("avg_event_0025", message.msgTitle, "微信好友", "");
                    jsonObject.put("channel", "weixin");
                } else {
                    EventTracker.getInstance().onEvent("avg_event_0025", message.msgTitle, "朋友圈", "");
                    jsonObject.put("channel", "wx_timeline");
                }
                //发送分享结果事件
                Wrapper<String> event = new Wrapper<String>(jsonObject.toString());
                event.setCode(3);
                EventBus.getDefault().post(event);
                Logger.log("发送Event");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享至qq
     */
    public static void shareToQQ(Activity activity, final Map<String, Object> params) {

        final IdsLingdo.QQShareMessage message = new IdsLingdo.QQShareMessage();
        // SHARE_TYPE 1 maps to shareTo 0 and 2 maps to 1; there is no default branch, so other
        // values leave shareTo untouched.
        switch ((int)params.get(SHARE_TYPE)) {
            case 1:
                message.shareTo = 0;
                break;
            case 2:
                message.shareTo = 1;
                break;
        }
        // Message types 1 and 2 both give msgType 1, and type 3 gives msgType 5.
        switch ((int)params.get(SHARE_MESSAGE_TYPE)) {
            case 1:
                message.msgType = 1;
                break;
            case 2:
                message.msgType = 1;
                break;
            case 3:
                message.msgType = 5;
                Logger.log("纯图片");
                break;
        }
        message.msgTitle = (String) params.get(SHARE_MESSAGE_TITLE);
        message.msgSummary = (String) params.get(SHARE_MESSAGE_DESCRIPTION);
        // The image URL and local path are each copied only when present, so the message may carry
        // either one, both or neither.
        if (params.get(SHARE_DRAWABLE_URL)!=null){
            message.msgImgUrl = (String) params.get(SHARE_DRAWABLE_URL);
            Logger.log("SHARE_DRAWABLE_URL = "+message.msgImgUrl);
        }
        if (params.get(SHARE_DRAWABLE_LOCAL)!=null){
            message.msgImgLocalPath = (String) params.get(SHARE_DRAWABLE_LOCAL);
            Logger.log("SHARE_DRAWABLE_LOCAL = "+message.msgImgLocalPath);
        }
        message.msgTargetUrl = (String)params.get(SHARE_URL);
        if (params.get(SHARE_APPNAME)!=null) {
            message.msgAppName = (String) params.get(SHARE_APPNAME);
        } else {
            // 如果没有传递应用名称进来，使用PackageUtils.getAppLabel
            message.msgAppName = PackageUtils.getAppLabel(activity);
        }
        // Unlike the Weixin path, the bitmap is optional here and is attached for any message
        // type.
        if (params.get(SHARE_DRAWABLE)!=null) {
            Bitmap bitmap = ((BitmapDrawable) params.get(SHARE_DRAWABLE)).getBitmap();
            //压缩图片
            message.msgImage = compressBitmap(bitmap);
        }
        EventTracker.getInstance().onEvent("avg_event_0026",message.msgTitle,"qq", "");
        IdsLingdo.sendQQShareMessage(activity,message, new IdsLingdo.CallBack() {
            @Override
            public void onSucceed() {
                Logger.log("onSucceed");
                try {
                    EventTracker.getInstance().onEvent("avg_event_0025",message.msgTitle,"qq", "");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("who", (String) params.get(SHARE_WHO));
                    jsonObject.put("channel","qq");
                    //发送分享结果事件
                    Wrapper<String> event = new Wrapper<String>(jsonObject.toString());
                    event.setCode(3);
                    EventBus.getDefault().post(event);
                    Logger.log("发送Event");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                Logger.log("onFailed:" + msg);
            }

            @Override
            public void onCancle(String msg) {
                Logger.log("onCancle:" + msg);
            }
        });
    }

    /**
     * 分享至新浪微博
     */
    public static void shareToSina(Map<String, Object> params) {

        IdsLingdo.SinaMessage message = new IdsLingdo.SinaMessage();
        message.msgShareType = 0;
        // The drawable is required here: a missing or non-BitmapDrawable value throws before
        // anything is sent, and the bitmap is passed as is without compressBitmap.
        Bitmap bitmap = ((BitmapDrawable) params.get(ShareHelper.SHARE_DRAWABLE)).getBitmap();
        message.image = bitmap;
        message.webpageUrl = (String) params.get(ShareHelper.SHARE_DRAWABLE_LOCAL);
        message.webpareDes = (String) params.get(ShareHelper.SHARE_MESSAGE_DESCRIPTION);
        message.webpareTitle = (String) params.get(ShareHelper.SHARE_MESSAGE_TITLE);
        // Sina results are only logged; no tracker or EventBus event follows.
        IdsLingdo.sendSinaMessage(message, new IdsLingdo.CallBack() {
            @Override
            public void onSucceed() {
                Logger.log("onSucceed");
            }

            @Override
            public void onFailed(String msg) {
                Logger.log("onFailed:" + msg);
            }

            @Override
            public void onCancle(String msg) {
                Logger.log("onCancle:" + msg);
            }
        });
    }

    /**
     * 图片压缩
     */
    private static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not shrink the output; the array holds
        // the full encoded image, and its length is logged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        Logger.log("bitmap size="+bitmapByte.length);
        return bitmapByte;
    }

    /**
     * 网络url获取图片
     */
    public static Drawable loadDrawableFromUrl(String urlpath) {
        Drawable d = null;
        // This is a blocking network read on the calling thread, so it must run off the main
        // thread, where Android rejects network access. The stream is closed by
        // try-with-resources. An IOException is logged and leaves d null, as does data that
        // createFromStream cannot decode, so callers must handle a null result.
        try (InputStream is = new URL(urlpath).openStream()) {
            d = Drawable.createFromStream(is,
                    "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (d == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return d ;
    }
}
