/*
 * Builds a bottom-anchored row of four equal-width channel buttons in code. A tap completes the
 * caller's map and hands it to the ShareHelper method for that channel, then closes the dialog.
 * The map passed to the constructor is written to directly, so the keys added here stay in it
 * after the dialog is gone.
 */
package com.talvetro.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetro.avg_android.R;
import com.talvetro.common.ShareHelper;

import java.util.Map;

/**
 * The app's share sheet: WeChat friends, WeChat moments, QQ and Weibo. The screens hand it their
 * share map (title, description, page url, image, who); the tapped channel fills in what
 * ShareHelper requires (share_type, and share_message_type from what the map holds: a page url
 * makes a web page share, an image alone an image share, else text) and ShareHelper sends it
 * through the SDK.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final Map<String, Object> params;

    public ShareDialog(Activity activity, Map<String, Object> params) {
        super(activity, R.style.BottomDialog_Transparent);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A LinearLayout is horizontal by default, so the channels sit side by side. The padding
        // is in pixels, not dp.
        LinearLayout channels = new LinearLayout(getContext());
        channels.setBackgroundColor(0xFFFFFFFF);
        channels.setPadding(0, 40, 0, 40);
        addChannel(channels, R.id.share_wechat, R.string.ledou_wechat_friends, R.drawable.ledou_wechat_icon);
        addChannel(channels, R.id.share_timeline, R.string.ledou_wechat_timeline, R.drawable.ledou_wechat_timeline_icon);
        addChannel(channels, R.id.share_qq, R.string.ledou_qq, R.drawable.ledou_qq_icon);
        addChannel(channels, R.id.share_weibo, R.string.share_weibo, R.drawable.share_weibo);
        setContentView(channels);
        // The window is set up after setContentView so that it sits at the bottom at full width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addChannel(LinearLayout parent, int id, int text, int icon) {
        TextView channel = new TextView(getContext());
        channel.setId(id);
        channel.setText(text);
        channel.setTextColor(0xFF333333);
        channel.setGravity(Gravity.CENTER);
        channel.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        channel.setOnClickListener(this);
        // A width of 0 with a weight of 1 splits the row evenly, so each of the four channels gets
        // a quarter.
        parent.addView(channel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        // A type the caller has already set is kept, including one set by an earlier tap on the
        // same map. Otherwise, for example, a page url gives 2, an image with no url gives 3, and
        // neither gives 1.
        if (!params.containsKey(ShareHelper.SHARE_MESSAGE_TYPE)) {
            int type = params.get(ShareHelper.SHARE_URL) != null ? 2 : params.get(ShareHelper.SHARE_DRAWABLE) != null ? 3 : 1;
            params.put(ShareHelper.SHARE_MESSAGE_TYPE, type);
        }
        int id = v.getId();
        if (id == R.id.share_wechat || id == R.id.share_timeline) {
            // For WeChat, friends get share_type 1 and moments get 2. QQ and Weibo always get 1.
            params.put(ShareHelper.SHARE_TYPE, id == R.id.share_wechat ? 1 : 2);
            ShareHelper.shareToWeixin(params);
        } else if (id == R.id.share_qq) {
            params.put(ShareHelper.SHARE_TYPE, 1);
            ShareHelper.shareToQQ(activity, params);
        } else if (id == R.id.share_weibo) {
            params.put(ShareHelper.SHARE_TYPE, 1);
            // Weibo takes the page url as its local image when none is given, and the app icon as
            // the image when the map has none.
            if (params.get(ShareHelper.SHARE_DRAWABLE_LOCAL) == null) {
                params.put(ShareHelper.SHARE_DRAWABLE_LOCAL, params.get(ShareHelper.SHARE_URL));
            }
            if (params.get(ShareHelper.SHARE_DRAWABLE) == null) {
                Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
                params.put(ShareHelper.SHARE_DRAWABLE, new BitmapDrawable(activity.getResources(), icon));
            }
            ShareHelper.shareToSina(params);
        }
        // The dialog closes after every channel tap, whatever the share call did.
        dismiss();
    }
}
