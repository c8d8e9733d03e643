/*
 * Builds a plain dialog in code: a vertical layout with a larger title text above a content text.
 * Callers size its window and fill both texts.
 */
package com.miriren.android.notice;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;

/**
 * The charge centre's notice: a title and an HTML text.
 */
public class NoticeDialog extends Dialog {

    private final TextView title;
    private final TextView content;

    public NoticeDialog(Activity activity, ResourceManager resourceManager) {
        super(activity);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added; with no title bar, the title lives in the title TextView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        title.setTextSize(18);
        content = new TextView(activity);
        layout.addView(title);
        layout.addView(content);
        setContentView(layout);
    }

    public void setSize(int width, int height) {
        getWindow().setLayout(width, height);
    }

    /**
     * Overloads Dialog's setTitle for String arguments, so string calls land here and fill the
     * title TextView rather than the window title.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    public void load(String html) {
        // Null gives empty text; any other value is parsed as HTML into styled text.
        content.setText(html == null ? "" : Html.fromHtml(html));
    }
}
