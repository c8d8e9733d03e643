/*
 * Assigns the dialog's listContent and mBtnCancel fields by finding their ids in a source view,
 * which is the dialog window's decor view by default, and clears both fields again in unbind.
 */
package com.talvetro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class ListStyleDialog_ViewBinding implements Unbinder {
  private ListStyleDialog target;

  @UiThread
  public ListStyleDialog_ViewBinding(ListStyleDialog target) {
    // getDecorView needs the dialog's window, and the ids are only present once setContentView has
    // run, so the dialog binds in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListStyleDialog_ViewBinding(ListStyleDialog target, View source) {
    this.target = target;

    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", RecyclerView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListStyleDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContent = null;
    target.mBtnCancel = null;
  }
}
