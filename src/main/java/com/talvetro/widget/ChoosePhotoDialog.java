/*
 * Shows a bottom-anchored dialog with three buttons, for taking a photo, choosing one and
 * cancelling. Each button reports to its own optional listener. The labels can come from the
 * constructor, and onCreate applies them after positioning the window and binding the buttons.
 * Listeners are set through the three setters and are read only when a click happens, so a setter
 * may be called before or after showing. Every button click dismisses the dialog, whether or not
 * its listener is set.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;

public class ChoosePhotoDialog extends Dialog implements View.OnClickListener{
    @BindView(R.id.takePhoto)
    Button mTakePhoto;
    @BindView(R.id.choosePhoto)
    Button mChoosePhoto;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    private String takePhotoText;
    private String choosePhotoText;
    private String cancelText;
    private TakePhotoListener takePhotoListener;
    private ChoosePhotoListener choosePhotoListener;
    private CancelListener cancelListener;


    public ChoosePhotoDialog(@NonNull Context context) {
        super(context, R.style.ChoosePhotoDialogTheme);
    }
    /**
     * The three strings become the labels for the take, choose and cancel buttons, in that order.
     * A null or empty string leaves that button's layout text in place.
     */
    public ChoosePhotoDialog(Context context,String man,String feman, String unknown) {
        super(context,R.style.ChoosePhotoDialogTheme);
        takePhotoText = man;
        choosePhotoText = feman;
        cancelText = unknown;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        Window window = this.getWindow();
        // With bottom gravity, the y offset of 20 lifts the dialog 20 pixels above the bottom
        // edge, and the MATCH_PARENT width stretches it across the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 20;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Binding has to come before setListeners and setTexts, since both use the bound button
        // fields.
        ButterKnife.bind(this);
        setListeners();
        setTexts();
    }

    private void setListeners() {
        mTakePhoto.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mChoosePhoto.setOnClickListener(this);
    }

    private void setTexts(){
        if (!TextUtils.isEmpty(takePhotoText))
            mTakePhoto.setText(takePhotoText);
        if(!TextUtils.isEmpty(choosePhotoText))
            mChoosePhoto.setText(choosePhotoText);
        if(!TextUtils.isEmpty(cancelText))
            mBtnCancel.setText(cancelText);
    }

    @Override
    public void onClick(View view) {
        // Each branch calls its listener only if one was set, then dismisses, so an unset listener
        // still closes the dialog. Other ids are ignored.
        int vId = view.getId();
        if(R.id.takePhoto==vId){
            if (takePhotoListener!=null){
                takePhotoListener.onTakePhoto();
            }
            dismiss();
        }else if(R.id.choosePhoto==vId){
            if (choosePhotoListener!=null){
                choosePhotoListener.onChoosePhoto();
            }
            dismiss();
        }else if(R.id.btn_cancel==vId){
            if (cancelListener!=null){
                cancelListener.onCancel();
            }
            dismiss();
        }
    }
    public void setOnTakePhotoListener(TakePhotoListener onTakePhotoListener){
        this.takePhotoListener=onTakePhotoListener;
    }
    public void setOnChoosePhotoListener(ChoosePhotoListener onChoosePhotoListener){
        this.choosePhotoListener=onChoosePhotoListener;
    }
    /**
     * The parameter is a CancelListener, not DialogInterface.OnCancelListener, so this overloads
     * Dialog's method. The listener is called only by the cancel button, not when the dialog
     * itself is cancelled.
     */
    public void setOnCancelListener(CancelListener onCancelListener){
        this.cancelListener=onCancelListener;
    }
    public interface TakePhotoListener{
        void onTakePhoto();
    }
    public interface ChoosePhotoListener{
        void onChoosePhoto();
    }
    public interface CancelListener{
        void onCancel();
    }
}
