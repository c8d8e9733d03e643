/*
 * Turns the HTTP result held in a BaseResponse into a value a caller can use: a bitmap, a saved
 * file path, a raw string, an object deserialized by JsonDeserializer, or a ServerError. Each as*
 * method reads the body once, checks the timeout and exception flags, then branches on the status
 * code and on the JSON shape (an "api_version"/"code" envelope, a "result" wrapper, a "ret" field
 * or an "error" key). Only one read is allowed per wrapper, enforced by mIsConsumed. Some 400
 * responses with an HTML body also send an error report, built on the main thread, to a plugin
 * looked up by reflection.
 */
package com.ixlavik.lingdo.lib.internal;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.google.gson.JsonSyntaxException;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.request.BaseRequest;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseWrapper {
    private static final String TAG = "ResponseWrapper";
    /**
     * Handler bound to the main looper. post() and the error report use it, so their work runs on
     * the UI thread whichever thread called the as* method.
     */
    public final Handler mMainHandler;
    /**
     * Set by the first call to consume, asBitmap, asFile, asObject or asObject2, and never reset.
     * Any second call on the same wrapper throws IllegalStateException, because the body stream
     * can only be read once.
     */
    private boolean mIsConsumed;
    private BaseResponse mResponse;
    /**
     * Package-private. The error report reads this request's headers, entity and final URL.
     */
    BaseRequest mRequest;
    /**
     * Shared error objects. The same instance is returned each time, so every caller gets the same
     * mutable ServerError.
     */
    public static final ServerError TIMEOUT_ERROR = new ServerError();
    public static final ServerError IO_ERROR = new ServerError();
    public static final ServerError PARSE_JSON_OBJECT_ERROR = new ServerError();
    public static final ServerError DATA_ERROR = new ServerError();
    public static final ServerError SHIT_LIKE_CMCC_ERROR = new ServerError();
    /**
     * err_code given to errors whose code comes neither from the HTTP status nor from the server
     * body.
     */
    public static final int ERROR_CODE_UNSET = -75124;

    
    static {
        TIMEOUT_ERROR.err_code = ERROR_CODE_UNSET;
        TIMEOUT_ERROR.err_detail = "Timeout error";

        IO_ERROR.err_code = ERROR_CODE_UNSET;

        // Runs once at class initialisation. The localized IO_ERROR and DATA_ERROR texts are fixed
        // at that moment and are not reloaded later.
        ResourceManager resourceManager = ResourceManager.getGlobal(IdsLingdoCache.get().getApplicationContext());

        final String networkErrorText = resourceManager.getString("NETWORK_ERROR");
        IO_ERROR.err_detail = networkErrorText;

        PARSE_JSON_OBJECT_ERROR.err_code = ERROR_CODE_UNSET;
        PARSE_JSON_OBJECT_ERROR.err_detail = "Parse JSON object error";

        DATA_ERROR.err_code = ERROR_CODE_UNSET;
        DATA_ERROR.err_detail = resourceManager.getString("DATA_ERROR");

        SHIT_LIKE_CMCC_ERROR.err_code = ERROR_CODE_UNSET;
        SHIT_LIKE_CMCC_ERROR.err_detail = "Please reset your network, don't use Hot Spot like CMCC";
    }

	public ResponseWrapper(BaseResponse baseResponse) {
		mMainHandler = new Handler(Looper.getMainLooper());
		mResponse = baseResponse;

		// The request taken from the response is the one the error report later inspects.
		mRequest = mResponse.mBaseRequest;
	}

	/**
	 * Copies the stream into memory and decodes it with the given charset. It returns "" for a
	 * null stream or on any IOException. Both streams are closed in finally, so the response body
	 * is gone after this call.
	 */
	private static String getInputStreamAsString(InputStream stream, String charSet) {
	    if (stream == null) {
            return "";
        }

	    ByteArrayOutputStream bos = null;
	    try {
	        bos = new ByteArrayOutputStream(1024);
	        byte[] buffer = new byte[1024];
	        int len = stream.read(buffer);
	        // The loop stops when read returns 0 as well as -1.
	        while (len > 0) {
	            bos.write(buffer, 0, len);
                len = stream.read(buffer);
            }
	        // An unknown charset name throws UnsupportedEncodingException, which is an
	        // IOException, so the result is then "".
	        return bos.toString(charSet);
	    } catch (IOException e) {
	        return "";
        } finally {
	        if (bos != null) {
	            try {
	                bos.close();
                } catch (IOException e) {
	                // Ignore
                }
            }

	        if (stream != null) {
	            try {
	                stream.close();
                } catch (IOException e) {
	                // Ignore
                }
            }
        }
    }

	/**
	 * UTF-8 variant used by both asObject overloads.
	 */
	private static String getInputStreamAsString(InputStream stream) {
	    return getInputStreamAsString(stream, "UTF-8");
    }

    /**
     * Reads the whole stream into a string and closes it.
     * 
     * @return the content, or an empty string on error
     */
    private static String getInputStreamAsString2(InputStream is, String charSet) {
        // Returns "" for a null stream, just like the first reader.
        if (is == null) {
            return "";
        }
        
        ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            // This loop runs until read returns -1, so a zero-length read does not end it, unlike
            // the loop in getInputStreamAsString.
            while ((len = is.read(data)) != -1) {
                byte_out.write(data, 0, len);
            }
            
            return byte_out.toString(charSet);
        } catch (IOException e) {
            return "";
        } finally {
            try {
                byte_out.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Within this class, only asObject2 reads through this variant.
     */
    private static String getInputStreamAsString2(InputStream is) {
        return getInputStreamAsString2(is, "UTF-8");
    }
	
	/**
	 * Builds the success value for a 200 response whose body is already parsed into jsonObject.
	 * errCode is the HTTP status (always 200 from asObject(Class)) and is used only when a
	 * fallback finds an "error" key. The result is a String, a deserialized object or a
	 * ServerError.
	 */
	private Object createResponseSuccessObject(Class<?> claz, String json,
			int errCode, JSONObject jsonObject) {
		Object o;

		// With no target class, or String, nothing is deserialized. The raw body comes back unless
		// "ret" is 1000.
		if (claz == null || claz.equals(String.class)) {// 验证码处理
			Log.d(TAG, "verfiycode response json:" + jsonObject.toString());
			o = createVerifyCodeServerError(json, jsonObject);
		} else {
			JsonDeserializer gson = new JsonDeserializer();

			try {
				// A "result" wrapper is unwrapped first. For example, {"result":{"id":1}} passes
				// {"id":1} to fromJson, and {"result":[1,2]} passes [1,2].
				if (jsonObject.has("result")) {
					final Object resultObject = jsonObject.get("result");
					if (resultObject instanceof JSONObject) {
						final String objectString = ((JSONObject) resultObject).toString();
						o = gson.fromJson(objectString, claz);
					} else if (resultObject instanceof JSONArray) {
						final String arrayString = ((JSONArray) resultObject).toString();

						o = gson.fromJson(arrayString, claz);
					} else {
						// A scalar "result" such as "result":5 cannot be deserialized and yields
						// the shared parse error.
						o = PARSE_JSON_OBJECT_ERROR;
					}
				} else {
					// Without a "result" key, the whole body is deserialized, unless "ret" is
					// 1000.
					o = createVerifyCodeServerError(claz, json, jsonObject, gson);
				}
			} catch (Exception e) {
				// Fallback chain: deserialize the whole body again, then look for an "error" key.
				// For example, {"error":"expired"} becomes a ServerError with err_code errCode and
				// detail "expired". Anything else yields PARSE_JSON_OBJECT_ERROR.
				try {
					o = gson.fromJson(json, claz);
				} catch (Exception e2) {
					try {
						JSONObject jobj = new JSONObject(json);
						if (jobj.has("error")) {
							ServerError err = new ServerError();
							err.err_code = errCode;
							err.err_detail = jobj.getString("error");
							o = err;
						} else {
							o = PARSE_JSON_OBJECT_ERROR;
						}
					} catch (Exception e3) {
						if (IdsLingdoConfig.DEBUG_VERSION) {
							Log.i(TAG, e3.getMessage());
						}
						o = PARSE_JSON_OBJECT_ERROR;
					}
				}
			}
		}
		return o;
	}

	/**
	 * optInt gives 0 when "ret" is missing or not numeric, so only an explicit 1000 produces the
	 * notice error. A fromJson failure inside the catch is not handled here and propagates to the
	 * fallback chain in createResponseSuccessObject.
	 */
	private Object createVerifyCodeServerError(Class<?> claz, String json, JSONObject jsonObject, JsonDeserializer gson) {
		Object o;
		Log.d(TAG, "verfiycode response json:" + jsonObject.toString());
		// 验证码错误处理
		try {
			int result = jsonObject.optInt("ret");
			String msg = jsonObject.optString("msg");

			if (1000 == result) {
				ServerError err = new ServerError();
				err.err_code = result;
				err.err_detail = getGlobalString("VERIFYCODE_NOTICE");
				o = err;
			} else {
				o = gson.fromJson(json, claz);
			}

		} catch (Exception e) {
			o = gson.fromJson(json, claz);
		}
		return o;
	}

    /**
     * Starts from the raw body string, so the caller gets the body unless "ret" is exactly 1000.
     */
    private Object createVerifyCodeServerError(String json, JSONObject jsonObject) {
        Object o = json;
        // 验证码错误处理
        try {
            int result = jsonObject.optInt("ret");
            String msg = jsonObject.optString("msg");

            if (1000 == result) {
                ServerError err = new ServerError();
                err.err_code = result;
                err.err_detail = getGlobalString("VERIFYCODE_NOTICE");
                o = err;
            }
        } catch (Exception e) {
        }
        return o;
    }

	/**
	 * Looks up a localized string by key. It returns "" when no ResourceManager is available, so a
	 * detail such as getGlobalString("SERVER_ERROR") + "(408)" can end up as just "(408)".
	 */
	private String getGlobalString(String key) {
		ResourceManager resourceManager = ResourceManager.getGlobal(IdsLingdoCache.get().getApplicationContext());
		String value = "";
		if (resourceManager != null) {
			value = resourceManager.getString(key);
		}
		return value;
	}

	/**
	 * Closes the body stream and ignores close failures. asBitmap and asFile call it on every exit
	 * path.
	 */
	private void closeResponseStream() {
		if (mResponse != null && mResponse.mResponseStream != null) {
			try {
				mResponse.mResponseStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Discards the response without reading it, and still marks the wrapper consumed.
	 */
	public void consume() {
		if (mIsConsumed) {
			throw new IllegalStateException("The response has been consumed.");
		}

		mIsConsumed = true;
		
		InputStream inputStream = mResponse.mResponseStream;
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Converts response body to a bitmap. The response will be consumed. On
	 * failure a {@link ServerError} is returned.
	 * 
	 * @return the bitmap or the error.
	 */
	public Object asBitmap() {
		if (mIsConsumed) {
			throw new IllegalStateException("The response has been consumed.");
		}

		mIsConsumed = true;

		Object result = null;

		// Checks the flags in a fixed order: timeout first, then exception, then the status code.
		BaseResponse response = mResponse;
		if (response == null) {
			result = IO_ERROR;
		} else {
			int statusCode = response.mResponseCode;

			if (response.isTimeout) {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[TIMEOUT], " + statusCode);
				}

				result = TIMEOUT_ERROR;
			} else if (response.isException) {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[EXCEPTION], "
							+ statusCode);
				}

				result = IO_ERROR;
			} else {
				if (HttpURLConnection.HTTP_OK == statusCode) {
					// decodeStream returns null for data it cannot decode, and control then falls
					// through to the status checks below. For example, status 200 with a corrupt
					// image gives err_code 200 and "Decode bitmap error".
					result = BitmapFactory.decodeStream(response.mResponseStream);
					closeResponseStream();

					if (result != null) {
						return result;
					}
				}
				
				// A 408 gets the localized server error text with the status appended. Every other
				// non-image case, including a 200 that failed to decode, gets the fixed decode
				// error text.
				if(408 == statusCode){
					ServerError err = new ServerError();
					err.err_code = statusCode;
					err.err_detail = getGlobalString("SERVER_ERROR") 
							+ "(" + statusCode + ")";

					result = err;
				}else{
					ServerError err = new ServerError();
					err.err_code = statusCode;
					err.err_detail = "Decode bitmap error";
	
					result = err;
				}
			}
		}

		// Runs for every error result. A successful decode has already closed the stream and
		// returned.
		closeResponseStream();
		return result;
	}

	/**
	 * Saves response body as file.The response will be consumed, it may return
	 * {@code null}.
	 * 
	 * @return the response file name.
	 */
	public String asFile(String path) {
		if (mIsConsumed) {
			throw new IllegalStateException("The response has been consumed.");
		}

		mIsConsumed = true;

		BaseResponse response = this.mResponse;
		// Timeout, exception and non-200 statuses all return null, and no file is written.
		int statusCode = response.mResponseCode;

		String fileFullName = null;

		if (response.isTimeout) {
			if (IdsLingdoConfig.DEBUG_VERSION) {
				Log.i(TAG, response.getUrl() + "---[TIMEOUT], " + statusCode);
			}
		} else if (response.isException) {
			if (IdsLingdoConfig.DEBUG_VERSION) {
				Log.i(TAG, response.getUrl() + "---[EXCEPTION], " + statusCode);
			}

		} else {
			if (HttpURLConnection.HTTP_OK == statusCode) {
				try {
					// The path is returned only when the save completes without throwing. The body
					// stream is closed afterwards by closeResponseStream in every case.
					Utils.saveStreamAndLeaveInputOpen(this.mResponse.mResponseStream, path);
					fileFullName = path;
				} catch (Exception e) {
					fileFullName = null;
				}
			} else {
				fileFullName = null;
			}
		}

		closeResponseStream();
		return fileFullName;
	}
	/**
	 * Returns the raw body String, an object deserialized to the given Type, or a ServerError.
	 * Most failures here give the shared error instances, unlike asObject(Class), which builds
	 * fresh errors with localized text.
	 */
	public Object asObject(Type claz) {
		if (mIsConsumed) {
			throw new IllegalStateException("The response has been consumed.");
		}

		mIsConsumed = true;

		Object result = null;
    
		BaseResponse response = this.mResponse;
		int statusCode = response.mResponseCode;

		// The body is read, and its stream closed, before any flag or status is checked.
		String stringBody = getInputStreamAsString(response.mResponseStream);

		// An empty body is handled before the timeout check. With status 200 the result is "", and
		// any other case gives IO_ERROR, even a timed-out request.
		if (stringBody == null || TextUtils.isEmpty(stringBody)) {
			if (statusCode == HttpURLConnection.HTTP_OK) {
				result = stringBody;
			} else {
				result = IO_ERROR;
			}
		} else {
			Header[] headers = response.mAllHeaders;
			if (headers != null && headers.length <= 0) {
				for (Header header : headers) {
					String headerName = header.getName();
					if (headerName != null
							&& headerName.equalsIgnoreCase("ServerInfo")) {
						break;
					}
				}
			}

			// Timeout takes precedence over the exception flag.
			if (response.isTimeout) {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[TIMEOUT], "
							+ statusCode);
				}

				result = TIMEOUT_ERROR;
			} else if (response.isException) {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[EXCEPTION], "
							+ statusCode);
					response.exception.printStackTrace();
				}

				result = IO_ERROR;
			} else {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---" + stringBody + ", "
							+ statusCode);
				}
				if (statusCode == HttpURLConnection.HTTP_OK) {
					JSONObject jsonObject = null;

					try {
						try {
							// A 200 body that is not a JSON object returns at once: the raw text
							// when no type is given, otherwise the shared parse error.
							jsonObject = new JSONObject(stringBody);
						} catch (Exception e1) {
							e1.printStackTrace();
							if (claz == null) {
								result = stringBody;
							} else {
								result = PARSE_JSON_OBJECT_ERROR;
							}
							
							return result;
						}

						// An envelope with "api_version" counts as an error unless "code" equals
						// the fixed value compared here. For example,
						// {"api_version":"1","code":"E1","desc":"bad"} gives a ServerError with
						// detail "bad" and err_code left at its default. A missing "code" or
						// "desc" gives PARSE_JSON_OBJECT_ERROR instead.
						if (jsonObject.has("api_version")&&
								(!jsonObject.has("code")||!jsonObject.getString("code").equals("E00000000")) ) {//服务器返回错误码
							try {
								JSONObject jobj = new JSONObject(stringBody);
								if (jobj.has("code")) {
									LogUtil.e(TAG, "code=" + jobj.getString("code") + ",desc="
											+ jobj.getString("desc"));
									ServerError err = new ServerError();
									err.err_detail = jobj.getString("desc");
									result = err;
									return result;
								} 
							} catch (Exception e) {
								if (IdsLingdoConfig.DEBUG_VERSION) {
									Log.i(TAG, e.getMessage());
								}
							}
							result = PARSE_JSON_OBJECT_ERROR;
							return result;
						}
						
						 
						// With a null Type, the body is returned as text without deserializing.
						if (claz == null) {
							result = stringBody;
						}else{
							 JsonDeserializer gson = new JsonDeserializer();
						
							try {
								// Same "result" unwrapping as createResponseSuccessObject, but
								// with no "ret" check.
								if (jsonObject.has("result")) {
									
									final Object resultObject = jsonObject.get("result");
									if (resultObject instanceof JSONObject) {
										final String objectString = ((JSONObject) resultObject).toString();
										result = gson.fromJson(objectString, claz);
									} else if (resultObject instanceof JSONArray) {
										final String arrayString = ((JSONArray) resultObject).toString();
										result = gson.fromJson(arrayString, claz);
									}else{
										result = PARSE_JSON_OBJECT_ERROR;
									}
								} else {
									result = gson.fromJson(stringBody, claz);
								}
							} catch (Exception e1) {
								try {
									// Fallback: the whole body is tried against the Type, then an
									// "error" key is looked for.
									result = gson.fromJson(stringBody, claz);
								} catch (Exception e3) {
									try {
										JSONObject jobj = new JSONObject(stringBody);
										if (jobj.has("error")) {
											ServerError err = new ServerError();
											// On this path statusCode is always 200.
											err.err_code = statusCode;
											err.err_detail = jobj.getString("error");
											result = err;
											return result;
										} 
									} catch (Exception e) {
										if (IdsLingdoConfig.DEBUG_VERSION) {
											Log.i(TAG, e.getMessage());
										}
									}

									result = PARSE_JSON_OBJECT_ERROR;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSONException escaping the steps above is reported as the shared parse
						// error.
						result = PARSE_JSON_OBJECT_ERROR;
					}
				} else if (statusCode >= 400 && statusCode <= 499) {
					// For 4xx responses, a 408 gets localized text and the others are first mapped
					// straight onto ServerError.
					if (408 == statusCode) {
						ServerError err = new ServerError();
						err.err_detail = getGlobalString("SERVER_ERROR") 
										+ "(" + statusCode + ")";
						err.err_code = statusCode;
						
						result = err;
					} else {
						try {
							JsonDeserializer gson = new JsonDeserializer();
							result = gson.fromJson(stringBody, ServerError.class);
						} catch (Exception ex) {
							if (IdsLingdoConfig.DEBUG_VERSION) {
								ex.printStackTrace();
							}
							
							ServerError err = new ServerError();
							// When mapping fails, a 403 gets a fixed literal detail. A 400 whose
							// body contains "<html>" gets localized text and is also reported.
							// Every other 4xx keeps the raw body as the detail.
							if (statusCode == HttpURLConnection.HTTP_FORBIDDEN){
								err.err_detail = "网络错误";
								err.err_code = statusCode;
							}else{
								if(statusCode == HttpURLConnection.HTTP_BAD_REQUEST 
										&& stringBody.contains("<html>")){
									err.err_detail = getGlobalString("SERVER_ERROR") 
											+ "(" + statusCode + ")";
									dlogServerErrorTrack("asObject(type)",statusCode,stringBody);
								}else{
									err.err_detail = stringBody;
								}
								
								err.err_code = statusCode;
							}
							
							result = err;
						}
					}
				} else {
					// Any status other than 200 or 4xx, for example 500 or 302, keeps the raw body
					// as the detail with the status as err_code.
					ServerError err = new ServerError();
					err.err_detail = stringBody;
					err.err_code = statusCode;

					result = err;
				}
			}
		}

		return result;
	}

	/**
	 * Same flow as asObject(Type), but every error built here is a fresh ServerError whose detail
	 * is localized text followed by "(status)". The 200 success path is delegated to
	 * createResponseSuccessObject, and String is treated like a null class.
	 */
	public Object asObject(Class<?> claz) {
		if (mIsConsumed) {
			throw new IllegalStateException("The response has been consumed.");
		}

		mIsConsumed = true;

		Object result = null;
    
		BaseResponse response = this.mResponse;
		int statusCode = response.mResponseCode;

		String stringBody = getInputStreamAsString(response.mResponseStream);

		// For example, an empty body with status 500 gives err_code ERROR_CODE_UNSET and the
		// detail DATA_ERROR text plus "(500)". With status 200 the empty string is returned.
		if (stringBody == null || TextUtils.isEmpty(stringBody)) {
			if (statusCode == HttpURLConnection.HTTP_OK) {
				result = stringBody;
			} else {
				ServerError err = new ServerError();
				err.err_code = ERROR_CODE_UNSET;
				err.err_detail = getGlobalString("DATA_ERROR")
						+ "(" + statusCode + ")";

				result = err;
			}
		} else {
			if (response.isTimeout) {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[TIMEOUT], "
							+ statusCode);
				}

				// The timeout and exception errors carry ERROR_CODE_UNSET, not the status, and the
				// status appears only in the detail text.
				ServerError err = new ServerError();
				err.err_code = ERROR_CODE_UNSET;
				err.err_detail = getGlobalString("TIMEOUT_ERROR")
						+ "(" + statusCode + ")";

				result = err;
			} else if (response.isException) {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[EXCEPTION], "
							+ statusCode);
					response.exception.printStackTrace();
				}

				ServerError err = new ServerError();
				err.err_code = ERROR_CODE_UNSET;
				err.err_detail = getGlobalString("SERVER_ERROR")
						+ "(" + statusCode + ")";

				result = err;
			} else {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---" + stringBody + ", "
							+ statusCode);
				}
				if (statusCode == HttpURLConnection.HTTP_OK) {
					JSONObject obj = null;

					try {
						try {
							obj = new JSONObject(stringBody);
						} catch (Exception e1) {
							e1.printStackTrace();
							// A body that is not a JSON object is still returned as text when the
							// caller asked for String or no class.
							if (claz == null || claz.equals(String.class)) {
								return stringBody;
							}

							ServerError err = new ServerError();
							err.err_code = ERROR_CODE_UNSET;
							err.err_detail = getGlobalString("PARSE_DATA_ERROR") + "("
									+ statusCode + ")";

							return err;
						}
						
						if (obj.has("api_version")&&
								(!obj.has("code")||!obj.getString("code").equals("E00000000")) ) {//服务器返回错误码
							try {
								JSONObject jobj = new JSONObject(stringBody);
								if (jobj.has("code")) {
									LogUtil.e(TAG, "code=" + jobj.getString("code") + ",desc="
											+ jobj.getString("desc"));
									ServerError err = new ServerError();
									// A non-numeric code such as "E1" cannot be parsed; err_code
									// then keeps its default value and the server's desc is kept.
									try {
										err.err_code = Integer.valueOf(jobj.getString("code"));
									} catch (NumberFormatException nfe) {
									}
									err.err_detail = jobj.getString("desc");
									result = err;
									return result;
								} 
							} catch (Exception e) {
								if (IdsLingdoConfig.DEBUG_VERSION) {
									Log.i(TAG, e.getMessage());
								}
							}
							// Reached when the envelope has no "code" key or reading "desc" threw.
							ServerError err = new ServerError();
							err.err_code = ERROR_CODE_UNSET;
							err.err_detail = getGlobalString("PARSE_DATA_ERROR")
									+ "(" + statusCode + ")";
							result = err;
							return result; 
							
						} else {
							// Only a 200 body that passed the envelope check reaches the success
							// builder.
							result = createResponseSuccessObject(claz, stringBody, statusCode, obj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ServerError err = new ServerError();
						err.err_code = ERROR_CODE_UNSET;
						err.err_detail = getGlobalString("PARSE_DATA_ERROR")
								+ "(" + statusCode + ")";
						result = err;
					}
				} else if (statusCode >= 400 && statusCode <= 499) {
					// A 408 returns immediately and never reaches the ServerError mapping.
					if (408 == statusCode) {
						ServerError err = new ServerError();
						err.err_detail = getGlobalString("SERVER_ERROR")
										+ "(" + statusCode + ")";
						err.err_code = statusCode;

						return err;
					}
					try {
						// Both key names must appear in the body before it is mapped to
						// ServerError. Otherwise the thrown JsonSyntaxException sends control into
						// the catch below, which builds the error from the status code and body
						// instead.
						if(stringBody.contains("err_code") && stringBody.contains("err_detail")){
							JsonDeserializer gson = new JsonDeserializer();
							result = gson.fromJson(stringBody, ServerError.class);
						}else{
							throw new JsonSyntaxException("json is not a valid representation for an object of type");
						}
					} catch (Exception e) {
						if (IdsLingdoConfig.DEBUG_VERSION) {
							e.printStackTrace();
						}
						
						ServerError err = new ServerError();
						// On the fallback path, a 403 gets localized data error text with the
						// status. A 400 HTML body is reported, and other 4xx codes keep the raw
						// body.
						if (statusCode == HttpURLConnection.HTTP_FORBIDDEN){
							err.err_detail = getGlobalString("DATA_ERROR") + "(" + statusCode + ")";
							err.err_code = statusCode;
						}else{
							if(statusCode == HttpURLConnection.HTTP_BAD_REQUEST 
									&& stringBody.contains("<html>")){
								err.err_detail = getGlobalString("SERVER_ERROR") 
										+ "(" + statusCode + ")";
								dlogServerErrorTrack("asObject(glass)",statusCode,stringBody);
							}else{
								err.err_detail = stringBody;
							}
							
							err.err_code = statusCode;
						}
						
						result = err;
					}
				} else {
					if(statusCode == 600){
						String msg = getGlobalString("VERIFYCODE_INVALID") + "(" + statusCode + ")";
					}
					
					if(statusCode == 601){
						String msg = getGlobalString("VERIFYCODE_ERROR") + "(" + statusCode + ")";
					}
					
					// Statuses other than 200 and 4xx, for example 500, give err_code 500 and the
					// DATA_ERROR text plus "(500)".
					ServerError err = new ServerError();
					err.err_code = statusCode;
					err.err_detail = getGlobalString("DATA_ERROR")
							+ "(" + statusCode + ")";

					result = err;
				}
			}
		}

		return result;
	}

	/**
	 * Variant that uses getInputStreamAsString2 and inlines the "ret" handling. Compared with
	 * asObject(Class), an empty body is always IO_ERROR (even on 200), an unparsable 200 body is
	 * IO_ERROR, 408 is not special-cased, and statuses 600 and 601 get localized details.
	 */
	public Object asObject2(Class<?> claz) {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }
        
        mIsConsumed = true;
        
        Object result = null;
        
        BaseResponse response = mResponse;
        
        String stringBody = getInputStreamAsString2(response.mResponseStream);
        
        int statusCode = response.mResponseCode;
        
        if (stringBody == null || TextUtils.isEmpty(stringBody)) {
            result = IO_ERROR;
        } else {
            if (response.isTimeout) {

				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[TIMEOUT], "
							+ statusCode);
				}

				result = TIMEOUT_ERROR;
			} else if (response.isException) {

				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---[EXCEPTION], "
							+ statusCode);
					response.exception.printStackTrace();
				}

				result = IO_ERROR;
			} else {
				if (IdsLingdoConfig.DEBUG_VERSION) {
					Log.i(TAG, response.getUrl() + "---" + stringBody + ", "
							+ statusCode);
				}
				if (statusCode == HttpURLConnection.HTTP_OK) {
					JSONObject jsonObject = null;

					try {
						try {
							jsonObject = new JSONObject(stringBody);
						} catch (Exception e1) {
							// A body that is not a JSON object gives IO_ERROR here, even when the
							// requested class is String.
							return IO_ERROR;
						}

						if (jsonObject.has("api_version")&&
								(!jsonObject.has("code")||!jsonObject.getString("code").equals("E00000000")) ) {//服务器返回错误码
							try {
								JSONObject jobj = new JSONObject(stringBody);
								if (jobj.has("code")) {
									LogUtil.e(TAG, "code=" + jobj.getString("code") + ",desc="
											+ jobj.getString("desc"));
									ServerError err = new ServerError();
									err.err_detail = jobj.getString("desc");
									return err;
								} 
							} catch (Exception e) {
								if (IdsLingdoConfig.DEBUG_VERSION) {
									Log.i(TAG, e.getMessage());
								}
							}
							return PARSE_JSON_OBJECT_ERROR;
							
						}else if (claz == null || claz.equals(String.class)) {// 验证码处理
							Log.d(TAG, "verfiycode response json:" + jsonObject.toString());
							
							// 验证码错误处理
							try {
								int ret = 0;
								String msg = "";
								
								ret = jsonObject.optInt("ret");
								msg = jsonObject.optString("msg");
								if (1000 == ret) {
									ServerError err = new ServerError();
									err.err_code = ret;
									err.err_detail = getGlobalString("VERIFYCODE_NOTICE");
						
									return err;
								}

								result = stringBody;
								
							} catch (Exception e) {
								result = stringBody;
							}
						} else {
						    JsonDeserializer gson = new JsonDeserializer();
						    
						    try {
						        // If there is a "result" wrapper it is unwrapped. Otherwise "ret"
						        // is checked first and then the whole body is deserialized.
						        if (jsonObject.has("result")) {
						            
						            final Object resultObject = jsonObject.get("result");
						            if (resultObject instanceof JSONObject) {
						                final String objectString = ((JSONObject) resultObject).toString();
						                
						                result = gson.fromJson(objectString, claz);
						            } else if (resultObject instanceof JSONArray) {
						                final String arrayString = ((JSONArray) resultObject).toString();
						                
						                result = gson.fromJson(arrayString, claz);
						            } else {
						                result = PARSE_JSON_OBJECT_ERROR;
						            }
						        } else {
						            
						            Log.d(TAG, "verfiycode response json:" + jsonObject.toString());
						            
						            // 验证码错误处理
						            try {
						                int ret = 0;
						                String msg = "";
						                
						                ret = jsonObject.optInt("ret");
						                msg = jsonObject.optString("msg");
						                if (1000 == ret) {
						                    ServerError err = new ServerError();
						                    err.err_code = ret;
						                    err.err_detail = getGlobalString("VERIFYCODE_NOTICE");
						                    
						                    return err;
						                }
						                
						                result = gson.fromJson(stringBody, claz);
						                
						            } catch (Exception e) {
						                // If fromJson throws again here, the exception goes to the
						                // outer catch, which retries once more and then looks for
						                // an "error" key.
						                result = gson.fromJson(stringBody, claz);
						            }
						        }
						        
						    } catch (Exception e1) {
						        try {
						            result = gson.fromJson(stringBody, claz);
						        } catch (Exception e3) {
						            try {
						                JSONObject jobj = new JSONObject(stringBody);
						                if (jobj.has("error")) {
						                    ServerError err = new ServerError();
						                    // On this path statusCode is always 200.
						                    err.err_code = statusCode;
						                    err.err_detail = jobj.getString("error");
						                    return err;
						                }
						            } catch (Exception e) {
						                if (IdsLingdoConfig.DEBUG_VERSION) {
						                    Log.i(TAG, e.getMessage());
						                }
						            }
						            
						            result = PARSE_JSON_OBJECT_ERROR;
						        }
						    }
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						return PARSE_JSON_OBJECT_ERROR;
					}
				} else if (statusCode >= 400 && statusCode <= 499) {
					try {
					    // For 4xx, the body is mapped onto ServerError only if both key names
					    // appear in it. A 408 goes through the same steps as any other 4xx.
					    if(stringBody.contains("err_code") && stringBody.contains("err_detail")){
					        JsonDeserializer gson = new JsonDeserializer();
					        result = gson.fromJson(stringBody, ServerError.class);
					    }else{
					        throw new JsonSyntaxException("json is not a valid representation for an object of type");
					    }
					} catch (Exception ex) {
						if (IdsLingdoConfig.DEBUG_VERSION) {
							ex.printStackTrace();
						}
						
						ServerError err = new ServerError();
						if (statusCode == HttpURLConnection.HTTP_FORBIDDEN){
							// Unlike asObject(Class), the 403 detail here has no "(status)"
							// suffix.
							err.err_detail = getGlobalString("DATA_ERROR");
							err.err_code = statusCode;
						}else{
							if(statusCode == HttpURLConnection.HTTP_BAD_REQUEST 
									&& stringBody.contains("<html>")){
								err.err_detail = getGlobalString("SERVER_ERROR") 
										+ "(" + statusCode + ")";
								dlogServerErrorTrack("asObject2(glass)",statusCode,stringBody);
							}else{
								err.err_detail = stringBody;
							}
							
							err.err_code = statusCode;
						}
						
						result = err;
					}
				} else {
					// Other statuses keep the raw body as the detail, except 600 and 601, which
					// are replaced by localized text. For example, 601 gives err_code 601 with the
					// VERIFYCODE_ERROR text.
					String msg = stringBody;
					if(statusCode == 600){
						msg = getGlobalString("VERIFYCODE_INVALID");
					}
					
					if(statusCode == 601){
						msg = getGlobalString("VERIFYCODE_ERROR");
					}

					ServerError err = new ServerError();
					err.err_detail = msg;
					err.err_code = statusCode;
					
					result = err;
				}
			}
        }
        
        return result;
    }

	/**
	 * Queues the runnable on the main thread instead of running it on the caller's thread.
	 */
	public void post(Runnable runnable) {
		mMainHandler.post(runnable);
	}

	/**
	 * Collects request details and sends an error record. The work is posted to the main thread,
	 * so it runs after the calling as* method has already returned its error.
	 */
	private void dlogServerErrorTrack(final String method, final int statusCode,final String stringBody){
		post(new Runnable() {
			@Override
			public void run() {
				final StringBuilder headers = new StringBuilder();
				// Each request header becomes one "name:value" line.
				Header[] array_header = mRequest.getHttpUriRequest().getAllHeaders();
				if (array_header != null) {
					for (Header header : array_header) {
						if (header != null) {
							headers.append(header.getName() + ":" + header.getValue() + "\n");
						}
					}
				}

				final StringBuilder params = new StringBuilder();
				// Parameters are gathered only for POST requests, from the request entity.
				if (mRequest.getHttpUriRequest() instanceof HttpPost) {
					HttpEntity he = ((HttpPost) mRequest.getHttpUriRequest()).getEntity();

					// Bodies up to 2048 bytes are read and included. A length of -1 (unknown) also
					// passes this check. Larger bodies contribute only their length.
					if (he.getContentLength() <= 2048) {
						InputStream is;
						String s = null;
						try {
							is = he.getContent();
							s = new String(Utils.toByteArray(is));
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!TextUtils.isEmpty(s)) {
							String decoded = s;
							try {
								// The one-argument URLDecoder.decode uses the platform default
								// charset. Malformed escapes throw IllegalArgumentException, and
								// the undecoded text is then kept.
								decoded = URLDecoder.decode(s);
							} catch (IllegalArgumentException e) {
							}
							params.append("params:" + decoded
									+ "\n");
						}
					} else {
						params.append("post params length:"
								+ he.getContentLength());
					}
				}

				if (IdsLingdoConfig.DEBUG_VERSION) {
				Log.i(TAG, "上报错误日志-----url:" + mRequest.getFinalUrl() + ", "
						+ "params:" + params.toString() + "," + " heads:"
						+ headers.toString() + "," + " channelid:"
						+ IdsLingdoCache.get().getChannelId() + ","
						+ " cimsumerkey:" + IdsLingdoCache.get().getConsumerKey()
						+ "," + " network:"
						+ ContextUtil.getNetworkType
	(IdsLingdoCache.get().getApplicationContext()) + ","
						+ " response:" + stringBody + ", " + "code"
						+ statusCode);
				}

				// Each put has its own try, so one failing field does not drop the others.
				JSONObject json = new JSONObject();
				try {
					json.put("url", mRequest.getFinalUrl());
				} catch (JSONException e4) {
					e4.printStackTrace();
				}
				try {
					json.put("params", params.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					json.put("header", headers.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					json.put("error_code", statusCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					json.put("response", stringBody);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Values read from the shared cache. The "Gameid" and "userid" entries are cast to
				// String.
				String mGameId = (String)IdsLingdoCache.get().get("Gameid");
				String mConsumerKey = IdsLingdoCache.get().getConsumerKey();
				String mNetWorkType = ContextUtil.getNetworkType(IdsLingdoCache.get()
						.getApplicationContext());
				String mUserId = (String)IdsLingdoCache.get().get("userid");
				String mChannelId = IdsLingdoCache.get().getChannelId();
				String mNewUDID = IdsLingdoCache.get().getNewUDID();
				String mOldUDID = IdsLingdoCache.get().getOldUDID();
				String mSDKVersion = IdsLingdoCache.get().getSdkVersion();

				long time = System.currentTimeMillis();
				// The timestamp is formatted in the device's default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(time);
				String mTimeStr = formatter.format(curDate);

				Map<String, String> args = new LinkedHashMap<String, String>();
				StringBuilder tmp = new StringBuilder();
				// Pipe-separated record in this order: two fixed tags, the platform, the method
				// label, the cache values, the time, both UDIDs, the SDK version, and finally the
				// JSON built above.
				tmp.append("MutableFlow|LDSDK_ErrorResp|").append("android|")
						.append(method).append("|").append(mGameId).append("|")
						.append(mConsumerKey).append("|").append(mChannelId)
						.append("|").append(mNetWorkType).append("|")
						.append(mUserId).append("|").append(mTimeStr)
						.append("|").append(mNewUDID).append("|")
						.append(mOldUDID).append("|").append(mSDKVersion)
						.append("|").append(json.toString());

				args.put("LDSDK_ErrorResp", tmp.toString());
				// 通过反射调用Dlog插件上报
				try {
					Class<?> cls;
					// The plugin class is looked up by name, and both methods are invoked as
					// statics with a null receiver. CustomEvent runs only if MutableFlow
					// succeeded. If the class is absent, the exception is printed and nothing is
					// sent.
					cls = Class.forName("com.talvetro.plugin.dlog.DlogPlugin");

					Method m = cls.getMethod("MutableFlow", Map.class);
					m.invoke(null, (Object[]) new Object[] {args});

					m = cls.getMethod("CustomEvent", String.class, String.class,
							String.class);

					m.invoke(null, (Object[])new Object[]{"LDSDK_ErrorResp", "", ""});
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
