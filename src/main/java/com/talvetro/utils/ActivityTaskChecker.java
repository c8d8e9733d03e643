/*
 * Answers whether a given activity class is the root of one of the device's recent running tasks,
 * by resolving the class to a component and scanning the running-task list.
 */
package com.talvetro.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

public class ActivityTaskChecker {

	private ActivityTaskChecker() {
	}
	private static final ActivityTaskChecker instance = new ActivityTaskChecker();

	public static ActivityTaskChecker getInstance() {
		return instance;
	}

	
	public static boolean isActivityInTask(@NonNull Context context,
			Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		ComponentName name = intent.resolveActivity(context.getPackageManager());
		if (name != null) {
			List<ActivityManager.RunningTaskInfo> taskInfoList;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the ten most recent tasks are examined, and only each task's base (root)
			// activity is compared, so an activity sitting above another root in a task yields
			// false.
			taskInfoList = am.getRunningTasks(10);
			Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfoList.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningTaskInfo taskInfo = iterator.next();
				if (taskInfo.baseActivity.equals(name)) {
					return true;
				}
			}
		}

		return false;
	}
}
