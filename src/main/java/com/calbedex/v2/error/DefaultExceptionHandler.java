/*
 * Installs a process-wide handler that sends a shortened crash report through CrashFlowHandler on
 * an uncaught exception and then passes the exception to the handler that was installed before it.
 * init takes effect only on its first call, which must come before a crash for reports to be sent.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.os.Looper;

import com.calbedex.v2.handler.CrashFlowHandler;

//定义类并实现UncaughtExceptionHandler 
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler { 
    private Context ctx; 
    private static Thread.UncaughtExceptionHandler mPrevHandler;
    private static boolean sHasInited = false;
     
    public DefaultExceptionHandler(Context ctx) { 
        this.ctx = ctx; 

    } 
     
    //当未捕获的异常发生时，该函数会被回调 
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
    	ex.printStackTrace();
        // Off the main thread the report is sent synchronously on the crashing thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sendCrashReport(ex);
	    }
	    else {
	    	//异常发生在UI线程时，在子线程中上报，并等待1秒
	    	new Thread() {
				@Override
				public void run() {
					sendCrashReport(ex);
				}
			}.start();

	    	try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    // Runs after reporting on both paths, so the earlier handler still receives the exception.
	    mPrevHandler.uncaughtException(thread, ex);
    }
     
    /** 
     * 拼接异常信息和堆栈并上报
     * 
     * @param ex 
     */ 
    private void sendCrashReport(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		sb.append(ex.getMessage());
		StackTraceElement[] tElements = ex.getStackTrace();
		for (int i = 0; i < tElements.length; i++) {
			sb.append(";");
			sb.append(tElements[i].toString());
		}
		String crashMsg = sb.toString();
		
		// The message plus the ";"-joined stack frames is cut to its first 500 characters.
		if (crashMsg.length() > 500) {
			crashMsg = crashMsg.substring(0, 500);
		}
		
		CrashFlowHandler.doCrash(ctx, crashMsg);
	}

	public static void init(Context ctx) {
		if (!sHasInited) {
			sHasInited = true;
			mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(ctx));
		}
	}
}
