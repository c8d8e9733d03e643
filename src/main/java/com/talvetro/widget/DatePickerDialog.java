package com.talvetro.widget;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker for the birthday: the chosen date goes to the listener as numbers (month from 1)
 * and as text "yyyy-MM-dd".
 */
public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int dayOfMonth, String dateText);
    }

    /** The picker's settings: the listener of the chosen date. */
    public static class Builder {
        private final OnDateSetListener listener;

        public Builder(Context context, OnDateSetListener listener) {
            this.listener = listener;
        }
    }

    private final Builder builder;

    public DatePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        Calendar today = Calendar.getInstance();
        new android.app.DatePickerDialog(activity, (view, year, month, day) -> {
            if (builder.listener != null) {
                builder.listener.onDateSet(year, month + 1, day,
                        String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
