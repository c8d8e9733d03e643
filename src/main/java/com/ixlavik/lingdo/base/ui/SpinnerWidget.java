/*
 * A labelled single-line field with a dropdown icon on its right, for picking one entry of a
 * string array. Tapping the icon calls showSpinnerList, which builds a scrolling popup of every
 * entry below the row. Picking an entry records its position, shows its text and enables typing
 * only when that position equals editIndex. The popup, its list, currentPos, editHint and
 * editIndex are shared between the list builder and the row click handlers. Only the five-argument
 * constructor builds the children, so with the one-argument constructor contentView stays null.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.lib.utils.UiUtil;

public class SpinnerWidget extends RelativeLayout {

    private UiUtil uiUtil;
    private Plugin plugin;

    private int label_size;

    String[] array;

    private PopupWindow popView;

    private LinearLayout linearLayout;

    EditText contentView;
    private ImageView spinnerImageView;
    int currentPos = 0;

    String editHint = "";
    Integer editIndex;

    public SpinnerWidget(Context context) {
        super(context);
    }

    /**
     * list must hold at least one entry, because initView shows list[0] straight away.
     */
    public SpinnerWidget(Context context, Plugin plugin, String labelName, String[] list, Drawable spinnerIcon) {
        super(context);
        array = list;
        this.plugin = plugin;
        uiUtil = new UiUtil(context);
        label_size = 15;
        initView(labelName, spinnerIcon);
    }

    /**
     * Adds one centred row and a divider under it for array[line]; the click handler keeps its own
     * copy of line.
     */
    private void addItem(final int line) {

        TextView textView = new TextView(getContext());
        textView.setText(array[line]);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, uiUtil.fitToUI(10), 0, uiUtil.fitToUI(10));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = line;
                contentView.setText(array[line]);
                contentView.setHint(editHint);
                // The null check comes before the comparison so that an unset editIndex is never
                // unboxed. With editIndex 2 and hint "Other", tapping row 2 shows "Other" and the
                // field becomes editable, while tapping row 0 shows array[0] and the field stays
                // locked.
                if (editIndex != null && line == editIndex) {
                    contentView.setText(editHint);
                    contentView.setEnabled(true);
                } else {
                    contentView.setEnabled(false);
                }
                popView.dismiss();
                // Clearing popView makes the next showSpinnerList rebuild the whole list from
                // array.
                popView = null;
            }
        });
        linearLayout.addView(textView);

        ImageView line1 = new ImageView(getContext());
        line1.setBackgroundColor(Color.parseColor("#ffe1dfdf"));

        // The divider keeps the full width but its height is then forced to 2 pixels.
        android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);

        p.height = 2;
        linearLayout.addView(line1, p);
    }

    /**
     * popView is kept here, so the next showSpinnerList shows this same popup again without
     * rebuilding it.
     */
    final void closeSpinner() {
        if (popView != null) {
            popView.dismiss();
        }
    }

    /**
     * Toggles the soft keyboard only while the input manager reports it as active, and ignores any
     * exception.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    private void initView(final String labelName, Drawable spinnerIcon) {

        setBackgroundDrawable(UiUtil.getStateDrawable(plugin.getDrawable("dgc_item_bg_normal.9.png"), plugin.getDrawable("dgc_item_bg_press.9.png")));
        setPadding(uiUtil.fitToUI(10), 0, 0, 0);

        // 标签
        TextView tv = new TextView(getContext());
        // Ids 100 and 200 let the field be placed between the label and the icon. RelativeLayout
        // resolves these ids among its children at layout time, so it does not matter that the
        // icon is added later.
        tv.setId(100);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, label_size);
        tv.setText(labelName);
        RelativeLayout.LayoutParams toptv_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // 设置布局宽度
        toptv_Params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(tv, toptv_Params);

        // 内容输入框
        contentView = new EditText(getContext());
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, label_size);
        contentView.setText(array[0]);
        contentView.setSingleLine(true);
        // The field starts locked, so the user cannot type into it until a pick or setEditIndex
        // unlocks it.
        contentView.setEnabled(false);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setPadding(uiUtil.fitToUI(5), uiUtil.fitToUI(3), 0, 0);
        RelativeLayout.LayoutParams ip_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ip_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ip_lp.addRule(RelativeLayout.RIGHT_OF, 100);
        ip_lp.addRule(RelativeLayout.LEFT_OF, 200);
        addView(contentView, ip_lp);

        // 下拉按钮
        spinnerImageView = new ImageView(getContext());
        spinnerImageView.setId(200);
        spinnerImageView.setImageDrawable(spinnerIcon);
        RelativeLayout.LayoutParams ll_lp = new RelativeLayout.LayoutParams(uiUtil.fitToUI(68), RelativeLayout.LayoutParams.MATCH_PARENT);
        ll_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ll_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(spinnerImageView, ll_lp);
        spinnerImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showSpinnerList();
            }
        });

    }

    final void showSpinnerList() {

        // The list is built only when no popup exists. Each row adds two children to linearLayout,
        // so a three-entry array gives six.
        if (popView == null) {
            ScrollView scrollView = new ScrollView(getContext());

            linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < array.length; i++) {
                addItem(i);
            }
            scrollView.addView(linearLayout);
            // The popup takes the row's measured width, so it matches the row only after the row
            // has been laid out. Its height comes from uiUtil.fitToUI(300).
            popView = new PopupWindow(scrollView, getMeasuredWidth(), uiUtil.fitToUI(300), true);
            popView.setFocusable(true);
            popView.setOutsideTouchable(true);
            popView.setBackgroundDrawable(plugin.getDrawable("dgc_drop_bg.9.png"));
        }
        popView.showAsDropDown(this);

    }

    /**
     * Starts at 0 and changes only when a list row is tapped. setEditText leaves it as it is.
     */
    public int getSelectedPosition() {
        return currentPos;
    }

    /**
     * Reads the live field, so it returns typed text whenever the field is editable.
     */
    public String getSelectedText() {
        return contentView.getText().toString();
    }

    public void setEditHint(String hint) {
        editHint = hint;
    }

    public void setEditIndex(int index) {
        editIndex = index;
        // No row has index -1, so this unlocks the field only until the first pick from the list
        // locks it again.
        if (editIndex == -1) {
            contentView.setEnabled(true);
        }
    }

    /**
     * Hiding the icon removes the only way to open the list, leaving a fixed read-only value.
     */
    public void setEditText(String s) {
        spinnerImageView.setVisibility(View.GONE);
        contentView.setText(s);
        contentView.setEnabled(false);
    }

}
