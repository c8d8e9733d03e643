/*
 * Tracks dialogs in static collections: dialogs is used for bulk dismissal, and dialogQueue shows
 * BaseDialogs one at a time in the order they were added.
 */
package com.ixlavik.lingdo.unifylogin.tools.helper;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixlavik.lingdo.unifylogin.dialog.BaseDialog;
import com.ixlavik.lingdo.unifylogin.dialog.FloatDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DialogManager {

	private static List<Dialog> dialogs = new ArrayList<Dialog>();
	private static Queue<BaseDialog> dialogQueue = new LinkedList<BaseDialog>();
	
	public static void addDialog(Dialog dialog) {
		dialogs.add(dialog);
	}
	
	public static void removeDialog(Dialog dialog) {
		dialogs.remove(dialog);
	}
	
	/**
	 * FloatDialog instances are not dismissed here, yet clear still drops them from the list.
	 */
	public static void dismissAll() {
		for (Dialog dialog : dialogs) {
			if(dialog instanceof FloatDialog) continue;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogs.clear();
	}

	/**
	 * Replaces any dismiss listener already on the dialog. On dismissal the listener removes the
	 * head and shows the next one, so the dialogs appear in turn. Enqueueing also calls show on
	 * the current head, which may already be showing.
	 */
	public static void enqueueDialog(BaseDialog dialog){
		dialogQueue.add(dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogQueue.poll();
				BaseDialog nDialog=null;
				if((nDialog=(BaseDialog) dialogQueue.peek())!=null){
					nDialog.show();;
				}
			}
		});
		BaseDialog currentDialog=null;
		if((currentDialog= dialogQueue.peek())!=null){
			currentDialog.show();;
		}
	}
}
