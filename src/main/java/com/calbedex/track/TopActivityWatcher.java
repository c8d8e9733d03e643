/*
 * Background thread that checks, every 30 seconds, which activity is on top of the frontmost task
 * and reports a session end or start. The constructor checks once whether GET_TASKS is granted and
 * loads this package's declared activity names. Without that permission, run returns at once.
 * Every second tick (60 s) it also refreshes the stored submit time, and requestStop sets a flag
 * that the loop reads between ticks.
 */
package com.calbedex.track;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calbedex.util.LogUtil;
import com.calbedex.util.HttpHelper;

import java.util.List;

public class TopActivityWatcher extends Thread {
	private static final String TAG = TopActivityWatcher.class.getName();
	private static final int TICK_INTERVAL = 30 * 1000;
	private static final int SAVE_INTERVAL = 60 * 1000;
	private Context appContext;
	private boolean permissionGranted = false;
	private String[] activityNames;
	/**
	 * volatile so that a stop requested from another thread is seen by the loop.
	 */
	private volatile boolean stopped = false;
	/**
	 * Grows by 30,000 per tick and resets at 60,000: tick one reaches 30,000 without saving, tick
	 * two reaches 60,000, saves and resets.
	 */
	int elapsedTime=0;
	/**
	 * Holds the foreign activity last seen on top, and stays set until a session start succeeds,
	 * so a failed start is retried on the next tick that finds one of ours on top.
	 */
	private String lastTopActivity;

	public TopActivityWatcher(Context context) {
		this.appContext = context.getApplicationContext();
		if (hasPermission(context, android.Manifest.permission.GET_TASKS)) {
			activityNames = loadActivityNames();
			permissionGranted = true;
		}
	}

	/**
	 * Returns the class names of the activities declared for this package. It returns null when
	 * none are declared or the lookup throws, and then checkTopActivity returns before any report.
	 */
	private String[] loadActivityNames() {
		try {
			PackageManager pm = appContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activitys = packageInfo.activities;

			if (null != activitys ) {
				String[] res = new String[activitys.length];
				int i=0;
				for (ActivityInfo activityInfo : activitys) {
					res[i++] = activityInfo.name;
				}

				return res;
			}
		} catch (Exception e) {

		}
		return null;
	}

	// Periodically saves the submit time; reports the session end when a foreign
	// activity is on top and the session start when one of ours is back on top.
	private void checkTopActivity() {
		elapsedTime+=TICK_INTERVAL;
		if(elapsedTime%SAVE_INTERVAL==0){
			LogUtil.info(TAG, "  save  SUBMIT_TIME  ");
			// getInstance() without a Context works only if BriskInfoRecorder was already created
			// with one.
			BriskInfoRecorder.getInstance().updateSubmitTime();
			elapsedTime=0;
		}
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

		// Asks for at most one task, the frontmost.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		if (taskInfo != null && taskInfo.size() > 0) {
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo != null) {
				String topActivityName = componentInfo.getClassName();
				if (null == activityNames
						|| null == topActivityName)
					return;

				boolean result = false;
				// Exact match on fully qualified class names.
				for (String activityName : activityNames) {
					if (activityName.equals(topActivityName)) {
						result = true;
					}
				}

				// A foreign activity on top ends the session; this repeats on every tick while it
				// stays on top.
				if (result == false) {
					CalbeDexAPI.reportSessionEnd();
					lastTopActivity = topActivityName;
					return;
				}

				if (lastTopActivity != null) {
					boolean isNotExist = true;
					for (String activityName : activityNames) {
						if (activityName.equals(lastTopActivity)) {
							isNotExist = false;
						}
					}

					// The previous top activity was foreign and ours is back, so a new session is
					// started; the marker is cleared only when the server answers with code 0.
					if (isNotExist) {
						CalbeDexAPI.reportSessionStart(new HttpHelper.Callback() {
							@Override
							public void onResult(String command, boolean isSucceed, HttpHelper.Response result) {
								if (isSucceed && null != result) {
									if (result.code == 0) {
										lastTopActivity = null;
										CalbeDexAPI.markSessionStartTime();
										CalbeDexAPI.saveSessionInfo();
									}
								}
							}
						});
					}
				}
			}

		}
	}

	@Override
	public void run() {
		if (permissionGranted) {
			try {
				// The first check runs one tick (30 s) after start.
				sleep(TICK_INTERVAL);
			} catch (Exception e) {
			}
			while (!stopped) {
				checkTopActivity();
				try {
					sleep(TICK_INTERVAL);
				} catch (Exception e) {
				}
			}
		}
	}

	private static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestStop() {
		stopped = true;
	}
}
