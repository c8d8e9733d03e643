/*
 * Keeps the Context it is built with so it can clear cache folders, and handles logout by posting
 * a TextValue event and recording a tracking event.
 */
package com.talvetro.presenter;

import android.content.Context;

import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.common.CacheSizeCalculator;
import com.talvetro.view.LoadingView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class SettingsPresenter extends BasePresenter<LoadingView> {
  private Context context;

  public SettingsPresenter(Context mContext) {
    this.context = mContext;
  }

  /**
   * 清除缓存
   * @return true清除成功 false清除失败
   */
  public boolean clearCache() {
    // The non-short-circuit & runs both deletions even when the first one fails, and the result is
    // true only if both succeed. The second path is the avg_game subfolder of the internal cache
    // dir.
    return CacheSizeCalculator.deleteFolderFile(context.getExternalCacheDir().getPath(),
        true) & CacheSizeCalculator.deleteFolderFile(context.getCacheDir().getPath()
        + File.separator
        + "avg_game"
        + File.separator, true);
  }

  public boolean logout() {
    EventBus.getDefault().post(new TextValue());
        EventTracker.getInstance().onEvent("avg_event_0039","用户点击退出登录按钮上报","","");
    // Returns true unconditionally; this method itself only posts the event and records the
    // tracking call.
    return true;
  }
}
