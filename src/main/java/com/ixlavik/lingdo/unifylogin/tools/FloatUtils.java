/*
 * Queues FloatDialog instances on DialogManager only when the activity is still alive and UI mode
 * is not turned off. Both show methods build the dialog first, then use isActivityShow to decide
 * whether to enqueue it or only log.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.dialog.FloatDialog;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;

public class FloatUtils {
    public static void showFloatDialog(Activity activity) {
        FloatDialog dialog = new FloatDialog(activity);
        if (isActivityShow(activity))
            DialogManager.enqueueDialog(dialog);
        else
            Log.e("showFloatDialog", "the activity no running");
    }
    public static void showSafeDialog(Activity activity) {
        // Uses the second constructor with the arguments true and 8.
        FloatDialog dialog = new FloatDialog(activity, true, 8);
        if (isActivityShow(activity))
            DialogManager.enqueueDialog(dialog);
        else
            Log.e("showFloatDialog", "the activity no running");
    }
    /**
     * Returns false in NotUI mode. Otherwise it returns false for a null or finishing activity,
     * and above API 17 also for a destroyed one.
     */
    public static boolean isActivityShow(Activity activity) {
        boolean isRunning;
        if (!UnifyLoginCache.get(activity).getNotUI()){
            if (Build.VERSION.SDK_INT > 17){
                isRunning = !(activity == null || activity.isDestroyed() || activity.isFinishing());
            }else {
                isRunning = !(activity == null || activity.isFinishing());
            }
        }else{
            isRunning = false;
        }
        return isRunning;
    }
}
