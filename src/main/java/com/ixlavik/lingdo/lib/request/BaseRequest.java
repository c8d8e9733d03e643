/*
 * Runs one HTTP exchange per request object, with optional retries and a timeout for each attempt.
 * On each attempt makeRequest builds a fresh HttpUriRequest through the subclass's
 * getInnerRequest. onBeforeExecute then arms the timeout and sets the client's proxy, and execute
 * sends the request and copies status, headers and body stream into fields that are packed into a
 * BaseResponse. One shared handler thread fires the timeouts; a timeout flags the attempt and
 * aborts its request. Subclasses supply the URL, data and method, and a RetryInterface, if given,
 * decides whether each response is retried.
 */
package com.ixlavik.lingdo.lib.request;

import android.net.Proxy;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 子类必实现的函数有：
 * {@link #getPath()}：返回请求的URL。
 * {@link #getData()}：返回请求的参数Map。
 * {@link #getMethod()}：返回请求的HTTP方法。
 */
public abstract class BaseRequest {

	private final static String TAG = "BaseRequest";

	/**
	 * The request of the current attempt, replaced on every attempt and aborted by the timeout
	 * runnable.
	 */
	private HttpUriRequest mRequest;
	
	private int mResponseCode;
	private InputStream mResponseStream;
	
	private long mContentLength;
	private String mContentType;
	private Header[] mAllHeaders;
	
	/**
	 * Set on the first call to makeRequest, so any second call throws IllegalStateException.
	 */
	private boolean mRequestIsMade;
	
	/**
	 * Set on the handler thread when the timer fires, then read under the lock in execute and
	 * copied into the response.
	 */
	boolean mIsTimeout;
	/**
	 * In milliseconds: 30 * 1000 = 30000, the 30 seconds named in the getTimeout comment.
	 */
	private final static long TIMEOUT_DEFAULT = 30 * 1000;
	
	private static Handler sTimeoutHandler;
	
	static {
		// One thread serves the timeouts of every request in the process and is started once, when
		// the class loads.
		HandlerThread thread = new HandlerThread("request_thread");
		thread.start();

		sTimeoutHandler = new Handler(thread.getLooper());
	}
	
	/**
	 * Marks the current attempt as timed out and aborts its request from the handler thread.
	 */
	private Runnable mTimeoutRunnable = new Runnable() {      
        @Override  
        public void run() {  
			mIsTimeout = true;
			abort();
        }  
    };
	
	protected abstract int getFlags();
	
	/**
	 * Does nothing before the first attempt, and swallows an UnsupportedOperationException thrown
	 * by the request's abort.
	 */
	final void abort() {
		if (mRequest != null) {
			try {
				mRequest.abort();
			} catch (UnsupportedOperationException e) {
				// DO NOT print stack trace.
			}
		}
	}
	
	/**
	 * Makes at most 1 + retryTimes attempts. With retryTimes 2 and needRetry true every time, the
	 * count goes 2, 1, 0, -1, so three attempts run and the last response is returned whatever
	 * needRetry says. Without a RetryInterface the first response is returned. Exceptions from
	 * onBeforeExecute or execute are not thrown; they come back in the response with isException
	 * set.
	 */
	public BaseResponse makeRequest(HttpClient client) {
		if (mRequestIsMade) {
			throw new IllegalStateException("Request can only be made once.");
		}
		
		mRequestIsMade = true;
		
		RetryInterface retry = getRetryInterface();
		int retryCount = 0;
		if(retry != null){
			retryCount = retry.retryTimes();
			
			// 如果设置的是负数，则置为0
			if(retryCount < 0){
				retryCount = 0;
			}
		}
		
		
		BaseResponse response = null;
		do{
			boolean isException = false;
			Exception exception = null;

			// Reset per attempt so a timeout or response from an earlier attempt is not reported on this one.
			mIsTimeout = false;
			mResponseCode = 0;
			mResponseStream = null;
			mContentLength = 0;
			mContentType = null;
			mAllHeaders = null;
			
			// Built anew on every attempt, so a retry never reuses an aborted or consumed request.
			mRequest = getInnerRequest();
			if (mRequest == null) {
				throw new IllegalArgumentException("getInnerRequest() returned null.");
			}
			
			try {
				onBeforeExecute(client, mRequest);
				execute(client, mRequest);
			} catch (Exception e) {
				if (RequestConfiguration.DEBUG_VERSION) {
					e.printStackTrace();
				}
				isException = true;
				exception = e;
				// execute may have thrown before cancelling the timer, so it is cancelled here to
				// keep it from aborting the next attempt.
				sTimeoutHandler.removeCallbacks(mTimeoutRunnable);
			}
			
			// Filled from whatever fields execute set before it returned or threw, so a failed
			// attempt can still carry a status code.
			response = new BaseResponse();
			response.isTimeout = mIsTimeout;
			response.mResponseCode = mResponseCode;
			response.mResponseStream = mResponseStream;
			response.isException = isException;
			response.contentLength = mContentLength;
			response.contentType = this.mContentType;
			response.exception = exception;
			response.mUrl = getFinalUrl();
			response.mAllHeaders = mAllHeaders;
			response.mBaseRequest = this;	
			
			// A retried attempt's response stream is closed here; the last attempt's stays open
			// for the caller.
			if(retry != null && retry.needRetry(response)){
				if (retryCount > 0 && mResponseStream != null) {
					try {
						mResponseStream.close();
					} catch (IOException e) {
						// Ignored; the attempt is being discarded.
					}
				}
				--retryCount;
			}else{
				break;
			}
		}while(retryCount >= 0);

		return response;
	}
	
	/**
	 * Null by default, which turns retries off.
	 */
	protected RetryInterface getRetryInterface(){
		return null;
	}
	
	/**
	 * 延迟的时间，如果返回0是禁用，默认是30秒
	 */
	protected long getTimeout() {
		return TIMEOUT_DEFAULT;
	}
	
	/**
	 * Runs before every attempt's execute. Any timeout above zero arms the timer; zero or a
	 * negative value leaves the attempt without one.
	 */
	protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
		long timeout = getTimeout();
		if (timeout > 0) {
			sTimeoutHandler.postDelayed(mTimeoutRunnable, timeout);
		}	
		
		// The proxy is written into the client's own params, so it stays on that client until the
		// next request sets or removes it.
		String h = Proxy.getDefaultHost();
		int p = Proxy.getDefaultPort();
		HttpHost proxy = null;
		if (h != null) {
			proxy = new HttpHost(h, p);
		}
		if (proxy != null) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}			
	}
	
	/**
	 * Null until the first attempt builds a request; after that, the latest attempt's request.
	 */
	public HttpUriRequest getHttpUriRequest() {
		return mRequest;
	}
	
	/**
     * 获取底层实现的路径
     * @return 带参数的
     */
    public abstract String getFinalUrl();
    
	/**
	 * 子类实现，生成一个完整的Request请求
	 */
	protected abstract HttpUriRequest getInnerRequest();
	
	/**
	 * 返回服务端地址
	 */
	protected abstract String getPath();
	
	/**
	 * 返回请求参数
	 */
	protected abstract HashMap<String, ?> getData();

	/**
	 * 返回服务端请求方法(get 或者 post)
	 */
	protected abstract String getMethod();
	
	/**
	 * 默认编码
	 */
	protected String getDefaultEncoder(){
		return "UTF-8";
	}
	
	/**
	 * Sends the request and, under this object's lock, cancels the timer unless it already fired,
	 * then records status, headers, content type, length and body stream. A missing entity or
	 * stream throws IOException after the status code is already recorded.
	 */
	private void execute(HttpClient client, HttpUriRequest request) throws IOException {
		// 打印消息
		if(RequestConfiguration.DEBUG_VERSION){
			StringBuilder info = new StringBuilder();
			Header[] headers = request.getAllHeaders();
			if(headers != null){
				for(Header header : headers){
					if(header == null){
						continue;
					}
					
					info.append(header.getName() + ":" + header.getValue() + "\n");
				}	
			}
			
			if (request instanceof HttpPost){
				HttpPost post = (HttpPost) request;
				HttpEntity entity = post.getEntity();
				
				// A body of at most 2048 bytes, or of unknown length (reported as negative), is
				// read and URL-decoded into the log; a larger body logs only its length.
				long entityLength = entity.getContentLength();
				if (entityLength <= /*2k*/2048) {
					String paramString = null;
					try {
						byte[] bytes = Utils.toByteArray(entity.getContent());
						paramString = new String(bytes);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (!TextUtils.isEmpty(paramString)) {
						String p = URLDecoder.decode(paramString);
						info.append("params:" + p + "\n");
					}
				} else {
					info.append("post params length:" + entity.getContentLength());
				}
			}
			
			Log.d(TAG, getFinalUrl());
			Log.v(TAG, info.toString());
		}
		
		// Blocks until the response arrives; meanwhile the timeout runnable can abort the request
		// from the other thread.
		HttpResponse response = client.execute(request);

		synchronized (this) {
			if (!mIsTimeout) {
				sTimeoutHandler.removeCallbacks(mTimeoutRunnable);
			}
			
			StatusLine status = response.getStatusLine();
			if (status != null) {
				mResponseCode = status.getStatusCode();
			}			
			
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				throw new IOException("Entity null, no response got from server.");
			}
			
			// The stream stays open for the caller, who closes it through BaseResponse.consume.
			mResponseStream = entity.getContent();
			if (mResponseStream == null) {
				throw new IOException("InputStream null, no response got from server.");
			}
			
			//response header信息
			mAllHeaders = response.getAllHeaders();
			
			Header contentTypeHeader = entity.getContentType();
			if (contentTypeHeader != null) {
				mContentType = contentTypeHeader.getValue();
			}
			mContentLength = entity.getContentLength();
		}
	}
}
