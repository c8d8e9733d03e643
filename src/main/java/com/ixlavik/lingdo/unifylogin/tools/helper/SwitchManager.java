/*
 * Holds the SwitchInfo settings and a per-day count of induce prompts, both saved as JSON strings
 * in the switchInfoPreferences SharedPreferences. The constructor loads the saved SwitchInfo, or a
 * built-in default JSON when none is saved, so UnifyLoginCache must already hold an activity when
 * the singleton is first used. shouldSuppressPrompt and recordShow work as a pair: callers ask
 * whether to hold the prompt back, and after showing it call recordShow to update the count and
 * timestamp.
 */
package com.ixlavik.lingdo.unifylogin.tools.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.bean.SwitchInfo;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SwitchManager {

	private static SwitchManager instance;
	private SwitchInfo switchInfo;
	private SharedPreferences prefs;
	private static byte[] lock=new byte[0];
	/**
	 * shouldSuppressPrompt multiplies the prompt interval by one of these unit lengths.
	 */
	private long hourMillis = 3600000;
	private long minuteMillis = 60000;
	public static synchronized SwitchManager getInstance(){
		synchronized (lock) {
			if(instance==null){
				instance=new SwitchManager();
			}
		}
		return instance;
	}
	private SwitchManager(){
		prefs= UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences",Context.MODE_PRIVATE);
		switchInfo=loadSwitchInfo();

	}
	public SwitchInfo getSwitchInfo(){
		return switchInfo;
	}
	/**
	 * Replaces the value in memory and commits it under unify_switch, so the next process loads
	 * it.
	 */
	public void setSwitchInfo(SwitchInfo switchInfo){
		this.switchInfo=switchInfo;
		this.saveSwitchInfo(switchInfo);
	}
	private SwitchInfo loadSwitchInfo(){

		Gson gson=new Gson();
		String switchInfoStr = loadSavedJson();

		// Fallback used until a SwitchInfo is saved. For example, it allows 3 prompts a day with a
		// prompt interval of 2.
		if(switchInfoStr==null) {
			switchInfoStr="{\"channel_alias\":\"测试渠道\",\"channel_num\":\"TEST00000000\",\"user_task\":{\"bind_phone\":\"0.50\",\"set_password\":\"0.15\",\"wx_info\":\"0.15\",\"realname_auth\":\"0.20\"},\"induce_bind\":1,\"induce_content\":{\"within_24_hour\":3,\"prompt_interval\":2},\"is_realname\":1,\"force_realname_popup\":0,\"close_realname_window\":0,\"third_party_login\":1,\"obtain_wx_info\":1,\"user_protocol\":0,\"landing_page\":0,\"game_id\":10058,\"game_version\":\"1.0\"}" ;

		}

		// Also assigns the field, although the constructor assigns the returned value again.
		switchInfo=gson.fromJson(switchInfoStr, SwitchInfo.class);
		return switchInfo;
	}

	private String loadSavedJson() {
		return prefs.getString("unify_switch",null);
	}
	private void saveSwitchInfo(SwitchInfo switchInfo){
		String str=new Gson().toJson(switchInfo);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("unify_switch", str);
		editor.commit();
	}
	/**
	 * Returns true, meaning suppress, when today's count has reached within_24_hour or the time
	 * since the last show is at most the interval. For example, an interval of 2 in hours is
	 * 7200000 ms, so a prompt shown 1 hour ago is suppressed.
	 */
	public boolean shouldSuppressPrompt() {


		ShowRecord showRecoder = loadShowRecord();

		long currentTime=System.currentTimeMillis();

		// A record from an earlier day is reset and saved, and so is a new record, whose
		// epoch-zero time falls on another day; the count therefore restarts each calendar day.
		if(!isSameDay(showRecoder.lastShowTime)){
			showRecoder.lastShowTime=0;
			showRecoder.showCount=0;
			saveShowRecord(showRecoder);
		}
		Log.i("SwitchManager", "switchinfo = " + switchInfo.toString());
		Log.i("SwitchManager","24_hour = "+ (showRecoder.showCount < switchInfo.getInduce_content().getWithin_24_hour()));

		Log.i("SwitchManager","getPrompt_interval = "+ (currentTime-showRecoder.lastShowTime));

		Log.i("SwitchManager","getPrompt_interval = "+ (currentTime-showRecoder.lastShowTime > hourMillis * switchInfo.getInduce_content().getPrompt_interval()));

		long fanarsdas;
		// A timeFormat of 2 means minutes; any other value means hours.
		if (switchInfo.getInduce_content().getTimeFormat() == 2){
			fanarsdas = minuteMillis * switchInfo.getInduce_content().getPrompt_interval();
		}else{
			fanarsdas = hourMillis * switchInfo.getInduce_content().getPrompt_interval();
		}

		// Right after a reset lastShowTime is 0, so the elapsed time is huge and only a
		// within_24_hour of 0 suppresses.
		return (showRecoder.showCount >= switchInfo.getInduce_content().getWithin_24_hour() || (currentTime-showRecoder.lastShowTime) <= fanarsdas);
	}

	/**
	 * A missing key gives a null string, which Gson turns into null, so a new record with zero
	 * fields is returned.
	 */
	public ShowRecord loadShowRecord() {
		String showJson = prefs.getString("induce_content", null);
		Gson gson=new Gson();
		ShowRecord showRecord = gson.fromJson(showJson,ShowRecord.class);
		if(showRecord==null){
				showRecord=new ShowRecord();
		}
		Log.i("SwitchManager",showRecord.toString());

		return showRecord;
	}

	/**
	 * Compares yyyyMMdd strings in the default time zone.
	 */
	private boolean isSameDay(long lastShowTime){
		Date currentDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String dateString = formatter.format(currentDate);

		Date myDate = new Date(lastShowTime);
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
		String dateString1 = formatter1.format(myDate);
		
		return dateString.equals(dateString1);
	}
	/**
	 * Call after a prompt is actually shown; the record is reloaded from prefs rather than cached.
	 */
	public void recordShow(){
		ShowRecord showRecoder = loadShowRecord();
		showRecoder.lastShowTime=System.currentTimeMillis();
		showRecoder.showCount++;
		saveShowRecord(showRecoder);
	}

	private void saveShowRecord(ShowRecord showRecoder) {
		String jsonStr = new Gson().toJson(showRecoder);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("induce_content",jsonStr);
		editor.commit();
	}

	/**
	 * Saved as JSON under induce_content; lastShowTime is in epoch milliseconds and showCount is
	 * the number of prompts shown that day.
	 */
	private class ShowRecord{
		public long lastShowTime=0;
		public int showCount=0;
		@Override
		public String toString() {
			return "ShowRecoder{" +
					"lastshowTime=" + lastShowTime +
					", showTime=" + showCount+
					'}';
		}
	}
}
