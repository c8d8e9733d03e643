/*
 * Connects a ChoosePhotoDialog's three buttons to the views with matching ids and clears them on
 * unbind. The one-argument constructor searches the window's decor view, so the content must
 * already be set. A missing or wrongly typed view makes the constructor throw. unbind() nulls the
 * dialog reference first, so any second call throws.
 */
package com.talvetro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class ChoosePhotoDialog_ViewBinding implements Unbinder {
    private ChoosePhotoDialog target;

    @UiThread
    public ChoosePhotoDialog_ViewBinding(ChoosePhotoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoosePhotoDialog_ViewBinding(ChoosePhotoDialog target, View source) {
        this.target = target;

        target.mTakePhoto = Utils.findRequiredViewAsType(source, R.id.takePhoto, "field 'mTakePhoto'", Button.class);
        target.mChoosePhoto = Utils.findRequiredViewAsType(source, R.id.choosePhoto, "field 'mChoosePhoto'", Button.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePhotoDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTakePhoto = null;
        target.mChoosePhoto = null;
        target.mBtnCancel = null;
    }
}
