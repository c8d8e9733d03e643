/*
 * Reports that a user task is complete (bind phone, WeChat info, password or real name) to the
 * registered UserTaskCallback and logs matching analytics events. Each task's weight comes from
 * SwitchManager's user_task as a decimal string. The overall completion rate is the sum of the
 * weights for tasks the current login result already shows as done. Nothing happens unless
 * callback is set, and calculateCompletionRate reads the LoginSession result directly, so one must
 * be stored.
 */
package com.ixlavik.lingdo.unifylogin.tools.helper;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.bean.SwitchInfo;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.UserTaskCallback;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;

import org.json.JSONObject;

public class TaskManager {
	private static TaskManager instance;

	public UserTaskCallback callback;

	private SwitchInfo.UserTaskBean userTask;

	private static byte[] lock = new byte[0];

	public static synchronized TaskManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new TaskManager();
			}
		}
		return instance;
	}

	private TaskManager() {

	}

	public void completeTask(Tasktype tasktype) {
		// Stored in a field because calculateCompletionRate reads it, so it must be set before
		// that call.
		userTask = SwitchManager.getInstance().getSwitchInfo().getUser_task();
		
		String rate="0";
		String eventId = "";
		
		if (callback != null) {
			
			switch (tasktype){
				case bindphone:
					rate=SwitchManager.getInstance().getSwitchInfo().getUser_task().getBind_phone();
					eventId = "IDSTLG02000103";
					break;
				case wechatInfo:
					rate=SwitchManager.getInstance().getSwitchInfo().getUser_task().getWx_info();
					eventId = "IDSTLG02000111";
					break;
				case setPasswd:
					rate=SwitchManager.getInstance().getSwitchInfo().getUser_task().getSet_password();
					eventId = "IDSTLG02000107";
					break;
				case readName:
					rate=SwitchManager.getInstance().getSwitchInfo().getUser_task().getRealname_auth();
					eventId = "IDSTLG02000105";
					break;
				// A task type not listed here keeps rate "0" and an empty event id.
				default:
					break;
			}
			
			// Passes the overall rate, then this task's weight. For example, with the default
			// weights and phone and password done, this gives 0.65 overall and 0.50 for bindphone.
			callback.taskComplete(UserInfo.createUserInfo(), tasktype,calculateCompletionRate(), parseRate(rate));
			if(tasktype == Tasktype.bindphone) {
				DlogHelper.CustomEventPoint(eventId, null, null, buildPlayerJson());
			}else{
				DlogHelper.CustomEventPoint(eventId, null, null, null);
			}
			// Every task event is followed by a state event carrying the 0/1 flags from
			// buildStateJson.
			DlogHelper.CustomEventPoint("IDSTLG02000112",null,null,buildStateJson());
		}
	}

	private String buildPlayerJson() {
		JSONObject json = new JSONObject();
		// A missing result, player or account is caught, leaving out whichever keys were not yet
		// added, possibly giving {}.
		try {
			UnifyLoginResult result = LoginSession.getInstance().getLoginResult();
			String pid = result.player.player_id;
			String uid = result.account.uid;

			json.put("pid", pid);
			json.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	private String buildStateJson() {
		JSONObject json = new JSONObject();
		try {
			UnifyLoginResult result = LoginSession.getInstance().getLoginResult();
			String bindPhoneState = TextUtils.isEmpty(result.player.phone) ? "0" : "1";
			String getThirdPartyInfoState = TextUtils.isEmpty(result.getImage()) ? "0" : "1";
			String setPassWordState = result.account.has_password ? "1" : "0";
			String realNameState = TextUtils.isEmpty(result.account.real_name) ? "0":"1";
			String uid = result.account.uid;

			json.put("bindPhoneState", bindPhoneState);
			json.put("getThirdPartyInfoState", getThirdPartyInfoState);
			json.put("setPassWordState", setPassWordState);
			json.put("realNameState", realNameState);
			json.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Text that cannot be parsed is logged and yields 0.0.
	 */
	private double parseRate(String rateStr){
		double rate =0.0;
		try {
            rate = Double.valueOf(Double.parseDouble(rateStr));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		Log.i("UserCenterDialog", "rate = " + rate);
		return rate;
	}
	
	
	/**
	 * Uses the same completion tests as buildStateJson, so the sum agrees with its flags. A weight
	 * string that Double.valueOf cannot parse throws NumberFormatException here.
	 */
	private double calculateCompletionRate(){

		Double completeRate=0.d;
		UnifyLoginResult result= LoginSession.getInstance().getLoginResult();
		if(!TextUtils.isEmpty(result.player.phone)){
			completeRate=completeRate+Double.valueOf(userTask.getBind_phone());
		}
		if(!TextUtils.isEmpty(result.getImage())){
			completeRate=completeRate+Double.valueOf(userTask.getWx_info());
		}
		if(result.account.has_password){
			completeRate=completeRate+Double.valueOf(userTask.getSet_password());
		}
		if(!TextUtils.isEmpty(result.account.real_name)){
			completeRate=completeRate+Double.valueOf(userTask.getRealname_auth());
		}
		return completeRate;
	}
}
