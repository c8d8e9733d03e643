/*
 * Reacts to a broadcast by logging and then showing a short toast about connectivity. Below API 21
 * it queries the Wi-Fi and mobile NetworkInfo separately and picks one of four messages from their
 * two connected flags. From API 21 on, it walks every Network the ConnectivityManager reports and
 * joins each type name with its connected state into one toast.
 */
package com.talvetro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.talvetro.baselibrary.util.Logger;

public class NetWorkStateReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    Logger.log("网络状态发生变化");
    Logger.log("android.os.Build.VERSION.SDK_INT  = "+android.os.Build.VERSION.SDK_INT);
    //API 21以下使用getNetworkInfo(int networkType)获取网络状态
    if (Build.VERSION.SDK_INT < 21) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      // null on a device without a mobile radio
      boolean mobileConnected = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
      // The four branches cover every pair of states; for example, Wi-Fi connected with mobile
      // absent or disconnected yields the second message.
      if (wifiNetworkInfo.isConnected() && mobileConnected) {
        Toast.makeText(context, "WIFI已连接,移动数据已连接", Toast.LENGTH_SHORT).show();
      } else if (wifiNetworkInfo.isConnected() && !mobileConnected) {
        Toast.makeText(context, "WIFI已连接,移动数据已断开", Toast.LENGTH_SHORT).show();
      } else if (!wifiNetworkInfo.isConnected() && mobileConnected) {
        Toast.makeText(context, "WIFI已断开,移动数据已连接", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
      }
    } else {
      //API 21及以上使用下面的方式获取网络状态
      ConnectivityManager manager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      //获取所有网络连接的信息
      Network[] networks = manager.getAllNetworks();
      //用于存放网络连接信息
      StringBuilder sb = new StringBuilder();
      //通过循环将网络信息逐个取出来
      for (int i = 0; i < networks.length; i++) {
        //获取ConnectivityManager对象对应的NetworkInfo对象
        NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
        // Entries are appended with no separator, so two networks show as one run-on line in the
        // toast.
        sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
      }
      Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
    }
  }
}
