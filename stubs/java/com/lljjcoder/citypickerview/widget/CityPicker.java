/*
 * The stub shows a dialog of three text fields, filled from the builder, instead of the library's
 * wheels over its region tables. Any typed text is passed on, and the fourth value, which is the
 * region code in the library, is always empty.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/*
 * Stand-in for the CityPicker wheel (com.lljjcoder, not served by any registry): called members
 * only. Without the library's region tables it asks for province, city and district as text,
 * starting from the builder's defaults, and hands them on as the wheel does (province, city,
 * district, code; the code is empty).
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Builder builder;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        EditText province = field(context, fields, builder.province);
        EditText city = field(context, fields, builder.city);
        EditText district = field(context, fields, builder.district);
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(fields)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSelected(province.getText().toString(), city.getText().toString(),
                                district.getText().toString(), "");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static EditText field(Context context, LinearLayout parent, String text) {
        EditText field = new EditText(context);
        field.setText(text);
        parent.addView(field);
        return field;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String province = "";
        private String city = "";
        private String district = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int size) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        /**
         * This is ignored, like the other styling setters here, so the district field is still
         * shown and passed on.
         */
        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
