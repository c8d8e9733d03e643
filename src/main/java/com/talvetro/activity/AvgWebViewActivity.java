/*
 * Hosts a web page inside the app, with a title bar, optional sharing and a JavaScript bridge back
 * into native screens. onCreate configures the WebView, reads the URL and share texts from intent
 * extras, and loads either that URL or a bundled asset page. A share button appears only for the
 * "ad" type. The share flow ends when an EventBus event with code 3 and who "web" arrives, which
 * triggers a reward request and a dialog. The activity stays registered with EventBus from
 * onCreate until onDestroy.
 */
package com.talvetro.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.model.ShareGameModel;
import com.talvetro.widget.MessageDialog;
import com.talvetro.widget.ShareDialog;
import com.ixlavik.lingdo.api.IdsLingdo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AvgWebViewActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; AdActivity, for example, puts the page address under
     * EX_URL.
     */
    public static String EX_URL = "extra_url";
    public static String TYPE = "from";
    public static String TITLE = "title";
    public static String DESC = "desc";
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.right_iv)
    ImageView rightIv;

    /**
     * Copies of the extras, kept so that showShareDialog can build its payload after the page has
     * loaded.
     */
    private String url;
    private String type;
    private String title;
    private String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avg_webview);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page's own scripts and for the bridge object registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // html js 可以打开新的window
        webSettings.setDatabaseEnabled(true);// 开启数据库缓存
        webSettings.setDomStorageEnabled(true);// 开启本地dom存储
        // The app cache calls are made only below API 33, where those WebSettings methods still
        // exist.
        if (Build.VERSION.SDK_INT < 33) {
        webSettings.setAppCacheEnabled(true);// 开启本地js应用缓存
        webSettings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Pages reach JsBridge through the global name idsxms, for example
        // idsxms.jumpToAndroid(path, param, callback).
        mWebView.addJavascriptInterface(new JsBridge(), "idsxms");

        mWebView.setWebChromeClient(new WebChromeClient());

        // Both overloads load every requested link in this same view and return true, so no link
        // is handed to an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    mTitleTv.setText(title);
                }
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through the page history first; only when there is no history does
                // the key fall through to normal back handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra(EX_URL);
        Logger.debug("url:" + url);
        type = intent.getStringExtra(TYPE);
        title = intent.getStringExtra(TITLE);
        desc = intent.getStringExtra(DESC);

        // A null or empty URL loads the bundled protocal.html asset instead, and the share icon
        // keeps the visibility set in the layout.
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("file:///android_asset/protocal.html");
        } else {
            // Only type "ad" shows the share icon; the null check comes first, so equals is never
            // called on null.
            if (!TextUtils.isEmpty(type) && type.equals("ad")) {
                rightIv.setVisibility(View.VISIBLE);
                rightIv.setOnClickListener(view -> {
                    showShareDialog();
                });
            } else {
                rightIv.setVisibility(View.GONE);
            }
            mWebView.loadUrl(url);
        }

        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mWebView.clearCache(true);
    }

    /**
     * The description text fills both the description entry and the field entry; share_who "web"
     * is the value onEvent later matches to recognise this page's share.
     */
    private void showShareDialog() {
        Map<String, Object> map = new HashMap();
        map.put("share_message_title", title);
        map.put("share_message_description", desc);
        map.put("share_url", url);
        map.put("share_message_field", desc);
        map.put("share_who", "web");
        new ShareDialog(AvgWebViewActivity.this, map).show();
    }

    /**
     * Only code 3 is handled. Its body is JSON such as {"who":"web","channel":"x"}, and the
     * channel is passed as the third parameter to ShareGameModel. On success a dialog shows the
     * share_game_toast text formatted with the model's VCDIA and VCKEY values. Other codes, and
     * events with a different who, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> event) {
        switch (event.getCode()) {
            case 3: {
                try {
                    JSONObject jsonObject = new JSONObject(event.getBody());
                    String who = jsonObject.getString("who");
                    if (TextUtils.equals(who, "web")) {
                        String channelName = jsonObject.getString("channel");
                        ModelFactory.createModel("com.talvetro.model.ShareGameModel")
                                .params(null, null, channelName).execute(new RequestCallback2<ShareGameModel>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(ShareGameModel shareGameModel) {
                                String content = getResources().getString(R.string.share_game_toast);
                                MessageDialog dialog = new MessageDialog(AvgWebViewActivity.this);
                                dialog.setTitle(getString(R.string.avg_tips_title))
                                        .setMessage(String.format(content, shareGameModel.VCDIA, shareGameModel.VCKEY))
                                        .show();
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks who or channel, is logged and
                    // dropped.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to IdsLingdo before the base class sees it.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    class JsBridge {
        @JavascriptInterface
        public void jumpToAndroid(String path, String param, String callback) {
            Logger.debug("path:" + path + ",param:" + param + ",callback:" + callback);
            if (path.equals("detailComment")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(param);
                    Intent intent = new Intent(AvgWebViewActivity.this, GameActivity.class);
                    intent.putExtra("gameId", String.valueOf(jsonObject.getLong("id")));
                    startActivity(intent);
                    // 延迟一秒触发
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Wrapper wrapper = new Wrapper(1);
                            wrapper.setCode(5);
                            EventBus.getDefault().post(wrapper);
                        }
                    }, 1000);
                    // The bridge runs on its own thread; the WebView is called on the UI thread.
                    runOnUiThread(() -> runCallback(callback));
                } catch (JSONException e) {
                    // If the param JSON is bad or has no id, the error is logged, and neither the
                    // screen nor the callback runs.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Calls the page function with no arguments, so a callback named onDone becomes
         * javascript:onDone(). SDK levels below JELLY_BEAN_MR2 use loadUrl; the rest use
         * evaluateJavascript and log the returned value.
         */
        private void runCallback(String function) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl("javascript:" + function + "()");
            } else {
                mWebView.evaluateJavascript("javascript:" + function + "()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        logJsValue((String) value);
                    }

                    public void logJsValue(String value) {
                        Logger.debug("js value:" + value);
                    }
                });
            }
        }
    }
}
