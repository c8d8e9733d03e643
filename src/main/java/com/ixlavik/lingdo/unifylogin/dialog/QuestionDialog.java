/*
 * Shows a question-and-answer dialog: the constructor sets the layout through resourceTools, then
 * initView looks up the views, registers this dialog as click listener on the back, close and
 * verify controls, and fills the spinner with four fixed strings. onClick tells controls apart by
 * comparing the clicked view's id with ids resolved by name at click time, and back and close both
 * dismiss.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class QuestionDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;
    private ImageView closeButton;
    private Spinner questionSpinner;
    private EditText answerEditView;
    private Button verifyButton;

    private ArrayAdapter<String> adapter;

    public QuestionDialog(Context context) {
        super(context);
        // The layout must be set before initView, since every lookup there searches this content
        // view.
        setContentView(resourceTools.getLayout("unifylogin_question_dialog"));
        initView();
    }

    private void initView() {
        backButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_back", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);
        // A null listener means the view is only looked up; the spinner and the answer field take
        // no clicks here.
        questionSpinner = (Spinner) findViewAndsetOnClickListener("lingdo_unifylogin_question_spinner", null);
        answerEditView = (EditText) findViewAndsetOnClickListener("lingdo_unifylogin_question_id", null);
        verifyButton = (Button) findViewAndsetOnClickListener("lingdo_unifylogin_question_verify", this);

        List<String> questionList = new ArrayList<>();
        questionList.add("问题1");
        questionList.add("问题2");
        questionList.add("问题3");
        questionList.add("问题4");
        // The adapter uses the activity field inherited from BaseDialog, and the list is built
        // anew on each construction.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, questionList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            this.dismiss();
        }else if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            this.dismiss();
        }else if (id == resourceTools.getid("lingdo_unifylogin_question_verify")){

        }

    }

}
