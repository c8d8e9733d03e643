/*
 * Non-cancellable dialog that shows the unifylogin_loading_dialog layout, styled with the
 * LingdoDialogTheme style, which is looked up by name in the app's own package.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixlavik.lingdo.unifylogin.tools.ResourceTools;

import java.util.ArrayList;

public class LoadingDialog extends Dialog {

	private ArrayList<String> accountList;
	
    public LoadingDialog(Context context) {
        super(context, context.getResources().getIdentifier ("LingdoDialogTheme", "style",context.getPackageName()));
        ResourceTools res = ResourceTools.getInstances(context);
        this.setContentView(res.getLayout("unifylogin_loading_dialog"));
        // The back key and outside taps cannot close it, so it must be dismissed in code.
        this.setCancelable(false);
    }

}
