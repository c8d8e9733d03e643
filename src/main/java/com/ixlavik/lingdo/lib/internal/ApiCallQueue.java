/*
 * Queues reflective method calls and runs them later, in one batch, on the main thread. enqueueApi
 * records the class, target, method name, parameter types and arguments. excuteApi posts a message
 * whose handler invokes each recorded call in queue order and then removes the calls it ran.
 * hasQueuedApi lets callers check whether a matching call is already queued.
 */
package com.ixlavik.lingdo.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ApiCallQueue {

	private static ApiCallQueue sQueue = new ApiCallQueue();

	public static ApiCallQueue getDefault() {
		return sQueue;
	}
	
	ArrayList<Methods> mMethods = new ArrayList<ApiCallQueue.Methods>();
	
	/**
	 * The method is looked up with getDeclaredMethod, so it must be declared on apiClass itself.
	 * Any failure, including an exception thrown by the target, is only logged, and the handler
	 * still removes the call afterwards.
	 */
	final void invoke(Methods mothod){
            try {
            	Class<?> clazz = mothod.apiClass;
                Method md = clazz.getDeclaredMethod(mothod.method, mothod.classes);
                md.invoke(mothod.object, mothod.params);
            } catch (Exception e) {
            	Log.e("ApiCallQueue", "call " + mothod.method + " failed--------------");
                e.printStackTrace();
            }
	}
	
	public void enqueueApi(Class<?> clazz, Object obj,String methodName, Class<?>[] classes,
			Object[] objects) {
		Methods methods = new Methods();
		methods.method = methodName;
		methods.params = objects;
		methods.apiClass = clazz;
		methods.classes = classes;
		methods.object = obj;
		mMethods.add(methods);
		
		LogUtil.d("ApiCallQueue", "clazz:" + clazz + "  methodName:" + methodName);
	}

	private Handler mPrivateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only the first N entries are run, so calls enqueued while these run stay queued for
			// the next excuteApi. Removal is by identity, because Methods does not override
			// equals.
			final int N = mMethods.size();
			ArrayList<Methods> ml = new ArrayList<ApiCallQueue.Methods>();
			for (int i = 0; i < N; ++i) {
				Methods m = mMethods.get(i);
				invoke(m);
				ml.add(m);
			}
			
			for(int i = 0; i < ml.size(); i++){
				mMethods.remove(ml.get(i));
			}
		}
	};
	
	public void excuteApi(){
		mPrivateHandler.sendEmptyMessage(0);
	}
	
	static class Methods{
		Class<?> apiClass;
		String method;
		Object[] params;
		Class<?>[] classes;
		Object object;
	}

	public boolean hasQueuedApi(Class<?> clazz, Object obj, String methodName, Class<?>[] classes) {
		for(Methods m : mMethods){
			// Arguments are not compared, and the target must be the very same instance (==).
			if(m.apiClass.equals(clazz) && m.method.equals(methodName) && Arrays.equals(m.classes, classes) && obj == m.object){
				return true;
			}
		}
		return false;
	}
}
