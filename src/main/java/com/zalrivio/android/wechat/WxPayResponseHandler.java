/*
 * Turns the WeChat app's reply into a PluginResult on the plugin's resultHandler. Pay responses
 * map errCode 0 to OK with the stored orderNo, -1 to a toast plus ERROR, -2 to CANCEL, and any
 * other code to ERROR. Responses of other types report ERROR.
 */
package com.zalrivio.android.wechat;

import android.widget.Toast;

import com.zalrivio.lib.plugin.PluginResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

final class WxPayResponseHandler
  implements IWXAPIEventHandler
{
  final WeChatPlugin plugin;

  WxPayResponseHandler(WeChatPlugin weChatPlugin)
  {
    this.plugin=weChatPlugin;
  }

  /**
   * Every path finishes callbackActivity after reporting. The plugin's callback methods set
   * callbackActivity before dispatching the intent here.
   */
  @Override
  public final void onResp(BaseResp paramBaseResp)
  {
    // 5: pay response type
    if (paramBaseResp.getType() == 5)
    {
      if (paramBaseResp.errCode == 0)
      {
    	  if(plugin.resultHandler!=null){
    		  plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
						plugin.orderNo));
				}
      }
      else if (paramBaseResp.errCode == -1)
      {
    	  // The toast uses the activity from the last pay call, not the callback activity.
    	  Toast.makeText(plugin.payActivity, "支付失败code=-1,str=" + paramBaseResp.errStr, Toast.LENGTH_SHORT).show();
    	  if(plugin.resultHandler!=null){
    		  plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, paramBaseResp.errStr));
    	  }
      }
      else if (paramBaseResp.errCode == -2){
    	  if(plugin.resultHandler!=null){
    		  plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL
						));
				}
      }
      else if(plugin.resultHandler!=null){
    	  plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, paramBaseResp.errStr));
      }
    }else{
    	if(plugin.resultHandler!=null){
    		plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
			}
    }
    plugin.callbackActivity.finish();
  }

  @Override
  public final void onReq(BaseReq paramBaseReq)
  {
  }
}
