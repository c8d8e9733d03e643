/*
 * Asks the SDK's feed server whether a questionnaire is open for the logged-in player, and shows
 * its page in a full-screen WebView dialog. isShowQuestionnaireView sends a background GET built
 * from IdsLingdoCache values and passes on the server's "result" object as text.
 * showQuestionnaireView builds the dialog on the UI thread and reports OK with the id once the
 * dialog goes away. The two methods share only IdsLingdoCache, whose "userid" entry supplies the
 * player in both.
 */
package com.ixlavik.lingdo.plugin.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The game's questionnaire, which IdsLingdo loads by name: whether one is open for the logged-in
 * player (asked of the SDK's feed server, questionnaire/is_show), and its page from that server
 * in a dialog of the SDK's theme.
 */
public class QuestionnaireView {
    /**
     * Tag of the Log line that records each raw is_show answer.
     */
    static String tag = "QuestionnaireView";

    public QuestionnaireView() {
    }

    /** Answers OK with the server's answer, {"is_show":.., "id":..}, or ERROR with its failure. */
    public void isShowQuestionnaireView(Activity activity, final PluginResultHandler handler) {
        // The values go in exactly as the cache holds them, so a call made before any login sends
        // whatever "Gameid" and "userid" are at that time, null included.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        params.put("game_id", IdsLingdoCache.get().get("Gameid"));
        params.put("player_id", IdsLingdoCache.get().get("userid"));
        RequestExecutor.makeRequestInBackground("GET", "questionnaire/is_show", params,
                257, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.d(tag, "is_show:" + object);
                        // Only the "result" object is forwarded, re-serialised, so
                        // {"result":{"is_show":1,"id":"7"}} reaches the handler as OK with
                        // {"is_show":1,"id":"7"}. Text that is not JSON, or that has no "result"
                        // object, throws and is reported as ERROR with the exception's text.
                        try {
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
                                    new JSONObject(object.toString()).getJSONObject("result").toString()));
                        } catch (Exception e) {
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
                        }
                    }

                    @Override
                    public void onFail(ServerError serverError) {
                        // String.valueOf keeps a null error from throwing; the handler then gets
                        // the text "null".
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(serverError)));
                    }
                });
    }

    /** Shows the questionnaire's page; answers OK with its id when the dialog is closed. */
    public void showQuestionnaireView(final Activity activity, final String answerId, final PluginResultHandler handler) {
        // Dialog and WebView must be created and shown on the UI thread, and the caller may be on
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getIdentifier returns 0 when the app has no LingdoDialogTheme style, and a
                // Dialog given 0 falls back to the platform's default dialog theme.
                Dialog dialog = new Dialog(activity, activity.getResources().getIdentifier("LingdoDialogTheme", "style",
                        activity.getPackageName()));
                String player = (String) IdsLingdoCache.get().get("userid");
                WebView page = new WebView(activity);
                // A plain WebViewClient keeps links followed inside this WebView instead of
                // handing them to a browser.
                page.setWebViewClient(new WebViewClient());
                // Both values are URL-encoded, and a missing player becomes an empty player_id
                // rather than the text "null".
                page.loadUrl(IdsLingdoConfig.IDSLINGDO_FEED_URL + "questionnaire/page?id=" + Uri.encode(answerId)
                        + "&player_id=" + Uri.encode(player == null ? "" : player));
                dialog.setContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Dismissal fires for the back key, a tap outside and dismiss() alike, so OK with
                // answerId is sent however the dialog closes, whether or not the form was sent.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, answerId));
                    }
                });
                dialog.show();
            }
        });
    }
}
