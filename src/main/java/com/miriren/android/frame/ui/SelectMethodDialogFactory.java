/*
 * Turns the game's pay methods into a method dialog: one shared factory instance splits the
 * methods into an id list and a name list and hands them, with a title, to ChargeDialogFactory.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.Dialog;

import com.miriren.android.frame.SelectMeThod;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay methods the game offers for a product (show type 3).
 */
final class SelectMethodDialogFactory {

    private static SelectMethodDialogFactory instance;

    /**
     * Synchronized, so two threads asking at the same time for the first instance cannot each
     * create one.
     */
    static synchronized SelectMethodDialogFactory getInstance() {
        if (instance == null) {
            instance = new SelectMethodDialogFactory();
        }
        return instance;
    }

    Dialog create(Activity activity, String productName, float price, ArrayList<SelectMeThod> methods,
            ChargeDialogFactory.OnMethodSelectedListener listener) {
        // The two lists stay index-aligned, so entry i of the dialog maps back to the i-th
        // method's id; null methods give empty lists.
        List<Integer> ids = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        if (methods != null) {
            for (SelectMeThod method : methods) {
                ids.add(method.methodId);
                names.add(method.name);
            }
        }
        // Title example: product "Gem" at 4.5f becomes "Gem 4.50", with the decimal sign of the
        // default locale.
        return ChargeDialogFactory.createMethodDialog(activity, productName + " " + String.format("%.2f", price),
                ids, names, listener);
    }
}
