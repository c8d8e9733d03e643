/*
 * Adds a tappable text button to an activity's window and removes it again, and a tap asks the
 * "unifylogin" plug-in to open its user centre. showFloatView and hideFloatView do their work
 * inside runnables passed to post, so the view and mFloatViews are only changed on the main
 * thread. The map keeps at most one button per activity, keyed weakly by the activity.
 */
package com.ixlavik.lingdo.base.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.FloatLayerInterface;
import com.ixlavik.lingdo.interfaces.UnifyLoginInterface;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.WeakHashMap;

/**
 * The "float_layer" plug-in: a small float button at the left edge of the game's window that
 * opens the user centre of the unify login plug-in. Calls may come from any thread; the view is
 * changed on the main thread.
 */
public class FloatLayerPlugin extends Plugin implements FloatLayerInterface {

    private static final String TAG = "FloatLayerPlugin";

    /**
     * Read and written only inside posted runnables, so no locking is needed.
     */
    private final WeakHashMap<Activity, View> mFloatViews = new WeakHashMap<Activity, View>();

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void showFloatView(final Activity activity, final boolean show) {
        post(new Runnable() {
            @Override
            public void run() {
                // Hiding posts another runnable, so the button goes away one main-thread message
                // later.
                if (!show) {
                    hideFloatView(activity);
                    return;
                }
                // A repeated show for the same activity keeps the button it already has, so
                // buttons never stack.
                if (mFloatViews.containsKey(activity)) {
                    return;
                }
                TextView button = new TextView(activity);
                button.setText(getString("FLOAT_BUTTON"));
                button.setTextColor(Color.WHITE);
                button.setPadding(24, 16, 24, 16);
                GradientDrawable background = new GradientDrawable();
                background.setColor(0xCC1E88E5);
                background.setCornerRadius(32);
                button.setBackground(background);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserCenter(activity);
                    }
                });
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                // The layout params place the button at the start edge of the decor view, centred
                // vertically.
                decor.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
                button.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // The entry is removed only while it still maps to this view, so a newer
                        // button stored for the same activity is kept.
                        if (mFloatViews.get(activity) == v) {
                            mFloatViews.remove(activity);
                        }
                    }
                });
                mFloatViews.put(activity, button);
            }
        });
    }

    @Override
    public void hideFloatView(final Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                // The entry leaves the map before removeView, so the detach listener then finds no
                // match and does nothing more.
                View button = mFloatViews.remove(activity);
                if (button != null && button.getParent() instanceof ViewGroup) {
                    ((ViewGroup) button.getParent()).removeView(button);
                }
            }
        });
    }

    final void openUserCenter(Activity activity) {
        // The plug-in is looked up on each tap. When it is not listed or not in the build, the tap
        // only logs a warning.
        UnifyLoginInterface unify = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        if (unify == null) {
            LogUtil.w(TAG, "no unify login plug-in for the user centre");
            return;
        }
        unify.showUserCenterUnify(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // The user centre's result is only logged and goes to no caller.
                LogUtil.d(TAG, "user centre: " + result);
            }
        });
    }
}
