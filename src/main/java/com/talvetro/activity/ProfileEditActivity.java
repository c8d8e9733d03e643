/*
 * Edits a user profile that arrives as an intent extra, letting the user change the avatar,
 * nickname, description, gender, birthday and location through dialogs. Tapping the save text
 * calls ProfileEditPresenter, which pulls the current values back through the UserProfileEditView
 * getters; those read the text of the header widgets. The avatar path runs camera or gallery, then
 * an external crop activity, then displays and uploads the result; onActivityResult links these
 * steps by request code. cameraFile and tempUri carry state between the steps. onCreate must fill
 * userInfo before initView, which reads it without a null check.
 */
package com.talvetro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.talvetro.AvgApplicationLike;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.ProfileEditPresenter;
import com.talvetro.view.UserProfileEditView;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserDetailInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.utils.RomUtils;
import com.talvetro.widget.ChoosePhotoDialog;
import com.talvetro.widget.InputDialog;
import com.talvetro.widget.DatePickerDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileEditActivity extends BaseActivity implements View.OnClickListener, UserProfileEditView {

  /**
   * Extra key for the ProfileUserInfoModel parcelable; initView dereferences userInfo, so callers
   * must supply it.
   */
  public static String USERINFO = "user_info";
  @BindView(R.id.back_rl)
  RelativeLayout mBackRl;
  @BindView(R.id.title_tv)
  TextView mTitleTv;
  @BindView(R.id.right_tv)
  TextView mRightTv;
  @BindView(R.id.head_rl)
  RelativeLayout mHeadRl;
  @BindView(R.id.rv)
  XRecyclerView mRv;
  private ProfileUserInfoModel userInfo;
  /**
   * Request codes tell results apart in onActivityResult and onRequestPermissionsResult, so their
   * values must stay distinct.
   */
  private final static int REQUEST_PICK_IMAGE = 0x0001;
  private final static int REQUEST_CAMERA = 0x0002;
  private final static int REQUEST_CROP = 0x0003;    // 剪裁图片
  private final static int PERMISSION_REQUEST_CAMERA = 0x0004;
  private final static int PERMISSION_REQUEST_UNUSED = 0x0005;
  private final static int PERMISSION_REQUEST_STORAGE = 0x0006;
  /**
   * Written by getPicFromCamera and read again when the camera result arrives; it is also saved in
   * the instance state bundle.
   */
  private File cameraFile;//调用照相机创建的临时文件
  /**
   * These header widgets come from the inflated header layout in initView, not from ButterKnife.
   */
  ImageView avatarIv;
  RelativeLayout avatarRl;
  TextView nickNameTitleTv;
  RelativeLayout nickNameRl;
  TextView resumeTitleTv;
  TextView resumeContentTv;
  RelativeLayout resumeRl;
  TextView genderTitleTv;
  RelativeLayout genderRl;
  TextView birthdayTitleTv;
  RelativeLayout birthdayRl;
  TextView locationTitleTv;
  TextView locationTv;
  RelativeLayout locationRl;
  TextView birthdayTv;
  TextView genderTv;
  EditText nickNameEt;
  private ProfileEditPresenter presenter;
  private File cacheFile;
  private String placeholderText = "";
  /**
   * Set only on the RomUtils branch of cropPhoto; the REQUEST_CROP result on that same branch
   * reads the cropped file from it.
   */
  private Uri tempUri;    // 图片临时的Uri

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      cameraFile = (File) savedInstanceState.getSerializable("cameraFile");//相机在前台时进程被回收
    }
    setContentView(R.layout.activity_profile_edit);
    // Binding must come before the mRightTv and mTitleTv calls below, or those fields are still
    // null.
    ButterKnife.bind(this);
    mRightTv.setVisibility(View.VISIBLE);
    mRightTv.setText("保存");
    mTitleTv.setText("编辑资料");
    Intent intent = getIntent();
    if (intent != null) {
      // userInfo is assigned only when the extra exists; otherwise it stays null and initView
      // fails.
      if (intent.getParcelableExtra(USERINFO) != null) {
        userInfo = intent.getParcelableExtra(USERINFO);
      }
    }
    // initListener attaches to views that initView creates, so this order is required.
    initView();
    initListener();
    presenter = new ProfileEditPresenter();
    presenter.attachView(this);
  }

  private void initView() {
    // The form is inflated with no parent and added as the recycler's header, so it scrolls as one
    // list item.
    View view = getLayoutInflater().inflate(R.layout.holder_item_profile_edit, null, false);
    avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
    avatarRl = (RelativeLayout) view.findViewById(R.id.avatar_rl);
    nickNameTitleTv = (TextView) view.findViewById(R.id.nick_name_title_tv);
    nickNameRl = (RelativeLayout) view.findViewById(R.id.nick_name_rl);
    resumeTitleTv = (TextView) view.findViewById(R.id.resume_title_tv);
    resumeContentTv = (TextView) view.findViewById(R.id.resume_content_tv);
    resumeRl = (RelativeLayout) view.findViewById(R.id.resume_rl);
    genderTitleTv = (TextView) view.findViewById(R.id.gender_title_tv);
    genderRl = (RelativeLayout) view.findViewById(R.id.gender_rl);
    birthdayTitleTv = (TextView) view.findViewById(R.id.birthday_title_tv);
    birthdayRl = (RelativeLayout) view.findViewById(R.id.birthday_rl);
    locationTitleTv = (TextView) view.findViewById(R.id.location_title_tv);
    locationTv = (TextView) view.findViewById(R.id.location_tv);
    locationRl = (RelativeLayout) view.findViewById(R.id.location_rl);
    birthdayTv = (TextView) view.findViewById(R.id.birthday_tv);
    genderTv = (TextView) view.findViewById(R.id.gender_tv);
    nickNameEt = (EditText) view.findViewById(R.id.nick_name_et);
    mRv.addHeaderView(view);
    mRv.setPullRefreshEnabled(false);
    // 设置适配器
    mRv.setAdapter(new RecyclerView.Adapter() {
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

      }

      @Override
      public int getItemCount() {
        return 0;
      }
    });
    mRv.setLayoutManager(new LinearLayoutManager(this));
    // Circle-cropped, with Glide's disk and memory caches skipped, so the avatar is always
    // reloaded from its source.
    RequestOptions requestOptions = RequestOptions.circleCropTransform()
        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    Glide.with(this).load(userInfo.getAvatar()).apply(requestOptions).into(avatarIv);
    nickNameEt.setText(userInfo.getNickName());
    resumeContentTv.setText(userInfo.getDesc());
    birthdayTv.setText(userInfo.getBirthday());
    locationTv.setText(userInfo.getLocation());

    // 性别显示
    String gender = userInfo.getGender();
    // An empty or null gender becomes 0, and non-numeric text throws NumberFormatException. For
    // example, "1" shows the first label, "2" the second, and "0" or "7" the default label.
    int genderInt = TextUtils.isEmpty(gender) ? 0 : Integer.parseInt(gender);
    switch (genderInt) {
      case 1:
        genderTv.setText("男");
        break;
      case 2:
        genderTv.setText("女");
        break;
      default:
        genderTv.setText("保密");
        break;
    }
  }

  private void initListener() {
    avatarRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popDialog();
      }
    });
    // These rows share this activity's onClick, which dispatches on the view id.
    mBackRl.setOnClickListener(this);
    birthdayRl.setOnClickListener(this);
    locationRl.setOnClickListener(this);
    genderRl.setOnClickListener(this);
    nickNameRl.setOnClickListener(this);
    resumeRl.setOnClickListener(this);
    mRightTv.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.avatar_rl) {
      popDialog();
    } else if (i == R.id.back_rl) {
      finish();
    } else if (i == R.id.right_tv) {
      // Passes an empty array; the presenter gets the field values through the getters instead.
      presenter.saveProfile(new String[0]);
    } else if (i == R.id.birthday_rl) {
      popBirthWindow();
    } else if (i == R.id.location_rl) {
      popLocationWindow();
    } else if (i == R.id.gender_rl) {
      popGenderWindow();
    } else if (i == R.id.resume_rl) {
      popInputDialog();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Pairs with the restore in onCreate, so a camera capture survives the activity being
    // recreated.
    outState.putSerializable("cameraFile", cameraFile);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      // Detaching stops the presenter from calling back into a destroyed view.
      presenter.detachView();
    }
  }

  /**
   * The caller builds the intent, including the USERINFO extra; setClass only sets the target
   * component.
   */
  public static void navToProfileEditActivity(Context context, Intent intent) {
    intent.setClass(context, ProfileEditActivity.class);
    context.startActivity(intent);
  }

  /**
   * 弹出拍照对话框
   */
  private void popDialog() {
    ChoosePhotoDialog dialog = new ChoosePhotoDialog(getContext());
    dialog.setOnTakePhotoListener(() -> {
      // && short-circuits, so a missing camera permission skips the storage check this time. When
      // a check requests a permission, the action is dropped, and onRequestPermissionsResult
      // reopens this dialog instead.
      if (checkPermission() && checkSdPermission()) {
        getPicFromCamera();
      }
    });
    dialog.setOnChoosePhotoListener(() -> {
      if (checkPermission() && checkSdPermission()) {
        getPicFromAlbm();
      }
    });

    dialog.show();
  }

  /**
   * 拍照获取图片
   */
  private void getPicFromCamera() {
    // The result of mkdirs is only logged, so a failure here shows up later when the camera writes
    // the file.
    File path = new File(Environment.getExternalStorageDirectory(), "/" + "profile_image");
    if (!path.exists()) {
      if (path.mkdirs()) {
        Logger.log("sucess");
      } else {
        Logger.log("failed");
      }
    }
    Logger.log(path.getPath());
    // The name is the current millisecond count plus ".jpg", so each capture gets a new file.
    cameraFile = new File(path.getPath(), System.currentTimeMillis() + ".jpg");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    if (Build.VERSION.SDK_INT >= 24) {//Android7.0以上
      Logger.log("Android7.0以上");
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
      Logger.log("tempFile path = " + cameraFile.getPath());
      Logger.log("contentUri path = " + contentUri.getPath());
      intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
    } else {
      Logger.log("Android7.0以下");
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    }
    startActivityForResult(intent, REQUEST_CAMERA);
  }

  /**
   * 从相册获取图片
   */
  private void getPicFromAlbm() {
    Intent intent = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");
    if (Build.VERSION.SDK_INT >= 24) { //添加这一句表示对目标应用临时授权该Uri所代表的文件
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
    startActivityForResult(intent, REQUEST_PICK_IMAGE);
  }

  /**
   * 裁剪图片
   */
  private void cropPhoto(Uri data) {
    Logger.log("cropPhoto");
    Logger.log("cropPhoto uri path = " + data.getPath());
    Logger.log("cropPhoto uri getAuthority = " + data.getAuthority());
    Logger.log("cropPhoto uri getScheme = " + data.getScheme());
    // Asks the crop activity for a 1:1 frame and a 300 by 300 pixel output.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(data, "image/*");
    intent.putExtra("crop", "true");
    //裁剪框比例
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    //输出图片大小
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    if (Build.VERSION.SDK_INT >= 24) {//添加这一句表示给目标应用临时授权该Uri所代表的文件
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    // One branch has the crop written to a fixed small.jpg file through EXTRA_OUTPUT. The other
    // asks for the bitmap back in the "data" extra. onActivityResult must take the same branch to
    // find the result.
    if (RomUtils.isXiaomi()) {
      Logger.log("xiaomi");
      tempUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
      intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    } else {
      Logger.log("not xiaomi");
      intent.putExtra("return-data", true);
    }
    startActivityForResult(intent, REQUEST_CROP);
  }

  @Override
  public String getNickName() {
    // Each getter reads the live widget text, so a save reflects every edit made in the dialogs.
    return nickNameEt.getText().toString();
  }

  /**
   * Writes the bitmap as JPEG at quality 100 into the cache directory as name + millis + ".jpg",
   * such as "Avg_Avatar" plus the time. It returns the absolute path, or null if writing throws
   * IOException.
   */
  public static String saveImage(String name, Bitmap bmp, Activity activity) {
    File appDir = new File(activity.getCacheDir().getPath());
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    String fileName = name + System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    String absolutePath = null;
    try {
      FileOutputStream fos = new FileOutputStream(file);
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
      absolutePath = file.getAbsolutePath();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return absolutePath;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The results chain like this: a pick or a camera capture leads to cropPhoto, and a finished
    // crop is displayed and uploaded.
    switch (requestCode) {
      // 如果是直接从相册获取
      case REQUEST_PICK_IMAGE:
        if (resultCode == Activity.RESULT_OK) {
          cropPhoto(data.getData());
        }
        break;
      // 如果是调用相机拍照时
      case REQUEST_CAMERA:
        if (resultCode == Activity.RESULT_OK) {
          // Rebuilds the same content URI that was given to the camera, from cameraFile, which may
          // have been restored in onCreate.
          if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
            Logger.log("CAMERA_REQUEST_CODE contentUri path =" + contentUri.getPath());
            cropPhoto(contentUri);
          } else {
            cropPhoto(Uri.fromFile(cameraFile));
          }
        }

        break;
      // 取得裁剪后的图片
      case REQUEST_CROP:
        if (resultCode == RESULT_OK) {
          // Mirrors the branch in cropPhoto: this side reads the file at tempUri, the other side
          // reads the returned bitmap.
          if (RomUtils.isXiaomi()) {
            if (tempUri != null) {
              RequestOptions requestOptions = RequestOptions.circleCropTransform()
                  .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
              Logger.log("tempUri path = " + tempUri.getPath());
              Logger.log("tempUri getAuthority = " + tempUri.getAuthority());
              Logger.log("tempUri getScheme = " + tempUri.getScheme());

              Glide.with(this).load(new File(tempUri.getPath())).apply(requestOptions).into(avatarIv);
              // Uploads the same file path that was just displayed.
              presenter.uploadAvatar(tempUri.getPath(), AvgApplicationLike.getContext());
            } else {
              ToastHelper.showShort("操作失败");
            }
          } else {
            Bundle extras = data.getExtras();
            if (extras != null) {
              // The bitmap is saved to the cache first because uploadAvatar takes a file path.
              Bitmap bitmap = extras.getParcelable("data");
              //存到本地缓存
              String savePath = saveImage("Avg_Avatar", bitmap, this);
              Logger.log(savePath);
              RequestOptions requestOptions = RequestOptions.circleCropTransform()
                  .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
              File file = new File(savePath);
              Glide.with(this).load(file).apply(requestOptions).into(avatarIv);
              presenter.uploadAvatar(savePath, AvgApplicationLike.getContext());
            } else {
              ToastHelper.showShort("操作失败");
            }
          }
        }
        break;
    }
  }

  /**
   * 弹出生日选择窗
   */
  private void popBirthWindow() {
    DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(int year, int month, int dayOfMonth, String dateText) {
        // Only the visible text changes; getBirthday reads it when the profile is saved.
        birthdayTv.setText(dateText);
      }
    });
    DatePickerDialog datePickerDialog = new DatePickerDialog(builder);
    datePickerDialog.show(this);
  }

  /**
   * 弹出所在地选择
   */
  private void popLocationWindow() {
    // Sets up the picker with an initial selection, 14-unit text and seven visible rows. Only the
    // province wheel wraps around.
    CityPicker cityPicker = new CityPicker.Builder(this)
        .textSize(14)
        .title("地址选择")
        .titleBackgroundColor("#FFFFFF")
        .confirTextColor("#696969")
        .cancelTextColor("#696969")
        .province("江苏省")
        .city("常州市")
        .district("天宁区")
        .textColor(Color.parseColor("#000000"))
        .provinceCyclic(true)
        .cityCyclic(false)
        .districtCyclic(false)
        .visibleItemsCount(7)
        .itemPadding(10)
        .onlyShowProvinceAndCity(false)
        .build();
    cityPicker.show();
    //监听城市点击事件回传
    cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
      @Override
      public void onSelected(String... strings) {
        // Expects at least four values: province, city, district and a code. The first three are
        // trimmed and joined with dashes, so " A ", "B", "C" becomes "A-B-C".
        String province = strings[0];
        String city = strings[1];
        String district = strings[2];
        String code = strings[3];
        locationTv.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
      }
    });
  }

  /**
   * 弹出性别选择窗口
   */
  private void popGenderWindow() {
    // Uses the photo dialog with three labels. The take-photo callback sets the first label, the
    // choose-photo callback the second, and cancel the third.
    ChoosePhotoDialog dialog = new ChoosePhotoDialog(getContext(), "男", "女", "保密");
    dialog.setOnTakePhotoListener(() -> genderTv.setText("男"));
    dialog.setOnChoosePhotoListener(
        () -> genderTv.setText("女")
    );
    dialog.setOnCancelListener(
        () -> genderTv.setText("保密")
    );
    dialog.show();
  }

  /**
   * 弹出输入框
   */
  private void popInputDialog() {
    // The dialog's callback writes the entered text into the description view, which getDesc reads
    // back.
    InputDialog dialog = new InputDialog(getContext(), (String targetText) -> resumeContentTv.setText(targetText));
    dialog.show();
  }

  @Override
  public String getDesc() {
    return resumeContentTv.getText().toString();
  }

  @Override
  public String getGender() {
    // 0.No Setting(Default) 1.Male 2.Female
    String gender = genderTv.getText().toString();

    // Reverses the mapping in initView. The first label gives "1", the second "2", and any other
    // text "0".
    return TextUtils.equals(gender, "男") ? "1" : TextUtils.equals(gender, "女") ? "2" : "0";
  }

  @Override
  public String getBirthday() {
    return birthdayTv.getText().toString();
  }

  @Override
  public String getLocation() {
    return locationTv.getText().toString();
  }

  @Override
  public String getAvatarUrl() {
    // Takes the avatar from the stored user detail model rather than from userInfo, and returns ""
    // when no model is stored.
    UserDetailInfoModel detailInfoModel = AvgUtil.getUserDetailInfoModel();
    if (detailInfoModel == null) {
      return "";
    }
    return detailInfoModel.getAvatar();
  }

  /**
   * 检查拍照权限
   */
  private boolean checkPermission() {
    // The permission request is asynchronous, so this returns false right away; the user's action
    // continues only through onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
      return false;
    }
    return true;
  }

  /**
   * 检查SD卡读写权限
   */
  private boolean checkSdPermission() {
    boolean aBoolean = true;
    // If either storage permission is missing, both are requested together.
    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
      ActivityCompat.requestPermissions(this,
          new String[]{
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          }, PERMISSION_REQUEST_STORAGE);

      aBoolean = false;
    }
    return aBoolean;
  }


  @Override
  public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
    boolean grantSuccess;
    switch (permsRequestCode) {
      case PERMISSION_REQUEST_CAMERA:
        // Only the first grant result is checked; for the storage request that is the first
        // permission in the array, READ_EXTERNAL_STORAGE.
        grantSuccess = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (grantSuccess) {
          popDialog();
        } else {
          ToastHelper.showShort("请开启应用拍照权限");
        }
        break;
      case PERMISSION_REQUEST_STORAGE:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          popDialog();
        } else {
          ToastHelper.showShort("请开启应用SD卡读写权限");
        }
        break;
    }
  }

  @Override
  public void showFailureMessage(String str) {
    // Failure messages are shown as toasts only while a user is logged in.
    if (AvgUtil.isLogin()) {
      ToastHelper.showShort(str);
    }
  }

}
