/*
 * Wraps InputMethodManager to hide, show, toggle or test the soft keyboard for an activity. Hiding
 * and testing both work from the window's currently focused view. Showing needs an EditText,
 * either passed in or taken from the focus.
 */
package com.talvetro.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to pass, so nothing is hidden.
        if (imm.isActive() && activity.getWindow().getCurrentFocus() != null) {
            if (activity.getWindow().getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
                imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 切换软键盘
     */
    public static void toggleKeyboard(Activity mActivity){
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(Activity activity, EditText edt){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edt,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 软键盘是否显示
     */
    public static boolean isKeyboardShowing(Activity activity) {

        // peekDecorView is null before the window's views exist, so the answer is false that
        // early.
        if (activity.getWindow().peekDecorView() != null) {
            InputMethodManager sInputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (sInputMethodManager.isActive()) {
                // True only means an input method is active and some view holds focus; the
                // keyboard's real visibility is not measured.
                if (activity.getWindow().getCurrentFocus() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /** Shows the keyboard for the view that has the focus. */
    public static void showSoftInput(Activity activity) {
        // When the focus is not an EditText, or nothing has focus, nothing happens.
        if (activity.getCurrentFocus() instanceof EditText) {
            showKeyboard(activity, (EditText) activity.getCurrentFocus());
        }
    }
}
