/*
 * Shows a bottom-anchored dialog offering to take a photo, pick one from the gallery or cancel,
 * then hands the image to the system crop action for a 300×300 square. The camera path writes a
 * timestamped JPEG on external storage whose File is kept in photoFile and saved in the instance
 * state. onActivityResult moves each request to its next step: pick and take both lead to the crop
 * request.
 */
package com.talvetro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.common.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChoosePhotoActivity extends BaseActivity implements View.OnClickListener{
    //拍照或选择图片
    private Button choosePhotoButton;
    private Button takePhotoButton;
    private Button cancelButton;
    private View rootView;
    private Dialog dialog;

    /**
     * Request codes matched in onActivityResult; each value must stay distinct.
     */
    private static final int REQUEST_PICK_PHOTO = 1;//选择图片
    private static final int REQUEST_TAKE_PHOTO = 2;//拍照
    private static final int REQUEST_CROP_PHOTO = 3;//剪切
    /**
     * FileProvider.getUriForFile needs this to match a provider authority declared for the app.
     */
    private static String authority = "com.talvetro.avg.platform.fileprovider";
    private File photoFile;//拍照产生的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output file in case the process was killed while the camera was in
        // front.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");//相机在前台时进程被回收
        }
        // The activity sets no content view of its own; all of its UI lives in this dialog.
        dialog = new Dialog(this, R.style.ChoosePhotoDialogTheme);//声明一个Dialog,但是这个没显示
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_choose_photo, null);

        choosePhotoButton = (Button) rootView.findViewById(R.id.choosePhoto);
        takePhotoButton = (Button) rootView.findViewById(R.id.takePhoto);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        choosePhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog.setContentView(rootView);//将布局内容显示到dialog里
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置对象位于屏幕底部
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Pins the full-width dialog to the bottom with a 20-pixel vertical offset.
        layoutParams.y = 20;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    @Override
    public void onClick(View v){//设置监听事件
        if (v.getId() == R.id.takePhoto) {
            Toast.makeText(ChoosePhotoActivity.this,"",Toast.LENGTH_SHORT).show();
            getPicFromCamera();
        } else if (v.getId() == R.id.choosePhoto) {
            Toast.makeText(ChoosePhotoActivity.this,"点击了选择照片",Toast.LENGTH_SHORT).show();
            getPicFromAlbm();
        } else if (v.getId() == R.id.btn_cancel) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file so REQUEST_TAKE_PHOTO can still find it after recreation.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case REQUEST_PICK_PHOTO://相册
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());//剪切图片
                }
                break;
            case REQUEST_TAKE_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= 24){
                        cropPhoto(FileProvider.getUriForFile(this, authority, photoFile));
                    } else{
                        cropPhoto(Uri.fromFile(photoFile));//剪切图片
                    }
                }
                break;
            case REQUEST_CROP_PHOTO://剪切
                // With return-data set, the cropped bitmap comes back in the result extras; only a
                // missing result is handled here.
                if (data == null || data.getExtras() == null){
                    ToastHelper.showShort("");
                }
                break;
            default:
                break;
        }
    }

    private void getPicFromCamera(){//拍照获取
        // The millisecond timestamp gives each capture its own file name in the external storage
        // root.
        photoFile = new File(Environment.getExternalStorageDirectory().getPath(),
                System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces any existing flags and grants the camera app write access to the
            // content URI given as EXTRA_OUTPUT.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, authority, photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, apkUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
    private void getPicFromAlbm(){//从相册获取
        Intent intent = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Asks for a 1:1 crop scaled to 300×300 with the bitmap returned in the result; read and write
     * grants let the crop app open the URI.
     */
    private void cropPhoto(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //允许程序读取URI
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  //允许程序写入URI
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);//剪切的大小
        intent.putExtra("return-data", true);
        startActivityForResult(intent,REQUEST_CROP_PHOTO);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named title.jpg in the external storage root and
     * returns its absolute path, or null if writing throws IOException.
     */
    public String saveImage(String title, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = title + ".jpg";
        File file = new File(appDir, fileName);
        String absolipath = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            absolipath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return absolipath;
    }

    // 跳转到ChoosePhotoActivity
    public static void navToChoosePhotoActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChoosePhotoActivity.class);
        context.startActivity(intent);
    }
}
