/*
 * A single numeric EditText inside a LinearLayout serves as the code entry. A TextWatcher calls
 * the finish listener whenever the text reaches LENGTH digits, and getStrPassword and clearall
 * read or reset that same field.
 */
package com.ixlavik.lingdo.unifylogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixlavik.lingdo.unifylogin.callback.OnPasswordInputFinish;

/**
 * The entry of an SMS code: digits only, {@link #LENGTH} of them; once all are typed the
 * OnPasswordInputFinish is called.
 */
public class PassView extends LinearLayout {

    public static final int LENGTH = 6;

    private final EditText input;
    private OnPasswordInputFinish onFinish;

    public PassView(Context context) {
        super(context);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the input at LENGTH, so pasting 8 digits keeps the first 6 and the
        // watcher sees a length of 6.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.5f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after each edit, so deleting a digit and retyping it calls inputFinish
                // again; clearall leaves a length of 0 and does not call it.
                if (s.length() == LENGTH && onFinish != null) {
                    onFinish.inputFinish();
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * May be set after construction; until then a full code triggers nothing, and passing null
     * stops the calls.
     */
    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    /** The digits typed so far. */
    public String getStrPassword() {
        return input.getText().toString();
    }

    public void clearall() {
        input.setText("");
    }
}
