/*
 * Sends the create-order request. createOrder logs each key and value of the parameter map between
 * two marker lines. It then passes the map to RequestExecutor as a background POST to
 * app/createOrder. The callback receives the response as a MiriRenPayment.
 */
package com.zalrivio.android.wechat;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

public final class OrderCreator
{
  public static final int REQUEST_FLAG_A = 8;
  public static final int REQUEST_FLAG_B = 2;
  private static OrderCreator instance = null;

  /**
   * Lazily creates the single instance. createOrder is static, so it does not need this instance.
   */
  public static OrderCreator getInstance()
  {
    if (instance == null) {
      instance = new OrderCreator();
    }
    return instance;
  }

  private OrderCreator()
  {
  }

  public static void createOrder(HashMap<String, Object> params, RequestCallback callback)
  {
    LogUtil.e("Wechat OrderCreate", "<---orderCreate params");
    Iterator<String> it = params.keySet().iterator();
    while (it.hasNext()) {
      String key = (String)it.next();
      LogUtil.d("Wechat OrderCreate", key + ":" + params.get(key) + "\n");
    }
    LogUtil.e("Wechat OrderCreate", "orderCreate params--->");

    // The numeric argument is passed through unchanged. The response class makes the callback's
    // onSuccess receive a MiriRenPayment object.
    RequestExecutor.makeRequestInBackground(
      "POST", 
      "app/createOrder", 
      params, 
      1118464, 
      MiriRenPayment.class, 
      callback);
  }
}
