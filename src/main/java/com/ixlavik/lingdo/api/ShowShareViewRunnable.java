/*
 * Shows a share dialog that offers only the platforms whose apps are installed, or reports through
 * cb when none is. Resources are looked up by name in the activity's package. The dialog's
 * listener is given this runnable and the dialog, so it can reach shareMessage and cb. The dialog
 * is shown only when at least one item was added.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.ui.ShareView;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;

import java.util.ArrayList;

final class ShowShareViewRunnable implements Runnable {
  final Activity activity;
  final IdsLingdo.ShareMessage shareMessage;
  final IdsLingdo.CallBack cb;

  ShowShareViewRunnable(Activity paramActivity, IdsLingdo.ShareMessage paramShareMessage, IdsLingdo.CallBack paramCallBack) {
    this.activity = paramActivity;
    this.shareMessage = paramShareMessage;
    this.cb = paramCallBack;
  }
  
  @Override
  public final void run() {
    // getIdentifier returns 0 when no resource of that name and type exists, so every name used
    // here must be in the app's package; getString with 0 throws Resources.NotFoundException.
    int i = this.activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", this.activity
        .getPackageName());
    ShareView shareView = new ShareView(this.activity, i);
    shareView.setShareViewListener(new ShareViewListenerImpl(this, shareView));
    // Only the platforms whose apps are installed are offered
    ArrayList<ShareView.ShareItem> arrayList = new ArrayList<ShareView.ShareItem>();
    // The first item is built before the check but is added only when WeChat is installed.
    ShareView.ShareItem shareItem1 = new ShareView.ShareItem();
    if (IdsLingdo.isWXAppInstalled()) {
      // Platform codes are fixed per item: 1 and 2 for the two WeChat items, 3 for the QQ item.
      shareItem1.sharePlatform = 1;
      shareItem1.sharePlatformName = this.activity.getResources().getString(this.activity
          .getResources().getIdentifier("ledou_wechat_friends", "string", this.activity
            .getPackageName()));
      shareItem1.sharePlatformIconResId = this.activity.getResources().getIdentifier("ledou_wechat_icon", "drawable", this.activity
          .getPackageName());
      arrayList.add(shareItem1);
      ShareView.ShareItem shareItem2 = new ShareView.ShareItem();
      shareItem2.sharePlatformName = this.activity.getResources().getString(this.activity
          .getResources().getIdentifier("ledou_wechat_timeline", "string", this.activity
            .getPackageName()));
      shareItem2.sharePlatform = 2;
      shareItem2.sharePlatformIconResId = this.activity.getResources().getIdentifier("ledou_wechat_timeline_icon", "drawable", this.activity
          .getPackageName());
      arrayList.add(shareItem2);
    } 
    if (((QQInterface)PluginManager.getDefault(null).findPlugin("qq")).isQQAppInstall(this.activity)) {
      ShareView.ShareItem shareItem3 = new ShareView.ShareItem();
      shareItem3.sharePlatformName = this.activity.getResources().getString(this.activity
          .getResources().getIdentifier("ledou_qq", "string", this.activity
            .getPackageName()));
      shareItem3.sharePlatform = 3;
      shareItem3.sharePlatformIconResId = this.activity.getResources().getIdentifier("ledou_qq_icon", "drawable", this.activity
          .getPackageName());
      arrayList.add(shareItem3);
    } 
    // Example: with WeChat installed and QQ not, items 1 and 2 are added in that order and the
    // dialog is shown. With neither installed, no dialog appears, and cb, when not null, gets the
    // ledou_install_weixin_app text.
    if (!arrayList.isEmpty()) {
      shareView.addShareItem(arrayList);
      shareView.show();
    } else if (this.cb != null) {
      this.cb.onFailed(this.activity.getResources().getString(this.activity
            .getResources().getIdentifier("ledou_install_weixin_app", "string", this.activity
              .getPackageName())));
    } 
  }
}
