/*
 * Decides whether the app needs an update by comparing the configured game_version with the
 * version in a server reply. It reports the result either to a CheckCallback or, as a JSON string
 * inside a PluginResult, to a PluginResultHandler. Each public entry point first reads the reply
 * cached under "version/checkupdate" in RequestCache, and three of the four fall back to a
 * background GET on that path, whose reply is cached again with a computed is_latest flag. How
 * often the player is prompted is limited per day and per network type, using an encrypted count
 * kept in BasicConfig.
 */
package com.ixlavik.lingdo.impl;

import android.text.TextUtils;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.impl.bean.UpdateInfo;
import com.ixlavik.lingdo.impl.utils.Utils;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateChecker {

	private static final String TAG = "UpdateChecker";

    /**
     * Receiver of a check outcome: onGot gets the parsed UpdateInfo, onCheckFail gets the request
     * error, and setUpdateListener passes in the PluginResultHandler that CheckCallbackImpl
     * reports to; the handler-based methods call setUpdateListener before onGot.
     */
    interface CheckCallback {
        public void onGot(UpdateInfo info);
        public void onCheckFail(ServerError ret);
        public void setUpdateListener(PluginResultHandler handler);
    }

    /**
     * The only per-instance state; it supplies the application context, the localized strings and
     * the post method used to deliver results. Tip counts and check times live in BasicConfig, so
     * every instance shares them.
     */
    SkynetPlugin mPlugin;

    public UpdateChecker(SkynetPlugin plugin) {
        mPlugin = plugin;
    }

    /**
     * Values written to the "ret" field of getResultByCode's JSON. ERROR_OK pairs with the
     * last_version message, and checkUpdate(handler) also posts it after a failed request.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_UPDATE_FAILED = -100; // 更新失败
    public static final int ERROR_NO_TIP_UPDATE = -101; // 根据已升级次数判断，不提醒升级
    public static final int ERROR_NERWORK_ERROR = -200; // 当前无网络

    /**
     * Builds a JSON string {"ret": code, "error_msg": localized text}. A code outside the four
     * constants matches no case and yields "{}"; an exception inside put is swallowed, and
     * whatever was added so far is returned.
     */
    public static String getResultByCode(SkynetPlugin plugin, int code) {
        JSONObject object = new JSONObject();
        try {
        	switch(code) {
        	case ERROR_UPDATE_FAILED:
        		object.put("ret", ERROR_UPDATE_FAILED);
        		object.put("error_msg", plugin.getString("version_update_failed"));
        		break;
        	case ERROR_NO_TIP_UPDATE:
        		object.put("ret", ERROR_NO_TIP_UPDATE);
        		object.put("error_msg", plugin.getString("no_tip_update"));
        		break;
        	case ERROR_NERWORK_ERROR:
        		object.put("ret", ERROR_NERWORK_ERROR);
        		object.put("error_msg", plugin.getString("NETWORK_ERROR"));
        		break;
        	case ERROR_OK:
        		object.put("ret", 0);
        		object.put("error_msg", plugin.getString("last_version"));
        		break;
        	}
        } catch (Exception e) {
        }
        return object.toString();
    }

    /**
     * 检测更新
     * @param handler 检测回调
     */
    public void checkUpdate(final PluginResultHandler handler) {

    	// Fast path: a cached reply decides the outcome without a network request when it shows a
    	// forced newer version, or that the current version is already the latest.
    	String cache_content = RequestCache.getInstance().getContent("version/checkupdate");
    	if(!TextUtils.isEmpty(cache_content)) {
    		JsonDeserializer jsonTrans = new JsonDeserializer();
    		UpdateInfo updateInfo = jsonTrans.fromJson(cache_content, UpdateInfo.class);
    		// isLatest is recomputed from the cached version rather than taken from the cached
    		// is_latest flag, so a change to game_version since caching is respected.
    		boolean isLatest = versionName_compare(IdsLingdoCache.get().getConfig("game_version"), updateInfo.version);

    		// A forced update skips the network and goes straight to CheckCallbackImpl, which
    		// reports to handler.
    		if(!isLatest && updateInfo.is_force) {
				CheckCallback callback = new CheckCallbackImpl(mPlugin);
    			callback.setUpdateListener(handler);
    			callback.onGot(updateInfo);

    			return;
    		}

    		// A cached newer version that is not forced does not return here and falls through to
    		// the network request. So does an up-to-date cache when handler is null.
    		if(isLatest && handler != null) {
    			mPlugin.post(new Runnable() {

    				@Override
    				public void run() {
    					int ret = 0;
    					PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ret));
    					handler.onHandlePluginResult(result);
    				}
    			});
	            return;
            }
    	}

        // When the server is unreachable, handler gets ERROR_NERWORK_ERROR and no request is made.
        if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
            if (IdsLingdoConfig.DEBUG_VERSION) {

            }
            if (handler != null) {
    			mPlugin.post(new Runnable() {

    				@Override
    				public void run() {
    					int ret = ERROR_NERWORK_ERROR;
    					PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ret));
    					handler.onHandlePluginResult(result);
    				}
    			});
            }
            return;
        }

        // Cache lifetime passed to RequestCache.saveContent: 0 when the trimmed game_type is "1",
        // otherwise 24*60*60 = 86400.
        final long expired = IdsLingdoCache.get().getConfig("game_type").trim().equals("1") ? 0 : 24 * 60 * 60;
        // Query parameters for the check: the package name, the configured game_version and the
        // channel id.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("game_uri", mPlugin.getApplicationContext().getPackageName());
        requestParams.put("internal_version", IdsLingdoCache.get().getConfig("game_version"));
        requestParams.put("channel_id", IdsLingdoCache.get().getChannelId());

        RequestExecutor.makeRequestInBackground("GET", "version/checkupdate",
                requestParams, 256, UpdateInfo.class, new RequestCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        UpdateInfo info = (UpdateInfo) data;
                        // is_latest is computed locally from game_version. The annotated object is
                        // then serialized and cached, and the cache paths of every entry point
                        // read it later.
                        info.is_latest = versionName_compare(IdsLingdoCache.get().getConfig("game_version"), info.version);
                        JsonDeserializer jsonTrans = new JsonDeserializer();

                        RequestCache.getInstance().saveContent("version/checkupdate", jsonTrans.toJson(info), expired);

                        // Only apps with is_use_custom_update get a plain "latest version" result
                        // here. Otherwise, including when handler is null, even an up-to-date
                        // reply goes to CheckCallbackImpl.onGot together with handler.
                        if (isUseCustomUpdate() && info.is_latest && handler != null) {
                            mPlugin.post(new Runnable() {

            					@Override
            					public void run() {
               		    			int ret = 0;
                		    		PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ret));
                		    		handler.onHandlePluginResult(result);
            					}
            				});
                        	return;
                        }

						CheckCallback callback = new CheckCallbackImpl(mPlugin);
                		callback.setUpdateListener(handler);
                        callback.onGot(info);
                    }

                    @Override
                    public void onFail(ServerError ret) {
						// The error goes to a CheckCallbackImpl that has no listener. Handler is
						// then posted the ERROR_OK result, that is ret 0 with the last_version
						// message.
						CheckCallback callback = new CheckCallbackImpl(mPlugin);
                        callback.onCheckFail(ret);
                        if (handler != null) {
                			mPlugin.post(new Runnable() {
                				
                				@Override
                				public void run() {
                					PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, 0));
               						handler.onHandlePluginResult(result);
                				}
                			});
                        }
                    }
                });

    }

    /**
     * True only when is_use_custom_update equals "true", ignoring case; an empty, absent or any
     * other value gives false.
     */
    final boolean isUseCustomUpdate() {
        String is_use_custom_update = IdsLingdoCache.get(mPlugin.getApplicationContext()).getConfig("is_use_custom_update");
        
        if (TextUtils.isEmpty(is_use_custom_update)
                || !is_use_custom_update.equalsIgnoreCase("true")) {
            return false;
        }
        
        return true;
    }

    /**
     * 检测更新. 
     * @param callback 检测回调
     */
    public void checkUpdate(final CheckCallback callback) {
        // Unlike the handler variant, only a forced newer cached version is acted on here. An
        // up-to-date cache does not stop the request below, which is limited instead by the
        // checkUpdate_time throttle.
        String cache_content = RequestCache.getInstance().getContent(
                "version/checkupdate");
        if(!TextUtils.isEmpty(cache_content)) {
            JsonDeserializer jsonTrans = new JsonDeserializer();
            UpdateInfo updateInfo = jsonTrans.fromJson(cache_content,
                    UpdateInfo.class);
            boolean isLatest = versionName_compare(IdsLingdoCache.get().getConfig(
                    "game_version"), updateInfo.version);
            if (!isLatest && updateInfo.is_force && callback != null) {
                callback.onGot(updateInfo);
                return;
            }
        }
        // 无网络时不必检测更新
        if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
            if (IdsLingdoConfig.DEBUG_VERSION) {

            }
        } else {
            // Reached only when the server is reachable; otherwise the method returns and callback
            // receives nothing.
            String platformType = IdsLingdoCache.get().getConfig("game_type").trim();
            String lastCheckTimeString = "";
            long checkUpdateExpried = 0;

            // Same cache lifetime rule as the handler variant: 0 for game_type "1", otherwise
            // 86400.
            final long expired = platformType.equals("1") ? 0 : 24 * 60 * 60;
            if (!platformType.equals("1")) {
                // 距上次检测不足一天则不再请求
                checkUpdateExpried = 24 * 60 * 60; // 一天读取一次
                try {
                    lastCheckTimeString = BasicConfig
                    .getString("checkUpdate_time");
                    if (!TextUtils.isEmpty(lastCheckTimeString)) {
                        long lastCheckTime = Long
                        .parseLong(lastCheckTimeString);
                        // checkUpdate_time holds the System.currentTimeMillis() of the last
                        // successful check. Example: a check 10 hours ago gives 36,000,000 ms,
                        // below 86,400,000, so the method returns without calling callback.
                        // Math.abs also blocks the request when the stored time lies in the
                        // future. A stored value that is not a number throws, the exception is
                        // swallowed, and the request goes ahead.
                        if (Math.abs(System.currentTimeMillis()
                                - lastCheckTime) < checkUpdateExpried * 1000) {
                            return;
                        }
                    }
                } catch (Exception e) {

                }
            }
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("game_uri", mPlugin.getApplicationContext().getPackageName());
            requestParams.put("internal_version", IdsLingdoCache.get()
                    .getConfig("game_version"));
            requestParams.put("channel_id", IdsLingdoCache.get().getChannelId());

            RequestExecutor.makeRequestInBackground("GET",
                    "version/checkupdate", requestParams,
                    256, UpdateInfo.class,
                    new RequestCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            UpdateInfo info = (UpdateInfo) data;
                            info.is_latest = versionName_compare(IdsLingdoCache
                                    .get().getConfig("game_version"),
                                    info.version);
                            JsonDeserializer jsonTrans = new JsonDeserializer();

                            RequestCache.getInstance().saveContent(
                                    "version/checkupdate", jsonTrans.toJson(info), expired);

                    		// The throttle time is written only on success, so after a failed
                    		// request the next call can retry at once. It is also written for
                    		// game_type "1", which never reads it.
                    		BasicConfig.putString(
                    				"checkUpdate_time", String
                    				.valueOf(System.currentTimeMillis()));

                            if (callback != null) {
                                callback.onGot(info);
                            }

                        }

                        @Override
                        public void onFail(ServerError ret) {
                            if (callback != null) {
                                callback.onCheckFail(ret);
                            }
                        }
                    });
        }
    }

    /**
     * 触发立即更新，如果当前已是最新版本，则取消
     * @param params 不需要参数
     * @param handler 触发更新检测的结果回调
     */
    public void versionUpdate(Map<String, Object> params, final PluginResultHandler handler) {
		// Used only when the cached version is newer.
		final CheckCallbackImpl callback = new CheckCallbackImpl(mPlugin);
        // Works from the cache alone: with no cached reply it posts ERROR_UPDATE_FAILED and makes
        // no request. params is not read.
        String cache_content = RequestCache.getInstance().getContent("version/checkupdate");

        if(!TextUtils.isEmpty(cache_content)) {
            JsonDeserializer jsonTrans = new JsonDeserializer();
            UpdateInfo info = jsonTrans.fromJson(cache_content, UpdateInfo.class);

            if (versionName_compare(IdsLingdoCache.get().getConfig("game_version"), info.version)) {
                if(handler != null) {
    				mPlugin.post(new Runnable() {
    					
    					@Override
    					public void run() {
           					PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ERROR_OK));
           					handler.onHandlePluginResult(result);
    					}
    				});
                }
            } else {
            	callback.setUpdateListener(handler);
            	// The cached info is handed to CheckCallbackImpl.appUpdateV2 with handler as
            	// listener, whether or not is_force is set.
            	callback.appUpdateV2(info);
            }
        } else {
            if(handler != null) {
            	mPlugin.post(new Runnable() {
            		
            		@Override
            		public void run() {
           				PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ERROR_UPDATE_FAILED));
           				handler.onHandlePluginResult(result);
            		}
            	});
            }
        }
    }

    /**
     * 触发立即更新检测，如果有新出现，提供给玩家选择是否更新
     * @param params 客户端给的参数
     * @param handler 触发更新检测的结果回调
     */
    public void versionUpdateCheck(Map<String, Object> params, final PluginResultHandler handler) {
        // Kept final so that the raw cached JSON can be posted unchanged when a prompt is allowed.
        final String cache_content = RequestCache.getInstance().getContent("version/checkupdate");

        if(!TextUtils.isEmpty(cache_content)) {
        	JsonDeserializer jsonTrans = new JsonDeserializer();
            final UpdateInfo info = jsonTrans.fromJson(cache_content, UpdateInfo.class);

            if (versionName_compare(IdsLingdoCache.get().getConfig("game_version"), info.version)) {
                if(handler != null) {
                	mPlugin.post(new Runnable() {
                		
                		@Override
                		public void run() {
           					PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ERROR_OK));
           					handler.onHandlePluginResult(result);
                		}
                	});
                }
            } else {
    			// isTipUpdate also records this prompt in BasicConfig when the daily limit
    			// applies, so every true result here uses up one of the day's prompts.
    			if (isTipUpdate(info)) {
    				if(handler != null) {
    					mPlugin.post(new Runnable() {
    						
    						@Override
    						public void run() {
           					// Handler receives the full update description instead of a
           					// ret/error_msg object, under the same Status.OK; callers tell the two
           					// apart by content.
           					PluginResult result = new PluginResult(PluginResult.Status.OK, cache_content);
           					handler.onHandlePluginResult(result);
    						}
    					});
                    }
    			} else if (handler != null) {
    				mPlugin.post(new Runnable() {
    					
    					@Override
    					public void run() {
    						PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ERROR_NO_TIP_UPDATE));
    						handler.onHandlePluginResult(result);
    					}
    				});
    			}
            }
        } else {
            // Cache miss and no reachable server: ERROR_NERWORK_ERROR is posted and no request is
            // made.
            if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
                if (IdsLingdoConfig.DEBUG_VERSION) {

                }
                if(handler != null) {
                	mPlugin.post(new Runnable() {
                		
                		@Override
                		public void run() {
                			PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ERROR_NERWORK_ERROR));
                			handler.onHandlePluginResult(result);
                		}
                	});
                }
            } else {

                final long expired = IdsLingdoCache.get().getConfig("game_type").trim().equals("1") ? 0 : 24 * 60 * 60;
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("game_uri", mPlugin.getApplicationContext().getPackageName());
                requestParams.put("internal_version", IdsLingdoCache.get().getConfig("game_version"));
                requestParams.put("channel_id", IdsLingdoCache.get().getChannelId());

                RequestExecutor.makeRequestInBackground("GET", "version/checkupdate",
                        requestParams, 256, UpdateInfo.class, new RequestCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                final UpdateInfo info = (UpdateInfo) data;
                                info.is_latest = versionName_compare(IdsLingdoCache.get().getConfig("game_version"), info.version);
                                JsonDeserializer jsonTrans = new JsonDeserializer();

                                RequestCache.getInstance().saveContent("version/checkupdate", jsonTrans.toJson(info), expired);
                                if (info.is_latest) {
	       						 	if(handler != null) {
	       						 		mPlugin.post(new Runnable() {
	       						 			
	       						 			@Override
	       						 			public void run() {
			       								final int ret = ERROR_OK;
			       								PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ret));
			       								handler.onHandlePluginResult(result);
	       						 			}
	       						 		});
	       						 	}
	       						 	return;
                                } else {
        							// A fresh reply with a newer version clears the daily tip
        							// record. isTipUpdateByDay then finds no record (-1), restarts
        							// the count at 1 and allows this prompt.
        							removeTipUpdateTime();
        							if (isTipUpdate(info)) {
                                        if(handler != null) {
            			                    mPlugin.post(new Runnable() {
            			                    	@Override
            			                    	public void run() {
            										// The serialized reply, including the computed
            										// is_latest, is posted as the result string.
            										PluginResult result = new PluginResult(PluginResult.Status.OK, new JsonDeserializer().toJson(info).toString());
            										handler.onHandlePluginResult(result);
            			                    	}
            			                    });
                                        }
                                        return;
        							} else if (handler != null) {
        								// 根据已升级次数判断，不提醒升级
									mPlugin.post(new Runnable() {
										
										@Override
										public void run() {
       										PluginResult result = new PluginResult(PluginResult.Status.OK,  getResultByCode(mPlugin, ERROR_NO_TIP_UPDATE));
       										handler.onHandlePluginResult(result);
										}
									});
        							}
        						}
                            }

                            @Override
                            public void onFail(ServerError ret) {
								// The error goes to CheckCallbackImpl, and handler then gets
								// ERROR_UPDATE_FAILED; checkUpdate(handler) posts ERROR_OK at this
								// point instead.
								CheckCallback callback = new CheckCallbackImpl(mPlugin);
                            	callback.onCheckFail(ret);
                                if (handler != null) {
									mPlugin.post(new Runnable() {
										
										@Override
										public void run() {
											final int ret = ERROR_UPDATE_FAILED;
                                            PluginResult result = new PluginResult(PluginResult.Status.OK, getResultByCode(mPlugin, ret));
                                            handler.onHandlePluginResult(result);
										}
									});
                                }
                            }
                        });
            }
        }
    }

    /**
     * The day limit is evaluated first, and && skips the network check when it fails. When it
     * passes, the new day count is already saved, even if the network check then returns false.
     */
    final boolean isTipUpdate(UpdateInfo info) {
    	return isTipUpdateByDay(info) && isTipUpdateByNetwork(info);
	}

	/**
	 * Example with day_tip_times = 2 within one day: the first call finds no record or one from
	 * another day, saves count 1 and returns true. The second reads 1 < 2, saves 2 and returns
	 * true. The third reads 2, which is not below 2, and returns false. When
	 * limit_day_tip_update_times is false, nothing is read or saved.
	 */
	private boolean isTipUpdateByDay(UpdateInfo info) {
		if (!info.limit_day_tip_update_times) {
			return true;
		}
		boolean result = false;
		long lastTipTime = getLastTipTime();
		long now = System.currentTimeMillis();
		if (-1 != lastTipTime && Utils.isSameDay(now, lastTipTime)) {
			int times = getTipTimes();
			if (times < info.day_tip_times) {
				// Both the time and the incremented count are rewritten, so lastTipTime follows
				// the latest prompt.
				saveTipUpdateTime(System.currentTimeMillis(), ++times);
				result = true;
			} else {
				LogUtil.d(TAG, "Reached day tip times!");
			}
		} else {
			saveTipUpdateTime(System.currentTimeMillis(), 1);
			result = true;
		}

		return result;
	}
	
	/**
	 * Network types 4, 2 and 3 are matched to the update_tip_wifi, update_tip_2g and update_tip_3g
	 * flags, as the log messages show. Any other type allows a prompt only when the server is
	 * reachable.
	 */
	private boolean isTipUpdateByNetwork(UpdateInfo info) {
		int network = Utils.getNetWorkType(mPlugin.getApplicationContext());
		if (network == 4) {
			if(!info.update_tip_wifi) {
				LogUtil.d(TAG, "Is wifi, Isn't tip update!, Reason update tip wifi false");
				return false;
			}
			
		} else if (network == 2) {
			if(!info.update_tip_2g) {
				LogUtil.d(TAG, "is 2g isn't tip update!");
				return false;
			}
			
		} else if (network == 3) {
			if(!info.update_tip_3g) {
				LogUtil.d(TAG, "is 3g isn't tip update!");
				return false;
			}
			
		} else {
			if (ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
				LogUtil.d(TAG, "Can't distinguish network but network enable!");
				return true;
			}
			return false;
		}
		
		return true;
	}

	/**
	 * The record is the encrypted text "time<separator>count", where the separator is the same
	 * string used as the CryptUtils key. Returns -1 when nothing is stored or the record has fewer
	 * than two parts; a non-numeric count throws NumberFormatException.
	 */
	private int getTipTimes() {
		int times = -1;
		String statics_tips = BasicConfig
				.getString("tip_update_lasttime_times");
		if (!TextUtils.isEmpty(statics_tips)) {
			CryptUtils cyptoUtil = new CryptUtils("_T_em_pCa_che_");
			String content = cyptoUtil.decrypt(statics_tips);
			String[] datas = content.split("_T_em_pCa_che_");
			if (datas.length >= 2) {
				times = Integer.valueOf(datas[1]);
			}
		}
		return times;
	}

	/**
	 * Reads the time part of the same record; -1 means no record is stored. A non-numeric time
	 * throws NumberFormatException.
	 */
	private long getLastTipTime() {
		long lastTime = -1;
		String statics_tips = BasicConfig
				.getString("tip_update_lasttime_times");
		if (!TextUtils.isEmpty(statics_tips)) {
			CryptUtils cyptoUtil = new CryptUtils("_T_em_pCa_che_");
			String content = cyptoUtil.decrypt(statics_tips);
			String[] datas = content.split("_T_em_pCa_che_");
			if (datas.length > 0) {
				lastTime = Long.valueOf(datas[0]);
			}
		}
		return lastTime;
	}

	/**
	 * Clears the daily tip record, so the next isTipUpdateByDay call treats the day as a new one.
	 */
	final void removeTipUpdateTime() {
		BasicConfig.remove("tip_update_lasttime_times");
	}
	
	/**
	 * Writes time, separator and count, encrypted with the same CryptUtils key that getTipTimes
	 * and getLastTipTime decrypt with. The old entry is removed before the new one is put.
	 */
	private void saveTipUpdateTime(long time, int count) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(time)).append("_T_em_pCa_che_")
				.append(String.valueOf(count));
		BasicConfig
				.remove("tip_update_lasttime_times");
		CryptUtils cyptoUtil = new CryptUtils("_T_em_pCa_che_");
		BasicConfig.putString(
				"tip_update_lasttime_times",
				cyptoUtil.encrypt(sb.toString()));
	}
	
	/**
	 * Returns true when the current version is equal to or newer than the update, meaning no
	 * update is needed. Only the part before the first "_" is compared, plus the part after it
	 * when both sides have one and the first parts are equal. A null argument throws
	 * NullPointerException.
	 */
	static boolean versionName_compare(String major_cureent,
			String major_update) {
		// Example: current "1.2_3", update "1.2_5": the parts before "_" are equal, so [3] against
		// [5] decides, and the result is false, meaning an update is needed. Current "1.3_1",
		// update "1.2_9": [1,3] beats [1,2] outright, so the suffixes are ignored and the result
		// is true.
		String[] cur = major_cureent.split("_");
		String[] upd = major_update.split("_");
		long[] big = getVersionNum(cur[0]);
		long[] small = getVersionNum(upd[0]);
		if(cur.length > 1 && upd.length > 1) {
			if(version_compare(big, small)) {
				// version_compare returns true on equality, so !version_compare(small, big) is
				// true only when big is strictly greater. When the main parts are equal, the
				// suffix comparison decides.
				return !version_compare(small, big) || version_compare(getVersionNum(cur[1]), getVersionNum(upd[1]));
			} else {
				return false;
			}
		} else {
			// A suffix on only one side is ignored: "1.2_7" against "1.2" compares [1,2] with
			// [1,2] and returns true.
			return version_compare(big, small);
		}
	}
	
	// 跳过开头的非数字字符；剩余为空时视为 0
	private static long[] getVersionNum(String version) {
		// For example, "v1.2" gives [1,2], "v5" gives [5], and "v" gives {0}. A segment that is not a number,
		// such as the empty one in "1..2", throws NumberFormatException to the caller. A trailing
		// "." is dropped by split.
		String tmpVersion = version;
		while (tmpVersion.length() > 0) {
			try {
				Long.parseLong(String.valueOf(tmpVersion
						.charAt(0)));
			} catch (Exception e) {
				tmpVersion = tmpVersion.substring(1);
				continue;
			}

			// Only leading characters are skipped; a letter later on, as in "1.2b", makes
			// parseLong throw NumberFormatException.
			String[] nums = tmpVersion.split("\\.");
			long[] vns = new long[nums.length];
			for (int i = 0; i < nums.length; i++) {
				String s = nums[i];
				vns[i] = Long.parseLong(s);
			}

			return vns;
		}
		
		return new long[] { 0 };
	}
	
	/**
	 * Copies nums into a new array of length len and pads it with zeros, so [1,2] with len 3 gives
	 * [1,2,0]. Callers pass a len no smaller than nums.length; a smaller len would truncate.
	 */
	private static long[] balanceLength(int len, long[] nums) {
		long[] vns = new long[len];
		for(int i = 0, j = 0; i < len; i++) {
			if(j < nums.length) {
				vns[i] = nums[j];
				j++;
			} else {
				vns[i] = 0;
			}
		}
		
		return vns;
	}
	
	/**
	 * True when larger >= small, compared position by position after the shorter array is
	 * zero-padded, so [1,2] and [1,2,0] count as equal. Example: [1,2] against [1,2,1] pads the
	 * first to [1,2,0], and at index 2, 0 < 1 gives false. The parameters are reassigned to padded
	 * copies; the arrays passed in are not changed.
	 */
	private static boolean version_compare(long[] larger, long[] small) {
		int len = larger.length - small.length;
		if(len > 0) {
			small = balanceLength(larger.length, small);
		} else if(len < 0) {
			larger = balanceLength(small.length, larger);
		}
		
		for(int i = 0; i < small.length; i++) {
			if(larger[i] > small[i]) {
				return true;
			} else if(larger[i] < small[i]) {
				return false;
			}
		}
		
		// Every position is equal, and a tie counts as true.
		return true;
	}

}
