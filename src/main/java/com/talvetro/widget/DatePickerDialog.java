/*
 * Builds three wheels (year, month, day) side by side in a horizontal layout and shows them in a
 * dialog. Each wheel holds item positions, which are turned back into values when confirm is
 * pressed. The day is clamped with a Calendar set to the chosen month. Builder carries only the
 * listener; its context argument is not kept.
 */
package com.talvetro.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date picker for the birthday: year, month and day wheels (LoopView) starting at today. The
 * chosen date goes to the listener as numbers (month from 1) and as text "yyyy-MM-dd"; a day past
 * the month's end becomes its last day.
 */
public class DatePickerDialog {

    /**
     * The year wheel's item 0 stands for 1900.
     */
    private static final int FIRST_YEAR = 1900;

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
        LinearLayout wheels = new LinearLayout(activity);
        // 180 dp in pixels; at density 3 the wheels are 540 px tall.
        int height = (int) (180 * activity.getResources().getDisplayMetrics().density);
        // Items run from 1900 through the current year Y; position Y − 1900 is the last item, the
        // current year.
        LoopView year = wheel(wheels, FIRST_YEAR, today.get(Calendar.YEAR), today.get(Calendar.YEAR) - FIRST_YEAR, height);
        year.disableLoop();
        // Calendar.MONTH counts from 0, which matches the wheel's index for items 1 to 12.
        LoopView month = wheel(wheels, 1, 12, today.get(Calendar.MONTH), height);
        // Today's day minus one is its index.
        LoopView day = wheel(wheels, 1, 31, today.get(Calendar.DAY_OF_MONTH) - 1, height);
        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    // clear() drops today's time and day; day 1 keeps a lenient Calendar from
                    // rolling over, so that getActualMaximum reads the chosen month.
                    chosen.clear();
                    chosen.set(FIRST_YEAR + year.getSelectedItem(), month.getSelectedItem(), 1);
                    // Example: February 1901 with index 30 (day 31) gives min(31, 28) = 28.
                    int dayOfMonth = Math.min(day.getSelectedItem() + 1, chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
                    int y = chosen.get(Calendar.YEAR);
                    // The month comes from the wheel index plus one, matching the 1-based value
                    // the listener expects.
                    int m = month.getSelectedItem() + 1;
                    if (builder.listener != null) {
                        builder.listener.onDateSet(y, m, dayOfMonth,
                                String.format(Locale.US, "%04d-%02d-%02d", y, m, dayOfMonth));
                    }
                })
                .show();
    }

    /**
     * Items run from `from` to `to` inclusive, as text; selection is by index.
     */
    private static LoopView wheel(LinearLayout wheels, int from, int to, int initPosition, int height) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.valueOf(i));
        }
        LoopView view = new LoopView(wheels.getContext());
        view.setArrayList(items);
        view.setInitPosition(initPosition);
        // Width 0 with weight 1 shares the row equally among the wheels.
        wheels.addView(view, new LinearLayout.LayoutParams(0, height, 1F));
        return view;
    }
}
