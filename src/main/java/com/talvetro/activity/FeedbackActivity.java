/*
 * Collects a feedback text, an optional phone number and album pictures, and sends them through
 * FeedbackPresenter, with this activity attached as its view. Picked pictures are copied into the
 * cache, and their paths are kept in pictures, which also feeds the grid adapter. When pictures
 * are attached, submit first has CosManager fetch a temporary key, then uploads the files on a
 * worker thread and passes their addresses to the presenter as one comma-separated string. The
 * answer comes back through showData or showFailureMessage.
 */
package com.talvetro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.adapter.FeedbackRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.FeedbackModel;
import com.talvetro.presenter.FeedbackPresenter;
import com.talvetro.utils.cos.CosManager;
import com.talvetro.utils.cos.CosManager.TempKeyCallback;
import com.talvetro.view.FeedbackView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: a description, pictures picked from the album and a phone number. The pictures go to
 * the object storage first, then the feedback with their addresses (customer/question); once it
 * is sent, the user's feedback list opens. "我的反馈" opens that list too.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView {

    /**
     * Request code that onActivityResult matches to recognise the album result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private EditText contentEt;
    private EditText telEt;
    private FeedbackRvAdapter adapter;
    /**
     * Paths of the cached copies in the order they were picked; this list is handed to the adapter
     * after every addition.
     */
    private final List<String> pictures = new ArrayList<>();
    private FeedbackPresenter presenter;

    public static void navToFeedbackActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.profile_feedback_title);
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText(R.string.profile_my_feedback);
        rightTv.setOnClickListener(v -> startActivity(new Intent(this, MyFeedbackActivity.class)));
        findViewById(R.id.back_rl).setOnClickListener(v -> finish());
        contentEt = findViewById(R.id.content_et);
        telEt = findViewById(R.id.tel_et);
        RecyclerView rv = findViewById(R.id.rv);
        // Four picture cells per row.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FeedbackRvAdapter(this);
        rv.setAdapter(adapter);
        findViewById(R.id.submit_tv).setOnClickListener(v -> submit());
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
    }

    /** Picks a picture from the album (the adapter's add button). */
    public void getPic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = copyPicture(data.getData());
            // A failed copy adds nothing, so every path in the list is a readable cached file.
            if (path != null) {
                pictures.add(path);
                adapter.setPictures(pictures);
            }
        }
    }

    /** A copy of the picked picture in the cache, or null when it cannot be read. */
    private String copyPicture(Uri uri) {
        // The current time in the name keeps two picks from overwriting each other's copy.
        File file = new File(getCacheDir(), "feedback" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed when the block is left; any exception while opening or copying
        // is logged and gives null.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.log("feedback picture: " + e);
            return null;
        }
    }

    private void submit() {
        final String content = contentEt.getText().toString().trim();
        final String tel = telEt.getText().toString().trim();
        // A text is required; the phone number may be empty.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.profile_feedback_need_text));
            return;
        }
        if (pictures.isEmpty()) {
            // Without pictures the feedback goes out at once, with an empty image string and no
            // key fetch or upload.
            presenter.loadFeedback(content, "", tel);
            return;
        }
        showLoading();
        final CosManager cos = CosManager.getInstance(getApplicationContext());
        cos.fetchCosInfo(new TempKeyCallback() {
            @Override
            public void onSuccess() {
                // A snapshot of the paths, so pictures picked while the upload runs neither change
                // what is sent nor touch the list from the worker thread.
                final List<String> paths = new ArrayList<>(pictures);
                // The uploads block, so they run off the main thread, one file after another.
                new Thread(() -> {
                    List<String> urls = new ArrayList<>();
                    for (String path : paths) {
                        String url = cos.uploadFile(path);
                        // A file whose upload gives no address is dropped rather than failing the
                        // whole feedback; with three pictures where the second fails, the image
                        // string holds the first and third addresses, as "urlA,urlC".
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                    // Switches back to the UI thread before calling the presenter, because its
                    // answer updates this view.
                    runOnUiThread(() -> presenter.loadFeedback(content, TextUtils.join(",", urls), tel));
                }).start();
            }

            @Override
            public void onFailure() {
                // Without a key nothing is uploaded or sent; the loading indicator closes and the
                // error is shown.
                hideLoading();
                showErr();
            }
        });
    }

    @Override
    public void showData(FeedbackModel feedback) {
        showToast(getString(R.string.profile_feedback_sent));
        // After a successful send, the user lands on their feedback list and this screen closes.
        startActivity(new Intent(this, MyFeedbackActivity.class));
        finish();
    }

    @Override
    public void showFailureMessage(String errMsg) {
        showToast(errMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
