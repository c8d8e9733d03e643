/*
 * Process-wide dispatcher that routes integer event codes to Android Handlers. Callers register a
 * Handler for one message type. Each sendMessage then walks every registration in order and
 * delivers to each Handler whose type matches. A Handler registered twice for one type receives
 * each event twice.
 */
package com.ixlavik.lingdo.base.plugin;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {	
	private static Object synObject = new Object();
	private static volatile MessageDispatcher instance;
	private static List<PluginBroadCast> requestQueues;
	
	public static final int INIT_FINISH_EVENT = 8192;
	public static final int SHOW_FORUM_EVENT = 8193;
	public static final int SHOW_MODIFY_PWD_EVENT = 8194;
	public static final int SHOW_BIND_PHONE_EVENT = 8195;	
	public static final int SHOW_SET_MB_EVENT = 8196;
	public static final int SHOW_NOTICE_EVENT = 8197;
	public static final int HINT_FLOAT_EVENT = 8198;
	public static final int USER_PLUGIN_EVENT = 8199;
	
	public static MessageDispatcher getInstance() {
		if(null == instance) {
			synchronized (synObject) {
				if(null == instance)
					instance = new MessageDispatcher();
			}
		}
		
		return instance;
	}
	
	private MessageDispatcher(){
		// The list is static but is created here, so it exists only after getInstance has run
		// once.
		requestQueues = new ArrayList<PluginBroadCast>();
	}
	
	public void registerEvent(Handler pluginHandler, int messageType) {
		PluginBroadCast pbc = new PluginBroadCast();
		pbc.pluginHandler = pluginHandler;
		pbc.messageType = messageType;
		requestQueues.add(pbc);
	}
	
	public void sendMessage(int m){
		for(PluginBroadCast pbc : requestQueues){
			if(m == pbc.messageType)
				pbc.pluginHandler.sendEmptyMessage(m);
		}
	}
	
	public void sendMessage(Message m) {
		for(PluginBroadCast pbc : requestQueues){
			if(m.what == pbc.messageType)
				pbc.pluginHandler.sendMessage(Message.obtain(m));
		}
	}
	
	
	class PluginBroadCast {
		public Handler pluginHandler;
		public int messageType;		
	}
}
