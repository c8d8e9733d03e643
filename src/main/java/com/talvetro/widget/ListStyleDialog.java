/*
 * Shows a bottom-anchored dialog that lists the given strings as full-width buttons in a
 * RecyclerView, with a cancel button under the list. onCreate sets the layout, resizes the window
 * and binds the two views. Only then does it call setupList, which attaches the inner adapter to
 * the items array. Tapping a row reports its index through OnSelectListener.onSelect and leaves
 * the dialog open. The cancel button reports onCancel and dismisses. The adapter is an inner
 * class, so it reads the dialog's context and callback directly.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.display.StateDrawables;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.helper.LinearDividerItemDecoration;

public class ListStyleDialog extends Dialog implements View.OnClickListener {

    /**
     * Null when the dialog is built with the one-argument constructor. Every use checks for null
     * first, so in that case cancel only dismisses and rows report nothing.
     */
    private OnSelectListener callback;
    private String[] items;
    private Context context;

    @BindView(R.id.list_content)
    RecyclerView listContent;

    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    /**
     * Keeps the items array reference as given. setupList hands it to the adapter, which reads its
     * length and entries on each bind.
     */
    public ListStyleDialog(Context context, String[] items, OnSelectListener callback) {
        super(context, R.style.ChoosePhotoDialogTheme);
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Only the three-argument constructor sets callback; this one starts with an empty list.
     * setupList and the adapter read items, context and callback.
     */
    public ListStyleDialog(@NonNull Context context) {
        super(context, R.style.ChoosePhotoDialogTheme);
        this.items = new String[0];
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_style_dialog);

        // Window attributes are changed after setContentView. The window is pinned to the bottom
        // edge, stretched to full width and made only as tall as its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);


        // Binding must follow setContentView, because the views are looked up in the window's
        // content. setupList dereferences both bound fields, so it has to come after the bind.
        ButterKnife.bind(this);
        setupList();
    }

    private void setupList() {
        mBtnCancel.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listContent.setLayoutManager(layoutManager);
        listContent.addItemDecoration(new LinearDividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(1.0F)));
        // The adapter receives the items array held at this moment.
        listContent.setAdapter(new listStyleRecyclerView(items));
    }

    /**
     * Only the cancel button is registered with this listener; row buttons get their own lambdas
     * in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (this.callback != null) {
                callback.onCancel();
            }
            this.dismiss();
        }
    }


    public interface OnSelectListener {
        void onSelect(int index);

        void onCancel();
    }

    /**
     * Non-static, so each row can read the dialog's context for its text color and the dialog's
     * callback at click time.
     */
    public class listStyleRecyclerView extends RecyclerView.Adapter<listStyleRecyclerView.ViewHolder> {

        private final String[] items;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public String text;
            public Button button;

            public ViewHolder(Button v) {
                super(v);
                button = v;
            }

            @Override
            public String toString() {
                return super.toString() + " " + text;
            }
        }

        public listStyleRecyclerView(String[] items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            final Button b = new Button(parent.getContext());
            // Each row is a Button built in code rather than inflated, filling the list's width
            // with its text centred.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            b.setLayoutParams(params);
            b.setTextColor(ResourceHelper.getInstance().getColor(context, R.color.text_blue1));
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            StateDrawables.colorStateList(0x00FFFFFF, 0x00F0F0F0, 0x00FFFFFF, 0x00FFFFFF);
            // 0x00FFFFFF has a zero alpha byte, so the button background is fully transparent and
            // the list's own background shows through.
            b.setBackgroundColor(0x00FFFFFF);
            return new ViewHolder(b);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The text is also stored on the holder, so toString and the click handler report the
            // row's current item.
            holder.text = items[position];
            holder.button.setText(holder.text);
            // The listener is set again on every bind, replacing the one from the holder's
            // previous row. The lambda captures this bind's position, so a recycled button reports
            // its new index.
            holder.button.setOnClickListener(v -> {
                if (callback != null) {
                    // Logs the chosen text with a fixed prefix before calling back. Nothing here
                    // dismisses the dialog, so closing it is up to the caller.
                    Logger.log("举报：" + holder.text);
                    callback.onSelect(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }

}
