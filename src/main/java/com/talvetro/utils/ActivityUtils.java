/*
 * Queries the system ActivityManager to tell whether a named activity is on top of the most recent
 * task, or whether a named service is among the running services.
 */
package com.talvetro.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ActivityUtils {
	public static boolean isTopActivity(Context context, String activity) {
		if (context == null || TextUtils.isEmpty(activity)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		// The name must be the fully qualified class name, since it is compared against
		// ComponentName.getClassName(); an empty task list gives false.
		return list != null && list.size() > 0 && activity.equals(list.get(0).topActivity.getClassName());
	}
	 public static boolean isServiceRunning(Context mContext,String className) {
	        boolean isRunning = false;
	        if ("".equals(className) || className == null) {
	            return false;
	        }
	        ActivityManager activityManager = (ActivityManager)
	                mContext.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningServiceInfo> serviceList 
	                = activityManager.getRunningServices(30);
	        if (!(serviceList.size()>0)) {
	            return false;
	        }
	        for (int i=0; i<serviceList.size(); i++) {
	            if (serviceList.get(i).service.getClassName().toString().
	            		equals(className)==true) {
	                isRunning = true;
	                break;
	            }
	        }
	        return isRunning;
	    }

}
