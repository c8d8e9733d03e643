/*
 * Opens the conversation named by the extras, lists its existing messages as plain text rows, and
 * sends typed text through it. A sent message is added as a row only after the send reports
 * success.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.common.ToastHelper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

/**
 * 聊天: the conversation with one friend through the IM service: its messages, and a box that
 * sends a text.
 */
public class ImActivity extends BaseActivity {

    /**
     * Extra keys shared by navToImActivity, which writes them, and onCreate, which reads them.
     */
    private static final String IDENTIFY = "identify";
    private static final String NICK_NAME = "nickName";
    private static final String TYPE = "type";

    private TIMConversation conversation;
    private LinearLayout messagesLl;
    private EditText inputEt;

    public static void navToImActivity(Context context, String identify, String nickName, String avatar, TIMConversationType type) {
        Intent intent = new Intent(context, ImActivity.class);
        intent.putExtra(IDENTIFY, identify);
        intent.putExtra(NICK_NAME, nickName);
        // The conversation type travels as its enum name and is turned back into the enum with
        // valueOf in onCreate.
        intent.putExtra(TYPE, type.name());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title_tv)).setText(intent.getStringExtra(NICK_NAME));
        findViewById(R.id.back_rl).setOnClickListener(v -> finish());
        messagesLl = findViewById(R.id.messages_ll);
        inputEt = findViewById(R.id.input_et);
        String type = intent.getStringExtra(TYPE);
        // Without a type extra, the conversation is taken as one-to-one (C2C).
        conversation = TIMManager.getInstance().getConversation(
                type == null ? TIMConversationType.C2C : TIMConversationType.valueOf(type), intent.getStringExtra(IDENTIFY));
        for (String message : conversation.getMessages()) {
            addMessage(message);
        }
        findViewById(R.id.send_tv).setOnClickListener(v -> send());
    }

    private void send() {
        final String text = inputEt.getText().toString().trim();
        // Input that is blank after trimming sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        conversation.sendMessage(text, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On failure the typed text stays in the box, so the user can send it again.
                ToastHelper.showShort(getString(R.string.profile_im_failed));
            }

            @Override
            public void onSuccess() {
                // The box is cleared and the row added only on success, so the list holds only
                // messages the service accepted.
                inputEt.setText("");
                addMessage(text);
            }
        });
    }

    private void addMessage(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.colorBlack));
        // setPadding takes pixels, so this spacing does not scale with screen density.
        view.setPadding(0, 8, 0, 8);
        messagesLl.addView(view);
    }
}
